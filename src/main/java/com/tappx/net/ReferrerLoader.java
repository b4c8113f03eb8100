package com.tappx.net;

/**
 * Referrer data loader.
 */
public interface ReferrerLoader {

    /**
     * Load the referrer data.
     *
     * @param listener Receives the response or the error.
     */
    void load(LoadListener listener);

    /**
     * Result of a load.
     */
    interface LoadListener {

        void onResponse(ReferrerResponse response);

        void onError(LoadError error);

        /**
         * Why a load failed.
         */
        final class LoadError {

            private final String message;

            public LoadError(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
