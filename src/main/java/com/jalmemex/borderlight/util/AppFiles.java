/*
 * Gives paths for saved images under a fixed folder on shared external storage and creates the
 * folder on demand. It also lists and loads the font files bundled in assets.
 */
package com.jalmemex.borderlight.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppFiles {
    /**
     * Resolved once, when the class loads, as the storage root followed by BoarderLight/Images.
     */
    private static final File imageDirectory = new File(new File(Environment.getExternalStorageDirectory(), "BoarderLight"),
            "Images");
    public static Typeface loadFont(Context context, String path) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }

    public static File getImageFile(String fileName) {
        if (!imageDirectory.exists()) {
            // The mkdirs result is not checked, so the returned File may name a folder that does
            // not exist, and the file itself is never created here.
            imageDirectory.mkdirs();
        }
        return new File(imageDirectory, fileName);
    }

    /**
     * Builds a new list of nine asset paths on each call, so callers may change it freely.
     */
    public static List<String> getFontList() {
        List<String> list = new ArrayList<>();
        list.add("fonts/font_1.otf");
        list.add("fonts/font_2.ttf");
        list.add("fonts/font_5.ttf");
        list.add("fonts/font_6.otf");
        list.add("fonts/font_8.otf");
        list.add("fonts/font_9.ttf");
        list.add("fonts/font_10.otf");
        list.add("fonts/font_12.ttf");
        list.add("fonts/font_13.ttf");
        return list;
    }

    public static File getImageDirectory() {
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        return imageDirectory;
    }

}
