package com.tappx.net;

/**
 * Campaign policy.
 */
public interface ReferrerPolicy {

    /**
     * @return whether referrer requests may be made.
     */
    boolean isAllowed();
}
