/*
 * Tests the InterstitialAds singleton through its currentState and interstitialAd fields. The
 * tests check that showAd never blocks the caller: with no ad loaded it starts a load and calls
 * the listener at once. They also check that a shown ad is not reused after a failed reload, and
 * that the favourites screen starts a load on start unless one is already running. Load results
 * arrive through the main looper, so each test idles it before checking the failed state.
 */
package com.jalmemex.borderlight.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jalmemex.borderlight.ui.activity.FavoriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    private final InterstitialAds ads = InterstitialAds.getInstance();

    @Before
    public void setUp() {
        // The singleton keeps its state across tests in the same JVM, so each test starts from
        // state 0 with no ad.
        ads.currentState = 0;
        ads.interstitialAd = null;
    }

    @Test
    public void showAdLoadsTellsListenerAndReloadsAfterFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] closed = {0};
        // With no ad loaded, showAd is expected to begin loading and call the listener
        // immediately, which takes the count to 1.
        ads.showAd(activity, () -> closed[0]++);
        assertEquals(ads.loadingState, ads.currentState);
        assertEquals(1, closed[0]);

        // A second call while a load is running must also close at once instead of waiting; the
        // count reaches 2.
        ads.showAd(activity, () -> closed[0]++);
        assertEquals(ads.loadingState, ads.currentState);
        assertEquals(2, closed[0]);

        // Idling delivers the load's outcome, which the test expects to be a failure; a later
        // showAd must then start a fresh load.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ads.failedState, ads.currentState);
        closed[0] = 0;
        ads.showAd(activity, () -> closed[0]++);
        assertEquals(ads.loadingState, ads.currentState);
        assertEquals(1, closed[0]);
    }

    @Test
    public void shownAdIsNotReusedAfterAFailedReload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenContentCallback[] callback = {null};
        // A stub ad whose show does nothing and which keeps the callback it is given, so the test
        // can fire the dismiss by hand.
        ads.interstitialAd = new InterstitialAd() {
            public void show(Activity activity) {
            }

            public void setFullScreenContentCallback(FullScreenContentCallback contentCallback) {
                callback[0] = contentCallback;
            }
        };
        ads.currentState = ads.loadedState;
        int[] closed = {0};
        ads.showAd(activity, () -> closed[0]++);
        // Dismissing the ad should call the listener and start a reload, which is expected to fail
        // once the looper idles.
        callback[0].onAdDismissedFullScreenContent();
        assertEquals(1, closed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ads.failedState, ads.currentState);

        // If the shown ad were reused, its no-op show would leave the count at 1, so reaching 2
        // proves the listener was called directly.
        ads.showAd(activity, () -> closed[0]++);
        assertEquals(2, closed[0]);
    }

    @Test
    public void favoriteScreenStartLoadsUnlessLoading() {
        ActivityController<FavoriteActivity> favorites = Robolectric.buildActivity(FavoriteActivity.class).setup();
        // Setting up the favourites screen is expected to have started a load that has already
        // failed.
        assertEquals(ads.failedState, ads.currentState);

        ads.currentState = ads.loadingState;
        // Restarting runs onStart again; a second load would be expected to end in failedState, so
        // still being loading shows none was begun.
        favorites.pause().stop().restart().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ads.loadingState, ads.currentState);
    }
}
