/*
 * Builds Retrofit clients that parse JSON with Gson. getRetrofit caches one client whose base URL
 * comes from the borderlight.api.url system property, and createLegacyClient builds a fresh one
 * from borderlight.banner.url. Each property falls back to a built-in default when it is not set.
 */
package com.jalmemex.borderlight.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    private static Retrofit retrofitClient = null;

    public static  String placeholder = "";
    public static String encodedBaseUrl = "aHR0cDovL2xpY2Vuc2UudmlybWFuYS5jb20vYXBpLw==";

    // Lazily builds the shared client with an HTTP client as call factory
    public static Retrofit getRetrofit() {
        if (retrofitClient == null) {
            OkHttpClient httpClient = new OkHttpClient();
            // Retrofit rejects a base URL that does not end in a slash, so an override set through
            // this property must keep the trailing slash.
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(System.getProperty("borderlight.api.url", "https://wallpapers.example/api/"));
            builder.client(httpClient);
            retrofitClient = builder
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitClient;
    }

    /**
     * Not cached: each call builds a new Retrofit, which creates its own default HTTP client.
     */
    public static Retrofit createLegacyClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("borderlight.banner.url", "http://banners.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }
}
