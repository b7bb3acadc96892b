package com.cyvarel.prins.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvarel.prins.R;

/**
 * Connection state of the device and the message shown when a request fails.
 */
public class NetworkUtils {

    public enum ConnectionState {
        NET_WIFI,
        NET_MOBILE,
        NET_NONE
    }

    public static ConnectionState getNetworkStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isConnected()) {
            return ConnectionState.NET_NONE;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return ConnectionState.NET_WIFI;
        }
        return ConnectionState.NET_MOBILE;
    }

    /**
     * Offline device: says so. Connected device: the portal could not be reached.
     */
    public static String getNetworkErrorMessage(Context context) {
        if (getNetworkStatus(context) == ConnectionState.NET_NONE) {
            return context.getString(R.string.network_error_offline);
        }
        return context.getString(R.string.network_error_portal_unreachable);
    }
}
