/*
 * Runs RequestDispatcher against a local StubServer and against addresses that cannot succeed. It
 * uses a request whose parse keeps characters 1 to 3 of the body and whose callbacks store either
 * that text or the error type. The tests check delivery of a parsed body, a network failure, an
 * immediate failure for a non-http scheme, and that enqueueDelayed waits out its delay unless
 * cancelled.
 */
package com.tappx.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalmemex.borderlight.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

    private static Request<String> request(String url, AtomicReference<Object> out) {
        return new Request<String>(url, out::set, error -> out.set(error.getType())) {
            @Override
            protected String parse(byte[] data) {
                // ISO-8859-1 maps each byte to one char, so a PNG body, whose signature holds
                // "PNG" at bytes 1 to 3, parses to "PNG".
                return new String(data, StandardCharsets.ISO_8859_1).substring(1, 4);
            }
        };
    }

    @Test
    public void fetchesParsesAndDelivers() throws Exception {
        RequestDispatcher dispatcher = new RequestDispatcher(RuntimeEnvironment.getApplication());
        AtomicReference<Object> png = new AtomicReference<>();
        dispatcher.enqueue(request(StubServer.start() + "share.png", png));
        StubServer.await(() -> png.get() != null);
        assertEquals("PNG", png.get());

        AtomicReference<Object> dead = new AtomicReference<>();
        // Port 1 on the loopback address refuses the connection, which surfaces as NETWORK_ERROR.
        dispatcher.enqueue(request("http://127.0.0.1:1/x", dead));
        StubServer.await(() -> dead.get() != null);
        assertEquals(RequestError.ErrorType.NETWORK_ERROR, dead.get());

        AtomicReference<Object> ftp = new AtomicReference<>();
        dispatcher.enqueue(request("ftp://127.0.0.1/x", ftp));
        // There is no await here because an ftp URL fails with PARSE_ERROR during enqueue itself.
        assertEquals(RequestError.ErrorType.PARSE_ERROR, ftp.get());
    }

    @Test
    public void delayedRequestRunsAfterItsDelayUnlessCancelled() {
        RequestDispatcher dispatcher = new RequestDispatcher(RuntimeEnvironment.getApplication());
        // Non-http URLs fail on the main thread as soon as they are enqueued
        AtomicReference<Object> delayed = new AtomicReference<>();
        AtomicReference<Object> cancelled = new AtomicReference<>();
        dispatcher.enqueueDelayed(request("ftp://127.0.0.1/a", delayed), 1000);
        Request<String> dropped = request("ftp://127.0.0.1/b", cancelled);
        dispatcher.enqueueDelayed(dropped, 1000);
        dispatcher.cancel(dropped);

        // At 999 ms the delay has not run out, so the request has not been tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(delayed.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(RequestError.ErrorType.PARSE_ERROR, delayed.get());
        // The cancelled request never fails, which shows cancel removed it before its delay ran
        // out.
        assertNull(cancelled.get());
    }
}
