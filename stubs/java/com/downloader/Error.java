package com.downloader;

/**
 * Stand-in for PRDownloader's com.downloader.Error: why a download failed.
 */
public final class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Download error: " + message;
    }
}
