/*
 * Tests ImageDownloadTask against a raw socket server. Each request gets a fixed 200 response of
 * type image/png with a 5-byte body. download runs the task with a callback that records success
 * or failure in an AtomicReference, and waits until it is set. The test checks the name of the
 * saved file in the external Pictures folder and the result for an unreachable host.
 */
package com.tappx.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.jalmemex.borderlight.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTaskTest {

    private Boolean download(String url) throws Exception {
        // The callback runs on another thread, so its result is published through an
        // AtomicReference that the polling loop can see.
        AtomicReference<Boolean> result = new AtomicReference<>();
        new ImageDownloadTask(RuntimeEnvironment.getApplication(), new ImageDownloadTask.Callback() {
            public void onSuccess() { result.set(true); }
            public void onFailure() { result.set(false); }
        }).execute(url);
        StubServer.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void savesImageNamedByContentTypeOrFails() throws Exception {
        // Raw server: the JDK HttpServer would send "Content-type"
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Reads request lines until the blank line that ends the headers. The
                        // request itself is ignored.
                        while (!in.readLine().isEmpty()) { }
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\n"
                                + "Content-Length: 5\r\nConnection: close\r\n\r\nhello").getBytes());
                    }
                }
            } catch (Exception ignored) { }
        });
        // As a daemon thread the accept loop cannot keep the JVM alive. It ends when accept fails
        // after server.close().
        thread.setDaemon(true);
        thread.start();
        String base = "http://127.0.0.1:" + server.getLocalPort() + "/";
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");

        // The path "pic" has no extension, so the task names the file from the image/png content
        // type: pic.png.
        assertEquals(true, download(base + "pic"));
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(new File(pictures, "pic.png").toPath()));
        // A name that already ends in .png is kept as "a.png".
        assertEquals(true, download(base + "a.png"));
        assertEquals(true, new File(pictures, "a.png").exists());
        // Nothing listens on port 1, so the connection fails and the callback reports failure.
        assertEquals(false, download("http://127.0.0.1:1/dead"));
        server.close();
    }
}
