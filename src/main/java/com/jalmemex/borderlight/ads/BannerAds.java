/*
 * Builds a standard-size banner ad view, starts its ad request and makes it the only child of a
 * caller's layout. loadBanner is static and needs no instance, and getInstance hands out a lazily
 * created object that holds no state.
 */
package com.jalmemex.borderlight.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalmemex.borderlight.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAds {
    private static BannerAds instance;

    private BannerAds() {
    }

    public static BannerAds getInstance() {
        if (instance == null) {
            instance = new BannerAds();
        }
        return instance;
    }

    public static void loadBanner(Context context, LinearLayout linearLayout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getResources().getString(R.string.adMobBanner));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Clearing the layout first means repeated calls replace the old banner instead of
        // stacking a new one under it.
        linearLayout.removeAllViews();
        linearLayout.addView(adView);
    }
}
