package com.minobex.blepenlib.auth;

import android.content.Context;

import com.minobex.blepenlib.utils.BleLog;

/**
 * The pen SDK's licence check. No licence ships with this build and none is accepted: every
 * licence is refused, so BlePenManager.init stops there.
 */
public class SdkValidator {

    public static boolean validate(Context context, byte[] authContent) {
        BleLog.e("licence refused");
        return false;
    }
}
