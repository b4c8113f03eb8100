package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for PRDownloader's com.downloader.request.DownloadRequest: fetches the URL over HTTP on
 * a background thread into dirPath/fileName, and reports progress, completion and errors on the
 * main thread. The bytes go to a ".temp" file first, so the named file exists only when complete.
 */
public final class DownloadRequest {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /**
     * Starts the download and returns its id.
     */
    public int start(OnDownloadListener listener) {
        int id = nextId.getAndIncrement();
        // Each call here starts its own thread, whereas PRDownloader runs downloads on a shared
        // executor. PRDownloader also lets the returned id pause, resume or cancel a download,
        // which this stub cannot do.
        new Thread(() -> {
            try {
                download();
                mainHandler.post(listener::onDownloadComplete);
            } catch (IOException e) {
                mainHandler.post(() -> listener.onError(new Error(e.toString())));
            }
        }, "PRDownloader-" + id).start();
        return id;
    }

    private void download() throws IOException {
        PRDownloaderConfig config = PRDownloader.config;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(config.connectTimeout);
        connection.setReadTimeout(config.readTimeout);
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            File dir = new File(dirPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File target = new File(dir, fileName);
            File temp = new File(dir, fileName + ".temp");
            long total = connection.getContentLengthLong();
            long current = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    OnProgressListener progressListener = onProgressListener;
                    if (progressListener != null) {
                        Progress progress = new Progress(current, total);
                        mainHandler.post(() -> progressListener.onProgress(progress));
                    }
                }
            } catch (IOException e) {
                temp.delete();
                throw e;
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new IOException("Cannot move " + temp + " to " + target);
            }
        } finally {
            connection.disconnect();
        }
    }
}
