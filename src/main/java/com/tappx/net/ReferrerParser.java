package com.tappx.net;

/**
 * Referrer token parser.
 */
public interface ReferrerParser {

    /**
     * Extract the token of a referrer response.
     *
     * @param response Loaded referrer data.
     * @param store    Whether the token is to be kept, not only verified.
     * @return the token, or null when there is none.
     */
    String parse(ReferrerResponse response, boolean store);
}
