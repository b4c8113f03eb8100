package com.downloader;

/**
 * Stand-in for PRDownloader's com.downloader.PRDownloaderConfig: the timeouts of every download.
 */
public final class PRDownloaderConfig {
    final int readTimeout;
    final int connectTimeout;

    private PRDownloaderConfig(Builder builder) {
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * This builder sets only the two timeouts; PRDownloader's builder also sets a user agent, an
     * HTTP client and a database.
     */
    public static final class Builder {
        // PRDownloader's own defaults, in milliseconds.
        int readTimeout = 20000;
        int connectTimeout = 20000;

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
