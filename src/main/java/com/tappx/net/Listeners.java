package com.tappx.net;

/**
 * Request callbacks.
 */
public final class Listeners {

    private Listeners() {
    }

    /**
     * Receives the result of a request.
     */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /**
     * Receives the error of a request.
     */
    public interface ErrorListener {
        void onError(RequestError error);
    }
}
