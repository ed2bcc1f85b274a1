/*
 * Reports whether any network the system currently knows of carries a VPN transport.
 */
package com.weltalio.xiaoshuowu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

/**
 * 网络状态
 */
public class NetworkManager {

    /**
     * 是否有 VPN 网络连接着
     */
    public static boolean isVPNConnected(Context context) {
        // Network and NetworkCapabilities arrive with API 21 (Lollipop), so older devices always
        // get false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stops at the first VPN found; a network whose capabilities come back null, for example
        // one that disappeared meanwhile, is skipped.
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        return false;
    }
}
