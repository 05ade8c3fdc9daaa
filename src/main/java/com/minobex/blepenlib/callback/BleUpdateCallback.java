package com.minobex.blepenlib.callback;

public interface BleUpdateCallback {

    void onUpdateStart();

    void onUpdating(int step, String message, int progress);

    void onUpdateFinished(int result, String message);
}
