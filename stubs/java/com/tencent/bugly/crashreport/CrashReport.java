// Stand-in for Tencent Bugly's CrashReport: a remote crash-reporting service that can't be reached here; it logs locally.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "crash reports stay on this device (app id " + appId + ")");
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught", throwable);
    }
}
