/*
 * Watches connectivity broadcasts through one shared receiver and passes each change on to
 * registered listeners. register and unregister attach that shared receiver to a Context, while
 * addListener and removeListener manage its listener list, ignoring null and already-present
 * listeners. On each broadcast, onReceive classifies the network through getNetworkType: 161 calls
 * onNetDisconnected, and any other code goes to onNetworkChanged. The other codes are 165 for
 * Wi-Fi, 164 for mobile and 166 for anything else, and the pre-Lollipop path also updates the
 * flags in NetworkUtils.
 */
package com.brivetro.teacher.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetWorkStateReceicver extends BroadcastReceiver {
    private static final String TAG = NetWorkStateReceicver.class.getSimpleName();
    /**
     * Listeners are notified in the order they were added; addListener's contains check keeps any
     * listener from appearing twice.
     */
    private List<NetworkListener> listeners = new ArrayList<>();

    /**
     * 获得当前网络状态
     */

    private int getNetworkType(Context context) {
        // 166 is also the result when no ConnectivityManager is available.
        int netType = 166;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return netType;
        }

        // On API 21 and later only the active network is inspected, and the NetworkUtils flags are
        // left unchanged on this path.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null ) {
                if (networkInfo.isConnected()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        Log.e(TAG, "当前WiFi连接可用 ");
                        return 165;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e(TAG, "当前移动网络连接可用 ");
                        return 164;
                    }else
                    {//其他网络类型
                        // A connected network of another type, such as Ethernet, is reported as
                        // 166 rather than as no connection.
                        return 166;
                    }
                } else {
                    Log.e(TAG, "当前没有网络连接");
                    return 161;
                }
            } else {
                Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                return 161;
            }
        }else
        {
            NetworkInfo networkINfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo.State wifi = null;
            NetworkInfo.State mobile=null;
            if(networkINfo!=null)wifi = networkINfo.getState();
            if(mobNetInfo!=null)mobile=mobNetInfo.getState();

            // The checks run in order: mobile is chosen only while Wi-Fi is not connected. For
            // example, with both connected this test fails and the next one returns 165.
            if (wifi != null && mobile != null && wifi != NetworkInfo.State.CONNECTED && mobile == NetworkInfo.State.CONNECTED) {
                Log.d(TAG,"手机2g/3g/4g网络连接成功");
                NetworkUtils.isMobileConnected=true;
                NetworkUtils.isWifiConnected=false;
                NetworkUtils.isNetworkConnected=true;
                return 164;
            }
            if (wifi != null && wifi == NetworkInfo.State.CONNECTED) {
                Log.d(TAG,"无线网络连接成功");
                NetworkUtils.isMobileConnected=false;
                NetworkUtils.isWifiConnected=true;
                NetworkUtils.isNetworkConnected=true;
                return 165;
            }
            if (wifi != null && mobile != null && wifi != NetworkInfo.State.CONNECTED && mobile != NetworkInfo.State.CONNECTED) {
                Log.d(TAG, "手机没有任何的网络");
                NetworkUtils.isMobileConnected=false;
                NetworkUtils.isWifiConnected=false;
                NetworkUtils.isNetworkConnected=false;
                return 161;
            }
            // Reached when either NetworkInfo is null and Wi-Fi is not connected. For example, a
            // device with no mobile radio and Wi-Fi down gets 166, not 161, and the flags stay
            // untouched.
            return 166;
        }
    }

    private static NetWorkStateReceicver instance;

    /**
     * One lazily created receiver is shared by all the static methods, so listeners added before
     * register are still notified once the receiver is registered.
     */
    private static NetWorkStateReceicver getInstance() {
        if (instance == null) {
            synchronized (NetWorkStateReceicver.class) {
                if (instance == null) {
                    instance = new NetWorkStateReceicver();
                }
            }
        }
        return instance;
    }

    /**
     * 注册
     */
    public static void register(Context context) {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The action string is the value of ConnectivityManager.CONNECTIVITY_ACTION, the only
        // action onReceive handles.
        context.registerReceiver(getInstance(), mFilter);

    }

    /**
     * 注册网络状态变化的监听
     */
    public static void addListener(NetworkListener listener) {
        if (listener == null) {
            return;
        }
        if (!getInstance().listeners.contains(listener)) {
            getInstance().listeners.add(listener);
        }

    }

    /**
     * 反注册网络状态变化的监听
     */
    public static void removeListener(NetworkListener listener) {
        if (listener != null && getInstance().listeners != null) {
            getInstance().listeners.remove(listener);
        }
    }

    /**
     * 反注册
     */
    public static void unregister(Context context) {
        // Android throws IllegalArgumentException if the shared receiver is not currently
        // registered on this context, so calls should pair with register.
        context.unregisterReceiver(getInstance());

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(type)){
            // With no listeners the network is not queried at all.
            if (listeners != null && listeners.size() > 0) {
                //判断网络
                int netType = getNetworkType(context);

                if (netType == 161) {
                    // 没有网络
                    for (NetworkListener networkListener : listeners) {
                        networkListener.onNetDisconnected();
                    }
                } else {
                    //有网络
                    for (NetworkListener networkListener : listeners) {
                        networkListener.onNetworkChanged(netType);
                    }

                }
            }
        }
    }

    /**
     * onNetworkChanged receives 164, 165 or 166; the 161 case arrives only as onNetDisconnected.
     */
    public interface NetworkListener {
        public void onNetworkChanged(int netType);
        public void onNetDisconnected();
    }

}
