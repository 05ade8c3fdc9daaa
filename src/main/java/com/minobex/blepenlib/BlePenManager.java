/*
 * Singleton entry point for a Bluetooth LE pen. It validates a licence, sets up the adapter, a
 * connection manager and a scan rule, and exposes scan, connect, notify, write and MTU operations.
 * Scanning and connecting depend on state that `init` creates, so `init` must succeed first.
 * `connect` creates a per-device `BleBluetooth` through the connection manager; the notify, write
 * and MTU calls look up an existing one and issue the request through a new `BleOperator`. Most
 * failures go to the caller's callback, while a null callback throws `IllegalArgumentException`.
 */
package com.minobex.blepenlib;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.minobex.blepenlib.auth.SdkValidator;
import com.minobex.blepenlib.bluetooth.BleBluetooth;
import com.minobex.blepenlib.bluetooth.BleConnectionManager;
import com.minobex.blepenlib.bluetooth.BleOperator;
import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BleMtuChangedCallback;
import com.minobex.blepenlib.callback.BleNotifyCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.callback.BleWriteCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;
import com.minobex.blepenlib.exception.OtherException;
import com.minobex.blepenlib.scan.ScanManager;
import com.minobex.blepenlib.scan.ScanRule;
import com.minobex.blepenlib.utils.BleLog;

