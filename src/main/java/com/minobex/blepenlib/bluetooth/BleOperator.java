/*
 * Resolves a service and characteristic on the pen's current gatt, then issues one request on it.
 * Android's boolean from each request only says it was started; the real result comes later
 * through the callback stored in BleBluetooth. A missing gatt, service or characteristic leaves
 * the characteristic null, and the notify and write calls then fail at once.
 */
package com.minobex.blepenlib.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.minobex.blepenlib.callback.BleMtuChangedCallback;
import com.minobex.blepenlib.callback.BleNotifyCallback;
import com.minobex.blepenlib.callback.BleWriteCallback;
import com.minobex.blepenlib.exception.OtherException;

import java.util.UUID;

/**
 * One GATT operation on a connected pen: notify on or off, a write, or an MTU request. Results
 * arrive through BleBluetooth's GATT events.
 */
public class BleOperator {

    /**
     * The standard Client Characteristic Configuration descriptor; writing it tells the pen to
     * start or stop notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BleBluetooth bleBluetooth;
    private BluetoothGattCharacteristic characteristic;

    BleOperator(BleBluetooth bleBluetooth) {
        this.bleBluetooth = bleBluetooth;
    }

    public BleOperator withUuids(String serviceUuid, String characteristicUuid) {
        BluetoothGatt gatt = bleBluetooth.gatt;
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
        characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        return this;
    }

    public void enableNotify(BleNotifyCallback callback, String uuid) {
        // Registered before the descriptor write so onDescriptorWrite can find it; it stays
        // registered even if the write fails.
        bleBluetooth.notifyCallbacks.put(uuid, callback);
        if (!setNotification(true)) callback.onNotifyFailure(new OtherException("Enable notify failed!"));
    }

    public boolean disableNotify() {
        return setNotification(false);
    }

    private boolean setNotification(boolean enable) {
        // The local flag only routes notifications to this app; the descriptor write below is what
        // the pen sees.
        if (characteristic == null || !bleBluetooth.gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) return false;
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return bleBluetooth.gatt.writeDescriptor(descriptor);
    }

    public void writeCharacteristic(byte[] data, BleWriteCallback callback, String uuid) {
        // Stored before the checks, so both immediate failures and later GATT results go to this
        // callback.
        bleBluetooth.writeCallback = callback;
        if (characteristic == null) {
            callback.onWriteFailure(new OtherException("This characteristic " + uuid + " not found!"));
            return;
        }
        characteristic.setValue(data);
        if (!bleBluetooth.gatt.writeCharacteristic(characteristic)) {
            callback.onWriteFailure(new OtherException("gatt writeCharacteristic fail"));
        }
    }

    public void setMtu(int mtu, BleMtuChangedCallback callback) {
        bleBluetooth.mtuCallback = callback;
        if (bleBluetooth.gatt == null || !bleBluetooth.gatt.requestMtu(mtu)) {
            callback.onSetMTUFailure(new OtherException("gatt requestMtu fail"));
        }
    }
}
