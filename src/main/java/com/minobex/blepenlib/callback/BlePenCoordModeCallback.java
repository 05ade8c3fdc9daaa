/*
 * Receives the pen's coordinate mode together with a message.
 */
package com.minobex.blepenlib.callback;

public interface BlePenCoordModeCallback {

    void onPenCooordMode(int mode, String message);
}
