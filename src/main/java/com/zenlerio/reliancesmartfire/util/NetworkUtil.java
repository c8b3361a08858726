/*
 * Classifies the active connection as none, Wi-Fi, 2G, 3G-or-other or unknown; isNetWorkAvailable
 * counts every result except TYPE_NONE as available, TYPE_UNKNOWN included.
 */
package com.zenlerio.reliancesmartfire.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlerio.reliancesmartfire.base.NetType;

public class NetworkUtil {
    public NetworkUtil() {
    }

    public static synchronized NetType checkNet(Context context) {
        NetType netType = NetType.TYPE_NONE;

        try {
            // A null manager or any Throwable thrown below leaves the result at TYPE_NONE; the
            // Throwable is only printed.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                    // Type 1 is reported as Wi-Fi and type 0 as mobile; among mobile subtypes only
                    // 1, 2 and 4 count as 2G, and every other subtype falls into
                    // TYPE_3G_OR_OTHERS.
                    if (1 == info.getType()) {
                        netType = NetType.TYPE_WIFI;
                    } else if (info.getType() == 0) {
                        if (1 == info.getSubtype() || 2 == info.getSubtype() || 4 == info.getSubtype()) {
                            netType = NetType.TYPE_2G;
                        } else {
                            netType = NetType.TYPE_3G_OR_OTHERS;
                        }
                    } else {
                        netType = NetType.TYPE_UNKNOWN;
                    }
                } else {
                    netType = NetType.TYPE_NONE;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return netType;
    }



    public static boolean isNetWorkAvailable(Context context) {
        return checkNet(context) != NetType.TYPE_NONE;
    }
}
