package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView. No ad network is reachable,
 * so a load never fills it: the view stays empty.
 */
public final class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Asks for a banner. No ad network answers, so nothing is added and the view stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
