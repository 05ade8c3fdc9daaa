package com.minobex.blepenlib.callback;

public interface BlePenVerifyPasswordCallback {

    void onVerifyPassword(int result, String message);
}
