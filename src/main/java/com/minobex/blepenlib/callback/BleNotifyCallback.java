/*
 * Notification state changes and the raw bytes of each notification for one characteristic.
 */
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.exception.BleException;

public interface BleNotifyCallback {

    void onNotifySuccess();

    void onNotifyFailure(BleException exception);

    void onCharacteristicChanged(byte[] data);
}
