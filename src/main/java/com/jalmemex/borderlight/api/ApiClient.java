package com.jalmemex.borderlight.api;

import b.e;
import b.w;

import d.m;
import d.o;

public final class ApiClient {
    private static m retrofitClient = null;

    public static  String placeholder = "";
    public static String encodedBaseUrl = "aHR0cDovL2xpY2Vuc2UudmlybWFuYS5jb20vYXBpLw==";

    // Lazily builds the shared client with an HTTP client as call factory
    public static m getRetrofit() {
        // Built once on first use and returned unchanged after that. Later calls cannot change its
        // base URL.
        if (retrofitClient == null) {
            w httpClient = new w();
            m.a_2 builder = new m.a_2().a("https://wallpapers.example/api/");
            builder.a = o.a((e.a_2) o.a(httpClient, "client == null"), "factory == null");
            retrofitClient = builder
                    .a(d.a.a.a_2.a())
                    .a();
        }
        return retrofitClient;
    }

    /**
     * Builds a new client on every call, with its own base URL and no custom call factory, and
     * never caches it.
     */
    public static m createLegacyClient() {
        return new m.a_2()
                .a("http://banners.example/")
                .a(d.a.a.a_2.a())
                .a();

    }
}
