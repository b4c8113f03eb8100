package com.downloader;

import android.content.Context;

/**
 * Stand-in for PRDownloader's com.downloader.PRDownloader: downloads a URL into a file.
 */
public final class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        // The context is ignored here, unlike PRDownloader, which stores it.
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
