/*
 * connect starts an LE connection and a timeout, and each GATT event, which arrives on a binder
 * thread, is posted to the handler. The connection counts as up only after services are found;
 * before that, a disconnect, a failed discovery or the timeout all end in onConnectFail, and each
 * teardown removes this object from the connection manager. Notify, write and MTU results are
 * matched to the callbacks that BleOperator stored in this object's fields.
 */
package com.minobex.blepenlib.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.minobex.blepenlib.BlePenManager;
import com.minobex.blepenlib.BlePenStreamManager;
import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BleMtuChangedCallback;
import com.minobex.blepenlib.callback.BleNotifyCallback;
import com.minobex.blepenlib.callback.BleWriteCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.OtherException;

import java.util.HashMap;
import java.util.Map;

/**
 * One pen's GATT connection. Android's GATT events are handed on, on the main thread, to the
 * callbacks the operators registered. Once the services are found, the pen stream is opened
 * (BlePenStreamManager reports the connection when notifications are on); while the pen restarts
 * for a firmware update (boot mode) the connection is reported at once.
 */
public class BleBluetooth {

    final BleDevice bleDevice;
    /**
     * Set on the main thread only after services are discovered; decides whether a drop is
     * reported as a disconnect or as a failed connect.
     */
    boolean connected;
    BluetoothGatt gatt;
    private BleGattCallback gattCallback;
    /**
     * Reported by onDisConnected: true when disconnect(true) started the drop; connect resets it
     * to false.
     */
    private boolean activeDisconnect;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by characteristic UUID string; incoming notifications and descriptor writes for a UUID
     * with no entry are dropped.
     */
    final Map<String, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    /**
     * A single slot that BleOperator overwrites on each write, so results go to the most recent
     * callback.
     */
    BleWriteCallback writeCallback;
    BleMtuChangedCallback mtuCallback;

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            // Closing the gatt ends the attempt; forget drops this object so the next
            // obtainBleBluetooth creates a fresh one.
            if (gatt != null) gatt.close();
            gatt = null;
            BlePenManager.getInstance().getConnectionManager().forget(BleBluetooth.this);
            gattCallback.onConnectFail(bleDevice, new OtherException("Connect timeout!"));
        }
    };

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Connected is not reported yet; onServicesDiscovered decides between success and
                // failure.
                g.discoverServices();
                return;
            }
            if (newState != BluetoothProfile.STATE_DISCONNECTED) return;
            // Closed at once on the binder thread; the state and callbacks are then updated on the
            // main thread.
            g.close();
            handler.post(() -> {
                handler.removeCallbacks(connectTimeout);
                gatt = null;
                BlePenManager.getInstance().getConnectionManager().forget(BleBluetooth.this);
                if (connected) {
                    connected = false;
                    gattCallback.onDisConnected(activeDisconnect, bleDevice);
                } else {
                    gattCallback.onConnectFail(bleDevice, new OtherException("Gatt status " + status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                handler.removeCallbacks(connectTimeout);
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    // A failed discovery disconnects; the resulting disconnected event, with
                    // connected still false, reports onConnectFail.
                    g.disconnect();
                    return;
                }
                connected = true;
                if (BlePenStreamManager.getInstance().getBootMode()) {
                    gattCallback.onConnectSuccess(bleDevice);
                } else {
                    BlePenStreamManager.getInstance().openPenStream(bleDevice);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The value is read before posting so the task gets this event's bytes even if another
            // notification replaces the characteristic's value first.
            byte[] value = characteristic.getValue();
            handler.post(() -> {
                BleNotifyCallback notify = notifyCallbacks.get(characteristic.getUuid().toString());
                if (notify != null) notify.onCharacteristicChanged(value);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> {
                BleNotifyCallback notify = notifyCallbacks.get(descriptor.getCharacteristic().getUuid().toString());
                if (notify == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) notify.onNotifySuccess();
                else notify.onNotifyFailure(new OtherException("Gatt status " + status));
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            handler.post(() -> {
                BleWriteCallback write = writeCallback;
                if (write == null) return;
                // Each write is reported as a success carrying the bytes that were sent.
                if (status == BluetoothGatt.GATT_SUCCESS) write.onWriteSuccess(1, 1, value);
                else write.onWriteFailure(new OtherException("Gatt status " + status));
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            handler.post(() -> {
                if (mtuCallback == null) return;
                if (status == BluetoothGatt.GATT_SUCCESS) mtuCallback.onMtuChanged(mtu);
                else mtuCallback.onSetMTUFailure(new OtherException("Gatt status " + status));
            });
        }
    };

    BleBluetooth(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BleOperator newOperator() {
        return new BleOperator(this);
    }

    /**
     * Fails through the callback if no connection is up within BlePenManager's connect timeout.
     */
    public BluetoothGatt connect(BleDevice bleDevice, boolean autoConnect, BleGattCallback callback) {
        gattCallback = callback;
        activeDisconnect = false;
        callback.onStartConnect();
        gatt = bleDevice.getDevice().connectGatt(BlePenManager.getInstance().getContext(), autoConnect, this.callback,
                BluetoothDevice.TRANSPORT_LE);
        // connectGatt returned null: no timeout is posted and the attempt fails at once.
        if (gatt == null) {
            BlePenManager.getInstance().getConnectionManager().forget(this);
            callback.onConnectFail(bleDevice, new OtherException("GATT connect exception occurred!"));
        } else {
            // Cancelled by the first disconnected or services-discovered event, whichever comes
            // first.
            handler.postDelayed(connectTimeout, BlePenManager.getInstance().getConnectTimeout());
        }
        return gatt;
    }

    public void disconnect(boolean isActive) {
        if (gatt != null) {
            // Set only when a connection object exists; with no gatt the call does nothing and no
            // event follows.
            activeDisconnect = isActive;
            gatt.disconnect();
        }
    }

    public void removeNotifyCallback(String uuid) {
        notifyCallbacks.remove(uuid);
    }
}
