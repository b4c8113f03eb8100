/*
 * Reads an optional background image saved as bg.png in the app's internal files folder.
 */
package com.jalmemex.borderlight.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public final class BackgroundImages {

    /**
     * Returns null when the file is missing, and decodeFile also returns null when the file cannot
     * be decoded.
     */
    public static Bitmap loadBackground(Context context) {
        if (!new File(String.valueOf(context.getFilesDir()) + File.separator + "bg.png").exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(context.getFilesDir() + File.separator + "bg.png");
    }

    public static boolean hasBackground(Context context) {
        return new File(String.valueOf(context.getFilesDir()) + File.separator + "bg.png").exists();
    }

}
