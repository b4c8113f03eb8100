/*
 * Sends requests either straight to a RequestQueue or after a delay through a DelayQueue, and
 * cancels them from whichever of the two holds them. enqueueDelayed records each task in
 * pending.tasks keyed by its request, which is how cancel tells a still-waiting request from one
 * already handed to the queue.
 */
package com.tappx.net;

import android.content.Context;

public final class RequestDispatcher implements RequestListener {
    private final RequestQueue queue;
    private final DelayQueue pending;

    public RequestDispatcher(Context context) {
        this(QueueFactory.create(context), new DelayQueue());
    }

    RequestDispatcher(RequestQueue queue, DelayQueue pending) {
        this.pending = pending;
        this.queue = queue;
        // Links the DelayQueue back to this dispatcher.
        this.pending.owner = this;
    }

    private boolean isHttpUrl(final String url) {
        // A prefix check only, so https URLs pass as well.
        return url != null && url.startsWith("http");
    }

    @Override
    public final void enqueue(final Request<?> request) {
        // Rejected requests never reach the queue; the error listener, if set, gets a PARSE_ERROR
        // at once.
        if (!isHttpUrl(request.getUrl())) {
            final Listeners.ErrorListener listener = request.getErrorListener();
            if (listener != null) {
                listener.onError(new RequestError(RequestError.ErrorType.PARSE_ERROR));
            }
            return;
        }

        final NetworkRequest networkRequest = new NetworkRequestAdapter<>(request);
        networkRequest.attach(request);
        queue.add(networkRequest);
    }

    @Override
    public final void enqueueDelayed(final Request<?> request, final int delay) {
        final DelayQueue.DelayedTask task = new DelayQueue.DelayedTask(pending, request);
        // The map entry is what lets cancel unschedule the task before it runs.
        pending.tasks.put(request, task);
        pending.handler.postDelayed(task, delay);
    }

    @Override
    public final void cancel(final Request request) {
        // A still delayed request is only unscheduled
        final Runnable task = pending.tasks.remove(request);
        if (task != null) {
            pending.handler.removeCallbacks(task);
            return;
        }
        queue.cancel(request);
    }
}
