/*
 * Answers two device-state questions from Android system services: whether a network is connected
 * right now, and whether the GPS location provider is switched on. Both return false when the
 * service lookup gives null.
 */
package com.vellalor.client.tools;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络与GPS状态
 */
public class NetworkUtil {

    /**
     * 当前有已连接的网络
     */
    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // This is null when there is no default network, and a network that is still connecting
        // also yields false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * GPS定位已打开
     */
    public static boolean isGPSEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
