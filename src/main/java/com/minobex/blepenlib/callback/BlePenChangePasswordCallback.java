/*
 * Receives the result code and message of a pen password change.
 */
package com.minobex.blepenlib.callback;

public interface BlePenChangePasswordCallback {

    void onChangePassword(int result, String message);
}
