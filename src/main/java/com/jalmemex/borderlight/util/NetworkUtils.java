package com.jalmemex.borderlight.util;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkUtils {

    /**
     * Returns false when there is no active network or it is not connected. "connectivity" is the
     * CONNECTIVITY_SERVICE name.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

}
