package com.tappx.net;

/**
 * A referrer request and how to process it.
 */
final class ReferrerRequest {

    /**
     * Ignore the stored state and the backoff, and change no stored state.
     */
    boolean force;

    /**
     * Stop after local verification.
     */
    boolean verifyOnly;

    /**
     * Log every step.
     */
    boolean debug;

    /**
     * Referrer to use instead of the loaded one, or null.
     */
    String referrer;
}
