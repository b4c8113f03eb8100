/*
 * Tests the favorites feature from both ends. setUp loads a wallpaper list from StubServer through
 * the app's own Retrofit client. Each test then adds favorites, either with the preview screen's
 * heart or directly through the WallpaperDao held by BaseApplication. It checks the result by
 * building a new FavoriteActivity. Because favorites() rebuilds the screen on each call, every
 * check sees the database as it is at that moment.
 */
package com.jalmemex.borderlight.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.StubServer;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.api.ApiClient;
import com.jalmemex.borderlight.api.ApiService;
import com.jalmemex.borderlight.base.BaseApplication;
import com.jalmemex.borderlight.model.Wallpaper;
import com.jalmemex.borderlight.util.DatabaseHelper;
import com.jalmemex.borderlight.util.WallpaperDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    private List<Wallpaper> nature;
    private FavoriteActivity favorites;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The InterstitialAds singleton keeps its fields between tests, so they are cleared here
        // to give every test the same ad state.
        InterstitialAds.getInstance().currentState = 0;
        InterstitialAds.getInstance().interstitialAd = null;
        // Index 0 of this list is a free wallpaper and index 7 is a premium one, as
        // storeKeepsPremiumAndOneRowPerId asserts before relying on it.
        nature = ApiClient.getRetrofit().create(ApiService.class).getWallpapersByCategory(0, 1).execute().body();
    }

    private RecyclerView favorites() throws Exception {
        // The activity is kept in the field so that callers can read the intents it starts through
        // its shadow.
        favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = favorites.findViewById(R.id.listWallpaper);
        // Waits until every adapter item is bound as a child view, so
        // findViewHolderForAdapterPosition returns a holder for each row that is asserted on.
        StubServer.await(() -> list.getAdapter().getItemCount() == list.getChildCount());
        return list;
    }

    @Test
    public void previewHeartAddsAndRemovesFavorite() throws Exception {
        Wallpaper wallpaper = nature.get(0);
        WallpaperPreviewActivity preview = WallpaperPreviewActivityTest.open(wallpaper);
        ImageView heart = preview.findViewById(R.id.viewFavoriteImage);
        assertEquals(R.drawable.ic_non_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // The first click stores the favorite and swaps the icon. The second click, further down,
        // removes it and swaps the icon back.
        heart.performClick();
        assertEquals(R.drawable.ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        RecyclerView list = favorites();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(wallpaper.getTitle(), ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvWallpaperTitle)).getText().toString());

        heart.performClick();
        assertEquals(R.drawable.ic_non_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals(0, favorites().getAdapter().getItemCount());
    }

    @Test
    public void schemaUpgradeRecreatesTheFavoritesTable() {
        WallpaperDao store = BaseApplication.getDatabase();
        store.insertFavorite(nature.get(0));
        // Running onUpgrade from 1 to 2 on the live database drops the saved row. The insert that
        // succeeds afterwards proves the table was created again.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).onUpgrade(store.database, 1, 2);
        assertFalse(store.isFavorite(nature.get(0).getId()));
        store.insertFavorite(nature.get(0));
        assertTrue(store.isFavorite(nature.get(0).getId()));
    }

    @Test
    public void storeKeepsPremiumAndOneRowPerId() throws Exception {
        Wallpaper free = nature.get(0);
        Wallpaper premium = nature.get(7);
        assertFalse(free.isPremium());
        assertTrue(premium.isPremium());
        WallpaperDao store = BaseApplication.getDatabase();
        store.insertFavorite(free);
        store.insertFavorite(premium);
        // The same id is inserted again with the premium flag cleared. The list below must still
        // hold 2 rows, and the premium row must keep its stored flag.
        premium.setPremium(false);
        store.insertFavorite(premium);

        RecyclerView list = favorites();
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Each row click starts the preview with the stored wallpaper as a serialized extra,
            // so only the premium id reports isPremium.
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.viewWallpaper).performClick();
            Intent opened = shadowOf(favorites).getNextStartedActivity();
            Wallpaper listed = (Wallpaper) opened.getSerializableExtra("wallpaper");
            assertEquals(listed.getId().equals(premium.getId()), listed.isPremium());
        }
    }
}
