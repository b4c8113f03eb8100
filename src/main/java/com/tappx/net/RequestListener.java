package com.tappx.net;

/**
 * Takes requests to run.
 */
public interface RequestListener {

    /**
     * Run a request now.
     */
    void enqueue(Request<?> request);

    /**
     * Run a request after a delay.
     *
     * @param delay Delay in ms.
     */
    void enqueueDelayed(Request<?> request, int delay);

    /**
     * Cancel a request not delivered yet.
     */
    void cancel(Request request);
}
