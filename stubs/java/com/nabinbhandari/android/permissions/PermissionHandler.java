package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Stand-in for the Android Permissions library's
 * com.nabinbhandari.android.permissions.PermissionHandler: the outcome of Permissions.check.
 */
public abstract class PermissionHandler {

    public abstract void onGranted();

    /**
     * By default says in a toast which permissions were denied.
     */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission denied: " + TextUtils.join(", ", deniedPermissions),
                Toast.LENGTH_SHORT).show();
    }
}
