package com.jalmemex.borderlight.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalmemex.borderlight.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Native ads in a caller's container, one request per loadNativeAd call.
 */
public final class NativeAds {
    private static NativeAds instance;

    private NativeAds() {
    }

    public static NativeAds getInstance() {
        if (instance == null) {
            instance = new NativeAds();
        }
        return instance;
    }

    /**
     * The container changes only when an ad loads: it is cleared first, so the ad replaces what
     * was there, as with the banner. A failed load leaves the container as it is.
     */
    public void loadNativeAd(final Context context, final LinearLayout linearLayout) {
        AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.adMobNative))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeAdView adView = new NativeAdView(context);
                        adView.setNativeAd(nativeAd);
                        linearLayout.removeAllViews();
                        linearLayout.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Nothing to undo: the container was not touched.
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
