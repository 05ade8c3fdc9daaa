/*
 * Receives a result code about the pen's power-off timeout.
 */
package com.minobex.blepenlib.callback;

public interface BlePenOffTimeoutCallback {

    void onPenOffTimeout(int resultCode);
}
