// Stand-in for the Aliyun NetWatchdog: watches connectivity broadcasts and tells the listener of wifi/mobile changes.
package com.aliyun.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWatchdog {
    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    private final Context context;
    private NetChangeListener listener;
    private int lastType = -1;
    private boolean watching;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override public void onReceive(Context c, Intent intent) {
            NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            int type = info != null && info.isConnected() ? info.getType() : -1;
            if (listener != null && type != lastType) {
                if (type == -1) listener.onNetDisconnected();
                else if (type == ConnectivityManager.TYPE_MOBILE && lastType == ConnectivityManager.TYPE_WIFI) listener.onWifiTo4G();
                else if (type == ConnectivityManager.TYPE_WIFI && lastType == ConnectivityManager.TYPE_MOBILE) listener.on4GToWifi();
            }
            lastType = type;
        }
    };

    public NetWatchdog(Context context) { this.context = context.getApplicationContext(); }

    public void setNetChangeListener(NetChangeListener listener) { this.listener = listener; }

    public void startWatch() {
        if (!watching) context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        watching = true;
    }

    public void stopWatch() {
        if (watching) context.unregisterReceiver(receiver);
        watching = false;
    }
}
