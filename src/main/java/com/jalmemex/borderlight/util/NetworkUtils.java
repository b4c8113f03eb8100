package com.jalmemex.borderlight.util;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkUtils {

    /**
     * Returns false when there is no active network or it is not connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

}
