package com.downloader;

/**
 * Stand-in for PRDownloader's com.downloader.OnDownloadListener.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
