package com.tappx.net;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes saved files known to the platform media scanner.
 */
final class MediaScanner {

    private final Context context;

    MediaScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @param file     File to scan.
     * @param mimeType Its type, or null to infer it from the extension.
     */
    void scanFile(File file, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                new String[]{mimeType}, null);
    }
}
