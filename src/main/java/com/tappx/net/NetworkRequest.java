package com.tappx.net;

/**
 * A request as the {@link RequestQueue} runs it.
 */
abstract class NetworkRequest {

    /**
     * The request this one answers, by which it is cancelled.
     */
    private Request request;

    final void attach(Request request) {
        this.request = request;
    }

    final Request getRequest() {
        return request;
    }

    abstract String getUrl();

    /**
     * Hand the fetched data to the request (main thread).
     */
    abstract void deliver(byte[] data);

    /**
     * Hand the error to the request (main thread).
     */
    abstract void deliverError(RequestError error);
}
