/*
 * Keeps at most one BleBluetooth per device key, creating it on first use; all map access is
 * synchronized, so callers on different threads share one map.
 */
package com.minobex.blepenlib.bluetooth;

import com.minobex.blepenlib.data.BleDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GATT connection of each pen, by device key.
 */
public class BleConnectionManager {

    private final Map<String, BleBluetooth> connections = new HashMap<>();

    public synchronized BleBluetooth obtainBleBluetooth(BleDevice bleDevice) {
        // The same key returns the same object, so a reconnect reuses it until forget or remove
        // drops it.
        BleBluetooth bleBluetooth = connections.get(bleDevice.getKey());
        if (bleBluetooth == null) {
            bleBluetooth = new BleBluetooth(bleDevice);
            connections.put(bleDevice.getKey(), bleBluetooth);
        }
        return bleBluetooth;
    }

    public synchronized BleBluetooth getBleBluetooth(BleDevice bleDevice) {
        return bleDevice == null ? null : connections.get(bleDevice.getKey());
    }

    /**
     * Takes the pen's connection out of the manager and ends it.
     */
    public void removeBleBluetooth(BleDevice bleDevice) {
        BleBluetooth bleBluetooth;
        synchronized (this) {
            // Removed under the lock but disconnected outside it, so the disconnect call does not
            // run while the lock is held.
            bleBluetooth = connections.remove(bleDevice.getKey());
        }
        if (bleBluetooth != null) bleBluetooth.disconnect(true);
    }

    public synchronized void disconnectAllDevices() {
        for (BleBluetooth bleBluetooth : connections.values()) {
            bleBluetooth.disconnect(true);
        }
    }

    public synchronized void destroy() {
        // Only empties the map; connections that are still up are not disconnected.
        connections.clear();
    }

    /**
     * The pens whose GATT connection is up.
     */
    public synchronized List<BleDevice> getDeviceList() {
        List<BleDevice> devices = new ArrayList<>();
        for (BleBluetooth bleBluetooth : connections.values()) {
            if (bleBluetooth.connected) devices.add(bleBluetooth.bleDevice);
        }
        return devices;
    }

    synchronized void forget(BleBluetooth bleBluetooth) {
        // Matches the value with equals, which BleBluetooth does not override, so a newer object
        // stored under the same key is left alone.
        connections.values().remove(bleBluetooth);
    }
}
