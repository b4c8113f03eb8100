package com.tappx.net;

/**
 * Provides current timestamp.
 */
public interface Clock {

    /**
     * @return current time in ms.
     */
    long now();
}
