package com.minobex.blepenlib.callback;

import android.util.SparseArray;

import java.util.ArrayList;

public interface BleDownLoadCallback {

    /**
     * The firmware as packages of write commands (hex), or null when download or unzip failed.
     */
    void onDownLoadFirmware(ArrayList<SparseArray<String>> downLoadFirmwareList);
}
