/*
 * Tests the category wallpaper grid. setUp resets the ad singleton. The test starts the activity
 * with the first category from the API as its extra, then checks paging, the ad slot layout and a
 * refresh. assertAdSlots is shared with LatestWallpaperActivityTest.
 */
package com.jalmemex.borderlight.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.StubServer;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.api.ApiClient;
import com.jalmemex.borderlight.api.ApiService;
import com.jalmemex.borderlight.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperCategoryActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        InterstitialAds.getInstance().currentState = 0;
        InterstitialAds.getInstance().interstitialAd = null;
    }

    /** Wallpapers everywhere except a full-width ad slot at every index that is 6 mod 7. */
    static void assertAdSlots(RecyclerView list, int count) {
        // The cast requires a GridLayoutManager, because the span size of each index is read from
        // its SpanSizeLookup.
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(count, list.getAdapter().getItemCount());
        for (int i = 0; i < count; i++) {
            // For a count of 11 only index 6 is an ad slot. For 34 the slots are 6, 13, 20 and 27.
            // A slot has view type 0 and span size 2, and a wallpaper has type 1 and span size 1.
            boolean slot = i % 7 == 6;
            assertEquals("type at " + i, slot ? 0 : 1, list.getAdapter().getItemViewType(i));
            assertEquals("span at " + i, slot ? 2 : 1, grid.getSpanSizeLookup().getSpanSize(i));
        }
    }

    @Test
    public void categoryGridPagesWithAdSlotAndRefreshes() throws Exception {
        Category nature = ApiClient.getRetrofit().create(ApiService.class).getCategories().execute().body().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperCategoryActivity.class)
                .putExtra("category", nature);
        WallpaperCategoryActivity activity = Robolectric.buildActivity(WallpaperCategoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.listWallpaper);
        StubServer.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Nature", ((Toolbar) activity.findViewById(R.id.viewToolBarLayout)).getTitle());
        assertAdSlots(list, 11);
        // The activity's wallpapers list is read directly to confirm which server page is loaded:
        // the first page starts with id 1.
        assertEquals(1, (int) activity.wallpapers.get(0).getId());

        list.scrollBy(0, 100000);
        // The scroll loads the next page. It adds one item, for 12 in all, and the item at index
        // 11 has id 36.
        StubServer.await(() -> list.getAdapter().getItemCount() > 11);
        assertAdSlots(list, 12);
        assertEquals(36, (int) activity.wallpapers.get(11).getId());

        // After a refresh the grid is back to the first page's 11 items, starting again at id 1.
        activity.onRefresh();
        StubServer.await(() -> list.getAdapter().getItemCount() == 11);
        assertAdSlots(list, 11);
        assertEquals(1, (int) activity.wallpapers.get(0).getId());
    }
}
