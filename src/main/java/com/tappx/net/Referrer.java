package com.tappx.net;

import android.content.Intent;

/**
 * Install referrer handling.
 */
public interface Referrer {

    /**
     * Start collecting the referrer, unless already done.
     */
    void start();

    /**
     * Handle an install referrer intent.
     *
     * @param intent Referrer intent.
     */
    void onInstallIntent(Intent intent);
}
