package com.minobex.blepenlib.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(102, description);
    }
}
