package com.downloader;

/**
 * Stand-in for PRDownloader's com.downloader.Progress: bytes written so far out of the total the
 * server announced (Content-Length, -1 when it gave none).
 */
public final class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
