package com.minobex.blepenlib.scan;

import java.util.UUID;

/**
 * What a scan looks for: service UUIDs, device names (exact, or as prefixes when fuzzy), a MAC
 * address or its leading part, and how long it runs.
 */
public class ScanRule {

    private UUID[] serviceUuids;
    private String[] deviceNames;
    private String deviceMac;
    private boolean fuzzy;
    private boolean autoConnect;
    private long scanTimeout = 10000;

    public UUID[] getServiceUuids() {
        return serviceUuids;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }

    public static class ScanRuleBuilder {

        private final ScanRule rule = new ScanRule();

        public ScanRuleBuilder setDeviceName(boolean fuzzy, String... names) {
            rule.fuzzy = fuzzy;
            rule.deviceNames = names;
            return this;
        }

        public ScanRuleBuilder setDeviceMac(String mac) {
            rule.deviceMac = mac;
            return this;
        }

        public ScanRule build() {
            return rule;
        }
    }
}
