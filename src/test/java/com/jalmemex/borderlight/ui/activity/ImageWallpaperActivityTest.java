/*
 * Tests the image wallpaper screen. Its category list and its wallpaper grid are filled by
 * separate requests to StubServer. The first test waits for both, checks the counts and opens a
 * category. The second makes the category request fail and checks that the grid still loads.
 */
package com.jalmemex.borderlight.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.StubServer;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageWallpaperActivityTest {

    @Test
    public void listsCategoriesAndWallpapersAndOpensACategory() throws Exception {
        StubServer.start();
        InterstitialAds.getInstance().currentState = 0;
        InterstitialAds.getInstance().interstitialAd = null;
        ImageWallpaperActivity activity = Robolectric.buildActivity(ImageWallpaperActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.viewCategoryListView);
        RecyclerView wallpapers = activity.findViewById(R.id.listWallpaper);
        // Waits for a bound category row as well as a non-empty wallpaper list, because the first
        // row's view is clicked below.
        StubServer.await(() -> wallpapers.getAdapter().getItemCount() > 0
                && categories.findViewHolderForAdapterPosition(0) != null);
        assertEquals(6, categories.getAdapter().getItemCount());
        // The grid reports 11 items, which includes the full-width ad slot that
        // WallpaperCategoryActivityTest.assertAdSlots expects at index 6.
        assertEquals(11, wallpapers.getAdapter().getItemCount());

        View first = categories.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Nature", ((TextView) first.findViewById(R.id.viewCategoryText)).getText().toString());
        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperCategoryActivity.class.getName(), started.getComponent().getClassName());
        // The category is passed on as a serializable extra named "category". The first entry,
        // Nature, has id 1.
        assertEquals(1, (int) ((Category) started.getSerializableExtra("category")).getId());
        // A single click must start exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lostCategoryRequestTellsAndStillListsWallpapers() throws Exception {
        StubServer.start();
        // Only "category/all" fails. The wallpaper request still succeeds, and the toast reports
        // the lost category list.
        StubServer.failRequests("category/all");
        RecyclerView wallpapers = Robolectric.buildActivity(ImageWallpaperActivity.class).setup().get()
                .findViewById(R.id.listWallpaper);
        StubServer.await(() -> wallpapers.getAdapter().getItemCount() > 0);
        // The failure is cleared after loading so that it cannot affect later requests.
        StubServer.failRequests(null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(11, wallpapers.getAdapter().getItemCount());
    }
}
