package com.tappx.net;

/**
 * The library strings are hidden on purpose: decrypt decodes nothing and returns its argument as it is.
 */
final class Crypto {

    private Crypto() {
    }

    static String decrypt(String data) {
        return data;
    }
}
