/*
 * Receives the result code and message of a pen rename.
 */
package com.minobex.blepenlib.callback;

public interface BleChangeNameCallback {

    void onChangeNameCallback(int result, String message);
}
