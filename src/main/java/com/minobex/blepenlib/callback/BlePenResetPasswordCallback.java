/*
 * Receives the result code and message of a pen password reset.
 */
package com.minobex.blepenlib.callback;

public interface BlePenResetPasswordCallback {

    void onResetPassword(int result, String message);
}
