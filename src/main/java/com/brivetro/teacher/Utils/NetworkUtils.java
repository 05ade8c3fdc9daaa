/*
 * Reads the active network from the ConnectivityManager, and every check is derived from
 * getNetworkType's result. The public static flags are neither read nor written by these methods.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state of the device, read from the ConnectivityManager.
 */
public class NetworkUtils {
    /** The last connectivity change NetWorkStateReceicver saw. */
    public static boolean isMobileConnected, isWifiConnected, isNetworkConnected;

    /** ConnectivityManager.TYPE_MOBILE (0), TYPE_WIFI (1) … of the active network, -1 when there is none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so the result is
        // -1 rather than a NullPointerException.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected also gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Any connected network type counts here, not only mobile or Wi-Fi.
        return getNetworkType(context) != -1;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        // Compares against the platform constant, so a device on mobile data returns false here
        // even though isNetworkAvailable is true.
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isMobileConnected(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }
}
