/*
 * Result of BleOperator.setMtu: the granted MTU or the failure.
 */
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.exception.BleException;

public interface BleMtuChangedCallback {

    void onMtuChanged(int mtu);

    void onSetMTUFailure(BleException exception);
}
