/*
 * Fetches each added request's URL with a GET on a pool thread and posts the bytes, or a
 * NETWORK_ERROR, to the main looper for delivery. The pending list, locked on itself, ties the
 * threads together: add inserts, cancel removes, and the main-thread task delivers only if its own
 * remove succeeds. A request cancelled before that task runs is therefore never delivered.
 */
package com.tappx.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fetches each request's URL off the main thread and hands the result or the error to the request
 * on the main thread.
 */
final class RequestQueue {

    /**
     * Bound to the main looper, so every deliver and deliverError call made through post runs on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Requests not delivered nor cancelled yet.
     */
    private final List<NetworkRequest> pending = new ArrayList<>();

    void add(final NetworkRequest request) {
        synchronized (pending) {
            pending.add(request);
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A malformed URL throws MalformedURLException, itself an IOException, so it
                    // also arrives as a NETWORK_ERROR; other exception types are not caught here.
                    post(request, fetch(request.getUrl()), null);
                } catch (IOException e) {
                    post(request, null, new RequestError(RequestError.ErrorType.NETWORK_ERROR));
                }
            }
        });
    }

    void cancel(Request request) {
        synchronized (pending) {
            final Iterator<NetworkRequest> it = pending.iterator();
            while (it.hasNext()) {
                // Compares the wrapped request by identity and keeps iterating, so every matching
                // entry is removed.
                if (it.next().getRequest() == request) {
                    it.remove();
                }
            }
        }
    }

    private void post(final NetworkRequest request, final byte[] data, final RequestError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (!pending.remove(request)) {
                        // Cancelled
                        return;
                    }
                }
                if (error != null) {
                    request.deliverError(error);
                } else {
                    request.deliver(data);
                }
            }
        });
    }

    private static byte[] fetch(String url) throws IOException {
        final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 15 000 ms with an IOException, which add reports as
        // a network error.
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(15 * 1000);
        try (InputStream in = conn.getInputStream()) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies 16 KiB chunks until read returns -1, keeping the whole body in memory.
            final byte[] data = new byte[1024 * 16];
            int count;
            while ((count = in.read(data)) != -1) {
                out.write(data, 0, count);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
