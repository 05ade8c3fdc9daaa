package com.minobex.blepenlib.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.minobex.blepenlib.BlePenManager;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.data.BleDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One BLE scan at a time through BluetoothLeScanner, filtered by the scan rule; it ends after
 * the timeout or on stopScan, and then reports the devices found.
 */
public class ScanManager {

    private static final ScanManager INSTANCE = new ScanManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BleDevice> found = new ArrayList<>();
    private BluetoothLeScanner scanner;
    private BleScanCallback callback;
    private String[] names;
    private String mac;
    private boolean fuzzy;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (callback == null || !matches(result)) return;
            BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), result.getTimestampNanos());
            callback.onLeScan(device);
            for (BleDevice seen : found) {
                if (seen.getMac().equals(device.getMac())) return;
            }
            found.add(device);
            callback.onScanning(device);
        }

        @Override
        public void onScanFailed(int errorCode) {
            if (callback != null) stopScan();
        }
    };

    private final Runnable timeout = this::stopScan;

    public static ScanManager getInstance() {
        return INSTANCE;
    }

    public void scan(UUID[] serviceUuids, String[] names, String mac, boolean fuzzy, long timeOut, BleScanCallback callback) {
        stopScan();
        scanner = BlePenManager.getInstance().getBluetoothAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        this.names = names;
        this.mac = mac;
        this.fuzzy = fuzzy;
        this.callback = callback;
        found.clear();
        List<ScanFilter> filters = new ArrayList<>();
        if (serviceUuids != null) {
            for (UUID uuid : serviceUuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        callback.onScanStarted(true);
        if (timeOut > 0) handler.postDelayed(timeout, timeOut);
    }

    public void stopScan() {
        handler.removeCallbacks(timeout);
        if (callback == null) return;
        BleScanCallback finished = callback;
        callback = null;
        scanner.stopScan(scanCallback);
        finished.onScanFinished(new ArrayList<>(found));
    }

    private boolean matches(ScanResult result) {
        String address = result.getDevice().getAddress();
        if (!TextUtils.isEmpty(mac) && !address.toUpperCase().startsWith(mac.toUpperCase())) return false;
        if (names == null || names.length == 0) return true;
        String name = result.getDevice().getName();
        if (name == null) return false;
        for (String n : names) {
            if (fuzzy ? name.startsWith(n) : name.equals(n)) return true;
        }
        return false;
    }
}
