package com.minobex.blepenlib.utils;

import android.util.Log;

public class BleLog {

    private static final String TAG = "BlePenLib";
    public static boolean isPrint = true;

    public static void d(String msg) {
        if (isPrint) Log.d(TAG, msg);
    }

    public static void w(String msg) {
        if (isPrint) Log.w(TAG, msg);
    }

    public static void e(String msg) {
        if (isPrint) Log.e(TAG, msg);
    }
}
