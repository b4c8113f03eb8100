package com.google.android.gms.ads.nativead;

/**
 * Stand-in for Google Mobile Ads' nativead.NativeAd. No ad network is reachable, so none is ever
 * loaded.
 */
public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