import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BlePenManager {

    private Context context;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BleConnectionManager connectionManager;
    private ScanRule scanRule;
    /**
     * Static, so the value is shared by every caller; it starts at the 23-byte BLE default and
     * changes only when the success callback in `setMaxMtu` runs.
     */
    private static int mtu = 23;

    /**
     * Sizes outside 23..512 are reported through the callback before any device lookup; for
     * example, 511 from `setMaxMtu` passes both checks. The request goes out only when the
     * connection manager already holds a `BleBluetooth` for the device.
     */
    private void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        if (callback == null)
            throw new IllegalArgumentException("BleMtuChangedCallback can not be Null!");
        if (mtu > 512) {
            BleLog.e("requiredMtu should lower than 512 !");
            callback.onSetMTUFailure(new OtherException("requiredMtu should lower than 512 !"));
            return;
        }

        if (mtu < 23) {
            BleLog.e("requiredMtu should higher than 23 !");
            callback.onSetMTUFailure(new OtherException("requiredMtu should higher than 23 !"));
            return;
        }

        BleBluetooth bleBluetooth = connectionManager.getBleBluetooth(bleDevice);
        if (bleBluetooth == null) {
            callback.onSetMTUFailure(new OtherException("This device is not connected!"));
        } else {
            bleBluetooth.newOperator().setMtu(mtu, callback);
        }
    }

    /**
     * The JVM initialises the holder class once, on the first `getInstance` call, so every thread
     * gets the same instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final BlePenManager instance = new BlePenManager();
    }

    public static BlePenManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * Nothing in this class changes these values after construction; they are read only through
     * the getters below.
     */
    private int maxConnectRetry = 7;

    private int connectTimeout = 10000;
    private int reconnectCount = 0;
    private long writeTimeout = 10000L;
    private long readTimeout = 10000L;

    /**
     * All three conditions are needed: a stored context, API 18 or later, and the LE hardware
     * feature.
     */
    private boolean isBleSupported() {
        return this.context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && this.context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void startScan(final BleScanCallback callback) {

        // Each scan replaces any rule passed to `setScanRule` with a fixed filter: a
        // comma-separated name-prefix list, here the single prefix "TD", plus a MAC filter. An
        // empty prefix string would pass null names.
        String prefix_names = "TD";
        String[] strPrefixNames = TextUtils.isEmpty(prefix_names) ? null : prefix_names.split(",");
        ScanRule.ScanRuleBuilder scanBuilder = new ScanRule.ScanRuleBuilder();
        scanBuilder.setDeviceName(true, strPrefixNames);
        scanBuilder.setDeviceMac("A8:90:42");

        ScanRule rule = scanBuilder.build();
        BlePenManager.getInstance().setScanRule(rule);
        // This null check runs after the rule has been installed, so a call with a null callback
        // still replaces the scan rule before throwing.
        if (callback == null)
            throw new IllegalArgumentException("BleScanCallback can not be Null!");

        // Disabled Bluetooth is reported as `onScanStarted(false)` and nothing is handed to the
        // scanner.
        if (!isBluetoothEnabled()) {
            BleLog.e("Bluetooth not enable!");
            callback.onScanStarted(false);
            return;
        }

        UUID[] serviceUuids = scanRule.getServiceUuids();
        String[] names = scanRule.getDeviceNames();
        String mac = scanRule.getDeviceMac();
        boolean isFuzzy = scanRule.isFuzzy();
        long timeOut = scanRule.getScanTimeout();
        scanRule.isAutoConnect();

        // The rule's service UUIDs, names, MAC, fuzzy flag and timeout go to the shared
        // `ScanManager`, which reports results through the callback.
        ScanManager.getInstance().scan(serviceUuids, names, mac, isFuzzy, timeOut, callback);
    }

    public void stopScan() {
        ScanManager.getInstance().stopScan();
    }


    public void connect(BleDevice bleDevice, BleGattCallback callback) {
        if (callback == null)
            throw new IllegalArgumentException("BleGattCallback can not be Null!");

        if (!isBluetoothEnabled()) {
            BleLog.e("Bluetooth not enable!");
            callback.onConnectFail(bleDevice, new OtherException("Bluetooth not enable!"));
            return;
        }


        // This only logs a warning; the connect still proceeds on a non-main thread.
        if (Looper.myLooper() == null || Looper.myLooper() != Looper.getMainLooper()) {
            BleLog.w("Be careful: currentThread is not MainThread!");
        }


        if (bleDevice == null || bleDevice.getDevice() == null) {
            callback.onConnectFail(bleDevice, new OtherException("Not Found Device Exception Occurred!"));
            return;
        }

        // Before `init`, the connection manager is null and `connect` returns without invoking the
        // callback. The auto-connect flag comes from whatever scan rule is current.
        if (connectionManager != null && scanRule != null) {
            BleBluetooth bleBluetooth = connectionManager.obtainBleBluetooth(bleDevice);
            bleBluetooth.connect(bleDevice, scanRule.isAutoConnect(), callback);
        }
    }


    /**
     * Removes the device's entry, obtains a `BleBluetooth` for the same device, disconnects it,
     * then calls `close`. The `close` call disconnects every device and destroys the manager, so
     * one call ends all connections.
     */
    void disconnect(BleDevice bleDevice) {
        if (connectionManager != null) {
            if (bleDevice != null) {
                connectionManager.removeBleBluetooth(bleDevice);
            }
            BleBluetooth bleBluetooth = connectionManager.obtainBleBluetooth(bleDevice);
            bleBluetooth.disconnect(true);
            close();
        }
    }


    public void close() {
        if (connectionManager != null) {
            connectionManager.disconnectAllDevices();
            connectionManager.destroy();
        }
    }

    public BlePenManager setPrintLog(boolean isPrint) {
        BleLog.isPrint = isPrint;
        return this;
    }


    public List<BleDevice> getConnectedDevices() {
        // Before `init`, this returns null rather than an empty list.
        if (connectionManager == null) {
            return null;
        }

        return connectionManager.getDeviceList();
    }


    public int getMaxConnectRetry() {
        return maxConnectRetry;
    }


    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }


    public int getConnectTimeout() {
        return connectTimeout;
    }


    /**
     * BluetoothProfile.STATE_DISCONNECTED is returned when the device is null or BLE
     * was unsupported at init.
     */
    public int getConnectionState(BleDevice bleDevice) {
        if (bleDevice == null || bluetoothManager == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        } else {
            return bluetoothManager.getConnectionState(bleDevice.getDevice(), BluetoothProfile.GATT);
        }
    }


    public boolean isConnected(BleDevice bleDevice) {
        return getConnectionState(bleDevice) == BluetoothProfile.STATE_CONNECTED;
    }


    public int getReconnectCount() {
        return reconnectCount;
    }


    public long getWriteTimeout() {
        return writeTimeout;
    }


    public long getReadTimeout() {
        return readTimeout;
    }


    public Context getContext() {
        return context;
    }

    public int getMtu() {
        return mtu;
    }

    public BleConnectionManager getConnectionManager() {
        return connectionManager;
    }


    /**
     * Only the first call with a non-null context that passes validation does any work; a refused
     * licence leaves the manager uninitialised, so a later call validates again.
     */
    public boolean init(Context context, byte[] authContent) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();

            if (!SdkValidator.validate(context, authContent)) {
                this.context = null;
                return false;
            }

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            connectionManager = new BleConnectionManager();
            scanRule = new ScanRule();

            // By this point the context, adapter, connection manager and scan rule are already
            // set. On unsupported hardware this returns false, but the guard at the top then makes
            // later `init` calls skip the block and return true.
            if (isBleSupported()) {
                bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            } else {
                return false;
            }

            Log.d("BlePenManager_tag", "SDK_VERSION:1.3.8 初始化成功！");
        }
        return true;
    }


    public void setScanRule(ScanRule scanRule) {
        this.scanRule = scanRule;
    }

    /**
     * Does nothing, and calls no callback, if `init` has not run. The operator is bound to the
     * service and characteristic strings, and `characterId` is also passed on with the callback.
     */
    protected void startNotify(BleDevice bleDevice, String serviceId, final String characterId, final BleNotifyCallback callback) {
        if (callback == null)
            throw new IllegalArgumentException("BleNotifyCallback can not be Null!");

        if (connectionManager != null) {
            BleBluetooth bleBluetooth = connectionManager.getBleBluetooth(bleDevice);
            if (bleBluetooth == null) {
                callback.onNotifyFailure(new OtherException("This device not connect!"));
            } else {
                BleOperator bleOperator = bleBluetooth.newOperator();
                bleOperator.withUuids(serviceId, characterId);
                bleOperator.enableNotify(callback, characterId);
            }
        }
    }

    protected boolean stopNotify(BleDevice bleDevice, String serviceId, String characterId) {
        if (connectionManager != null) {
            BleBluetooth bleBluetooth = connectionManager.getBleBluetooth(bleDevice);
            if (bleBluetooth == null) {
                return false;
            }
            BleOperator bleOperator = bleBluetooth.newOperator();
            bleOperator.withUuids(serviceId, characterId);
            // The notify callback for `characterId` is removed only when the disable succeeds, so
            // a failed disable leaves it registered.
            boolean result = bleOperator.disableNotify();
            if (result) {
                bleBluetooth.removeNotifyCallback(characterId);
            }
            return result;
        }
        return false;
    }

    /**
     * Always passes `isSplit` as true, so writes through here never trigger the length warning.
     */
    protected void write(BleDevice bleDevice, String serviceId, final String characterId, final byte[] data, final BleWriteCallback callback) {
        writeData(bleDevice, serviceId, characterId, data, true, callback);
    }

    protected void writeData(BleDevice bleDevice, String serviceId, final String characterId, final byte[] data, boolean isSplit, final BleWriteCallback callback) {
        if (callback == null)
            throw new IllegalArgumentException("BleWriteCallback can not be Null!");

        if (data == null) {
            BleLog.e("data is Null!");
            callback.onWriteFailure(new OtherException("data is Null!"));
            return;
        }

        // The limit is 20 because the default 23-byte ATT MTU minus the 3-byte ATT header leaves
        // 20 payload bytes. This only warns; the write still proceeds.
        if (data.length > 20 && !isSplit) {
            BleLog.w("Be careful: data's length beyond 20! Ensure MTU higher than 23, or use spilt write!");
        }

        if (connectionManager != null) {
            BleBluetooth bleBluetooth = connectionManager.getBleBluetooth(bleDevice);
            if (bleBluetooth == null) {
                callback.onWriteFailure(new OtherException("This device not connect!"));
            } else {
                BleOperator bleOperator = bleBluetooth.newOperator();
                bleOperator.withUuids(serviceId, characterId);
                bleOperator.writeCharacteristic(data, callback, characterId);
            }
        }
    }

    //set max bluetooth mtu value
    public void setMaxMtu(BleDevice bleDevice) {
        // Requests 511, which is within the 23..512 range. On success the granted size is stored
        // in the static field that `getMtu` returns; a failure is only logged.
        setMtu(bleDevice, 511, new BleMtuChangedCallback() {
            @Override
            public void onMtuChanged(int mtu) {
                BlePenManager.mtu = mtu;
            }

            @Override
            public void onSetMTUFailure(BleException exception) {
                Log.d("BlePenManager_tag", "onSetMTUFailure: " + exception.getDescription());
            }
        });
    }
}
