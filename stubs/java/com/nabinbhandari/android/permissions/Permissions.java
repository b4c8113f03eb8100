package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Stand-in for the Android Permissions library's com.nabinbhandari.android.permissions.Permissions:
 * checks runtime permissions and tells the handler whether all of them are granted.
 */
public final class Permissions {

    private Permissions() {
    }

    /**
     * Calls handler.onGranted() when every permission is granted, else handler.onDenied with
     * those that are not. The rationale and options are not shown: nothing is asked for here.
     */
    public static void check(Context context, String[] permissions, String rationale,
                             Options options, PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }

    public static class Options {
    }
}
