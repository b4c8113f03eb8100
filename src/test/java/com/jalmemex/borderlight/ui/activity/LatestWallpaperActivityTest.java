/*
 * Tests the latest wallpapers screen. setUp builds the activity and waits until the first page has
 * loaded. The tests then check its content against a direct API call, and check the ad slot layout
 * across paging and a refresh.
 */
package com.jalmemex.borderlight.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.StubServer;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.api.ApiClient;
import com.jalmemex.borderlight.api.ApiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LatestWallpaperActivityTest {
    private LatestWallpaperActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        InterstitialAds.getInstance().currentState = 0;
        InterstitialAds.getInstance().interstitialAd = null;
        activity = Robolectric.buildActivity(LatestWallpaperActivity.class).setup().get();
        list = activity.findViewById(R.id.listWallpaper);
        StubServer.await(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void latestScreenFillsFromServer() throws Exception {
        assertEquals("Latest", ((Toolbar) activity.findViewById(R.id.viewToolBarLayout)).getTitle());
        assertEquals(11, list.getAdapter().getItemCount());
        // A holder for position 0 exists only after the list has laid out its rows, so this waits
        // for one before reading the title.
        StubServer.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The expected title is fetched from the same server page through the app's API client,
        // rather than written out here.
        String first = ApiClient.getRetrofit().create(ApiService.class).getWallpapers(0).execute().body().get(0).getTitle();
        assertEquals(first, ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvWallpaperTitle)).getText().toString());
    }

    @Test
    public void adSlotsStayEverySeventhItemAcrossPagesAndAfterRefresh() throws Exception {
        // Scrolling far past the end triggers the next page load. Two scrolls give 34 items, with
        // ad slots at indices 6, 13, 20 and 27.
        list.scrollBy(0, 100000);
        StubServer.await(() -> list.getAdapter().getItemCount() > 11);
        list.scrollBy(0, 100000);
        StubServer.await(() -> list.getAdapter().getItemCount() > 23);
        WallpaperCategoryActivityTest.assertAdSlots(list, 34);

        // A refresh drops the loaded pages and returns to the 11 items of the first page. The ad
        // slot stays at index 6.
        activity.onRefresh();
        StubServer.await(() -> list.getAdapter().getItemCount() == 11);
        WallpaperCategoryActivityTest.assertAdSlots(list, 11);
    }
}
