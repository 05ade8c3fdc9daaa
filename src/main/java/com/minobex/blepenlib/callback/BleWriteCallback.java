package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.exception.BleException;

public interface BleWriteCallback {

    void onWriteSuccess(int current, int total, byte[] justWrite);

    void onWriteFailure(BleException exception);
}
