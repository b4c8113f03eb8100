/*
 * Mutable holder for the referrer string a loader produced; it stays null until set.
 */
package com.tappx.net;

/**
 * Loaded referrer data.
 */
public class ReferrerResponse {

    private String referrer;

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
