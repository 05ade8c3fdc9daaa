package com.minobex.blepenlib.callback;

public interface BleCheckVersionCallback {

    /**
     * The firmware server's answer to the version check, or null when it could not be read.
     */
    void onCheckVersion(String result);
}
