package com.minobex.blepenlib.data;

import android.bluetooth.BluetoothDevice;

/**
 * A pen seen in a scan: the Android device, its signal strength, advertisement and time seen.
 * Lists sort strongest signal first.
 */
public class BleDevice implements Comparable<BleDevice> {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestampNanos;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestampNanos = timestampNanos;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return device.getName();
    }

    public String getMac() {
        return device.getAddress();
    }

    /**
     * Name and MAC address: one key a pen.
     */
    public String getKey() {
        return getName() + getMac();
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public int compareTo(BleDevice other) {
        return Integer.compare(other.rssi, rssi);
    }
}
