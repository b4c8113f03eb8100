package com.jalmemex.borderlight.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A full-screen callback that starts loading the next interstitial when an ad is dismissed. A
 * failure to show starts no reload.
 */
public final class ReloadCallback extends FullScreenContentCallback {
    final Activity activity;
    final InterstitialAds ads;

    public ReloadCallback(InterstitialAds ads, Activity activity) {
        this.ads = ads;
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        ads.loadAd(activity);
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adApiError) {
        super.onAdFailedToShowFullScreenContent(adApiError);
    }
}
