/*
 * Connection events for one pen; BleBluetooth calls onStartConnect inside connect and the rest
 * from its main-thread handler.
 */
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;

public interface BleGattCallback {

    void onStartConnect();

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onConnectSuccess(BleDevice bleDevice);

    void onDisConnected(boolean isActiveDisConnected, BleDevice device);
}
