/*
 * Pen stream events: each coordinate, session details with versions, clock or power-off timeout,
 * battery and memory levels, and warnings.
 */
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.data.CoordinateInfo;

public interface BlePenStreamCallback {

    void onCoordDraw(CoordinateInfo coordinateInfo);

    void onNewSession(String hardVersion, String softVersion, String syncNum);

    /**
     * type 1: the pen clock (ms); type 2: the power-off timeout.
     */
    void onPenTimeOrPenOffTime(int type, long value);

    void onRemainBatteryAndMemory(int batteryPercent, int remainMemory, int totalMemory);

    void onWarnActiveReport(int warnType);
}
