/*
 * Keeps one interstitial ad in a lazily created shared object and tracks load progress in
 * currentState, which loadAd and its callbacks set and showAd reads. showAd shows a loaded ad.
 * While a load is running it goes straight to the listener; otherwise it starts a load. The
 * listener runs when the ad closes or fails to show, or at once when no ad is held. A dismissal
 * clears the ad and starts the next load, so the object moves between loading and loaded.
 */
package com.jalmemex.borderlight.ads;

import android.app.Activity;
import android.content.Context;

import com.jalmemex.borderlight.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialAds {
    private static InterstitialAds instance;
    // Load states: 0 initial, 1 loaded, 2 failed, 3 loading
    private int state = 0;
    public InterstitialAd interstitialAd = null;
    /**
     * Starts at 0, the initial state, so the first showAd takes the load branch.
     */
    public int currentState = state;
    public int loadedState = 1;
    public int loadingState = 3;
    int failedState = 2;

    public interface OnAdClosedListener {
        public void onClosed();
    }

    private InterstitialAds() {
    }

    public static InterstitialAds getInstance() {
        if (instance == null) {
            instance = new InterstitialAds();

        }
        return instance;
    }

    /**
     * listener must be non-null on the loading path and when no ad is held, because there it is
     * called without a check. Example: a first call with currentState 0 and no ad runs loadAd,
     * which sets currentState to 3. interstitialAd is still null, so the listener runs at once. A
     * call after onAdLoaded shows the ad.
     */
    public final void showAd(final Activity context, final OnAdClosedListener listener) {
        if (interstitialAd != null && currentState == loadedState) {
            interstitialAd.show(context);
        } else if (currentState == loadingState) {
            listener.onClosed();
            return;
        } else {
            loadAd(context);
        }

        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public final void onAdDismissedFullScreenContent() {
                    if (listener != null) {
                        listener.onClosed();
                    }
                    // A shown ad is used up. Starts loading the next ad after a dismissal, so a
                    // later showAd can find one ready.
                    interstitialAd = null;
                    loadAd(context);
                    super.onAdDismissedFullScreenContent();
                }

                @Override
                public final void onAdFailedToShowFullScreenContent(AdError adApiError) {
                    // Drops the ad without starting a load, and currentState stays loaded. The
                    // next showAd therefore fails the null check and reaches the load branch.
                    interstitialAd = null;
                    if (listener != null) {
                        listener.onClosed();
                    }
                    super.onAdFailedToShowFullScreenContent(adApiError);
                }

                @Override
                public final void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
        } else {
            listener.onClosed();
        }
    }

    public final void loadAd(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Set before the request so that a showAd arriving meanwhile takes the loading branch
        // instead of starting a second load.
        currentState = loadingState;
        MobileAds.initialize(context);
        InterstitialAd.load(context, context.getResources().getString(R.string.adMobInterstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public final void onAdLoaded(InterstitialAd mInterstitialAd) {
                interstitialAd = mInterstitialAd;
                currentState = loadedState;
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                // The next showAd takes the reload branch, because currentState is no longer loaded.
                currentState = failedState;
            }
        });
    }
}
