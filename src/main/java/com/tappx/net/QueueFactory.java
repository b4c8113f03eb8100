/*
 * Builds a new RequestQueue on each call, so callers never share a pending list.
 */
package com.tappx.net;

import android.content.Context;

/**
 * Creates request queues.
 */
final class QueueFactory {

    private QueueFactory() {
    }

    static RequestQueue create(Context context) {
        return new RequestQueue();
    }
}
