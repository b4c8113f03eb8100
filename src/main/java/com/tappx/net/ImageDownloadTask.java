/*
 * Downloads one image URL off the UI thread into the Pictures folder of external storage and
 * reports the outcome through a Callback. doInBackground passes the first URL to downloadImage,
 * which resolves the target folder and calls ImageDownloader.downloadTo. A non-null File from that
 * call becomes true, and onPostExecute routes the Boolean through onResult to onSuccess or
 * onFailure on the main thread.
 */
package com.tappx.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Asynchronous/not UI Blocking generic Image downloader.
 * <p>
 * <p>
 * Usage: <code>new ImageDownloadTask(context, <br>new Callback() {
 * public void onSuccess() {//OK}
 * public void onFailure() {//ERROR}
 * }).execute(imageUrl);
 * </code>
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Boolean> {

    private final Context context;
    private final Callback callback;
    private final ImageDownloader downloader;

    public ImageDownloadTask(Context context, Callback callback) {
        this(context, callback, new ImageDownloader());
    }

    public ImageDownloadTask(Context context, Callback callback, ImageDownloader downloader) {

        this.context = context;
        this.callback = callback;
        this.downloader = downloader;
    }

    @Override
    protected Boolean doInBackground(String... imgsUrl) {

        // Only the first URL is used; a null or empty array, or a null first element, yields false
        // and so ends in onFailure.
        if (imgsUrl != null && imgsUrl.length != 0 && imgsUrl[0] != null) {
            return downloadImage(imgsUrl[0]);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        onResult(result);
    }

    /**
     * Protected so subclasses can replace the download step; the result is true only when
     * downloadTo returned a file.
     */
    protected Boolean downloadImage(String url) {
        File destinationDir = picturesDir();
        return downloader.downloadTo(context, url, destinationDir) != null;
    }

    protected void onResult(boolean result) {

        super.onPostExecute(result);

        if (result) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

   interface Callback {
        void onSuccess();
        void onFailure();
    }

    final private File picturesDir() {
        final File pictures = Environment.getExternalStorageDirectory();
        final File dir = new File(pictures, "Pictures");
        // The mkdirs result is ignored, so an existing folder is fine; a folder that cannot be
        // made shows up later as a failing FileOutputStream inside downloadTo.
        dir.mkdirs();
        return dir;
    }

    static final class ImageDownloader {

        static File downloadTo(Context context, String url, File directory) {
            final URI resourceUrl = URI.create(url);
            InputStream in = null;
            FileOutputStream out = null;
            File destination = null;
            HttpURLConnection conn = null;

            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Connect and read each time out after 15 000 ms; a timeout throws and is handled
                // like any other failure below.
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);

                in = new BufferedInputStream(conn.getInputStream());

                // When the response carries a Location header, the file name comes from that URI
                // rather than from the requested one.
                final String redirect = conn.getHeaderField("Location");
                final URI realURL = TextUtils.isEmpty(redirect) ? resourceUrl : URI.create(redirect);
                final String fileName = resolveFileName(realURL, conn.getHeaderFields());

                destination = new File(directory, fileName);
                out = new FileOutputStream(destination);

                // Copies in 16 KiB chunks (16 384 bytes) until read returns -1 at end of stream.
                final int blockSize = 1024 * 16;
                final byte[] data = new byte[blockSize];
                int count;

                while ((count = in.read(data)) != -1) {
                    out.write(data, 0, count);
                }
                new MediaScanner(context).scanFile(destination, null);
            } catch (Exception e) {
                // Any exception, including one thrown by the scan, deletes a partly written file
                // and makes the method return null.
                if (destination != null) {
                    destination.delete();
                }
                destination = null;
            } finally {
                // Runs on success and failure alike, so streams are closed and the connection
                // released either way.
                closeQuietly(in);
                closeQuietly(out);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return destination;
        }

        private static void closeQuietly(Closeable resource) {
            if (resource != null) {
                try {
                    resource.close();
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * Takes the last path segment and, if the first Content-Type value has a part containing
         * "image/", appends its subtype as an extension unless the name already ends with it; e.g.
         * path /img/photo with "image/png; charset=x" gives photo.png, while photo.png stays
         * unchanged. Returns null when the path or headers are null.
         */
        private static String resolveFileName(URI uri, Map<String, List<String>> headers) {
            String name = null;
            final String path = uri.getPath();
            if (path != null && headers != null) {
                name = new File(path).getName();
                final List<String> lineType = headers.get("Content-Type");
                if (lineType != null && !lineType.isEmpty() && lineType.get(0) != null) {
                    for (String type : lineType.get(0).split(";")) {
                        if (type.contains("image/")) {
                            final String extension = "." + type.split("/")[1];
                            if (!name.endsWith(extension)) {
                                name += extension;
                            }
                            break;
                        }
                    }
                }
            }
            return name;
        }
    }
}
