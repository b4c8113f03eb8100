/*
 * Adapts a typed Request to the queue. The queue reads the URL through it and then passes it
 * either the fetched bytes or an error, which it parses if needed and forwards to the request's
 * listeners.
 */
package com.tappx.net;

/**
 * Runs a {@link Request} in the {@link RequestQueue}.
 */
final class NetworkRequestAdapter<T> extends NetworkRequest {

    private final Request<T> request;

    NetworkRequestAdapter(Request<T> request) {
        this.request = request;
    }

    @Override
    String getUrl() {
        return request.getUrl();
    }

    @Override
    void deliver(byte[] data) {
        final T result;
        try {
            result = request.parse(data);
        } catch (Exception e) {
            // Any exception thrown by parse becomes a PARSE_ERROR, and the success listener is
            // then not called.
            deliverError(new RequestError(RequestError.ErrorType.PARSE_ERROR));
            return;
        }
        final Listeners.Listener<T> listener = request.getListener();
        // Either listener may be null, in which case the result or error is dropped.
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    @Override
    void deliverError(RequestError error) {
        final Listeners.ErrorListener listener = request.getErrorListener();
        if (listener != null) {
            listener.onError(error);
        }
    }
}
