package com.jalmemex.borderlight.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A full-screen callback that starts loading the next interstitial when an ad is dismissed. A
 * failure to show starts no reload; it drops the ad, so the next showAd loads one.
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
        // A shown ad is used up
        ads.interstitialAd = null;
        ads.loadAd(activity);
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adApiError) {
        ads.interstitialAd = null;
        super.onAdFailedToShowFullScreenContent(adApiError);
    }
}
