package com.jalmemex.borderlight;

import android.os.Looper;

import com.jalmemex.borderlight.api.ApiClient;
import com.jalmemex.borderlight.util.AppFiles;

import okhttp3.OkHttpClient;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts stubs/server/StubApiServer.java once per test JVM on a free port of this machine and
 * points the app's server settings at it.
 */
public final class StubServer {
    private static String base;

    public static synchronized String start() throws Exception {
        if (base == null) {
            Process process = new ProcessBuilder("java", "stubs/server/StubApiServer.java", "0")
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
            base = line.substring(line.indexOf("http://"));
        }
        // Retrofit delivers on the main thread only where it sees Android's VM name.
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("borderlight.api.url", base + "api/");
        System.setProperty("borderlight.banner.url", base);
        System.setProperty("borderlight.share.url", base + "share.png");
        // AppFiles keeps the external storage of the sandbox's first test: keep FileProvider's root on it
        ShadowEnvironment.setExternalStorageDirectory(AppFiles.getImageDirectory().getParentFile().getParentFile().toPath());
        return base;
    }

    /**
     * Makes the app's API requests whose path contains the given part fail as a lost connection,
     * or with null, serves them all again.
     */
    public static void failRequests(String pathPart) throws Exception {
        Field client = ApiClient.class.getDeclaredField("retrofitClient");
        client.setAccessible(true);
        client.set(null, pathPart == null ? null : ApiClient.getRetrofit().newBuilder()
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    if (chain.request().url().encodedPath().contains(pathPart)) {
                        throw new IOException("Connection lost");
                    }
                    return chain.proceed(chain.request());
                }).build()).build());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
