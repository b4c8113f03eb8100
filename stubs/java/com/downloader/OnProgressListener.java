package com.downloader;

/**
 * Stand-in for PRDownloader's com.downloader.OnProgressListener.
 */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
