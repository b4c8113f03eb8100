package com.tappx.net;

/**
 * Verifier to validate tokens.
 */
public interface ReferrerVerifier {

    /**
     * @param token Encoded token.
     * @return whether the token is valid.
     */
    boolean check(String token);

    /**
     * @param token Encoded token.
     * @return a description of the token, for the log.
     */
    String describe(String token);
}
