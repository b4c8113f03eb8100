package com.tappx.net;

import android.util.Log;

import java.util.Locale;

/**
 * Library log.
 */
final class Logger {

    private static final String TAG = "Tappx";

    private Logger() {
    }

    /**
     * Log a message, formatted with its arguments when there are any.
     */
    static void log(String msg, Object... args) {
        Log.d(TAG, args.length == 0 ? msg : String.format(Locale.US, msg, args));
    }
}
