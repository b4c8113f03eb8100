package com.tappx.net;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests waiting for their delay to pass.
 */
final class DelayQueue {

    /**
     * Runs the requests once their delay is up.
     */
    RequestListener owner;

    /**
     * Scheduled task of each waiting request.
     */
    final Map<Request, Runnable> tasks = new HashMap<>();

    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Enqueues its request through the owner when its delay is up.
     */
    static final class DelayedTask implements Runnable {

        private final DelayQueue queue;
        private final Request request;

        DelayedTask(DelayQueue queue, Request request) {
            this.queue = queue;
            this.request = request;
        }

        @Override
        public void run() {
            queue.tasks.remove(request);
            queue.owner.enqueue(request);
        }
    }
}
