/*
 * Lists the wallpapers stored in the FavoriteWallpaper table in a one-column grid. onCreate sets
 * the layout and runs loadFavorites, which reads every row through the application's WallpaperDao
 * database, turns each row into a Wallpaper, closes the cursor and hands the list to a
 * WallpaperAdapter. onStart and onBackPressed both go through the InterstitialAds singleton:
 * onStart shows or loads an ad, and on back the screen finishes only after the ad's close
 * callback.
 */
package com.jalmemex.borderlight.ui.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.ads.BannerAds;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.ads.ReloadCallback;
import com.jalmemex.borderlight.base.BaseApplication;
import com.jalmemex.borderlight.model.Wallpaper;
import com.jalmemex.borderlight.ui.adapter.WallpaperAdapter;
import com.jalmemex.borderlight.util.WallpaperDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the wallpapers saved as favorites.
 */
public class FavoriteActivity extends AppCompatActivity {

    private Activity activity;
    private GridLayoutManager layoutManager;
    private RecyclerView wallpaperList;
    private WallpaperAdapter adapter;
    /**
     * Filled by loadFavorites; rows are appended, so a second call would add them again.
     */
    private List<Wallpaper> wallpapers = new ArrayList<>();
    private Cursor cursor;

    /**
     * Queries the columns listed below with no selection or ordering, so every favorite row comes
     * back in whatever order SQLite returns it.
     */
    private void loadFavorites() {
        WallpaperDao wallpaperDao = BaseApplication.getDatabase();
        String tableName = "FavoriteWallpaper";
        String[] columns = {"Id", "Title", "Tags", "Downloads", "Premium", "Resolution",
                "Image", "Original", "Thumbnail", "Created", "Size"};
        SQLiteDatabase database = wallpaperDao.database;
        Cursor cursor = database.query(tableName, columns, null, null, null, null, null);
        if (cursor != null) cursor.moveToFirst();
        this.cursor = cursor;
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        try {
            LinearLayout layout = findViewById(R.id.viewBannerAdLayout);
            BannerAds.loadBanner(this.activity, layout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        layoutManager = new GridLayoutManager(this.activity, 1);
        wallpaperList = findViewById(R.id.listWallpaper);
        wallpaperList.setLayoutManager(layoutManager);
        // Values are fetched by column name, so the order of the columns array does not matter; an
        // empty table skips the loop and leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                Wallpaper wallpaper = new Wallpaper();
                wallpaper.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                wallpaper.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                wallpaper.setTags(cursor.getString(cursor.getColumnIndex("Tags")));
                wallpaper.setDownloads(cursor.getInt(cursor.getColumnIndex("Downloads")));
                // Premium is true for any stored value other than 1, so 0 gives true and 1 gives
                // false.
                wallpaper.setPremium(cursor.getInt(cursor.getColumnIndex("Premium")) != 1);
                wallpaper.setResolution(cursor.getString(cursor.getColumnIndex("Resolution")));
                wallpaper.setImage(cursor.getString(cursor.getColumnIndex("Image")));
                wallpaper.setOriginal(cursor.getString(cursor.getColumnIndex("Original")));
                wallpaper.setThumbnail(cursor.getString(cursor.getColumnIndex("Thumbnail")));
                wallpaper.setCreated(cursor.getString(cursor.getColumnIndex("Created")));
                wallpaper.setSize(cursor.getString(cursor.getColumnIndex("Size")));
                wallpapers.add(wallpaper);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once every row has been copied into Wallpaper objects, which the
        // adapter then reads instead of the cursor.
        this.cursor.close();
        adapter = new WallpaperAdapter(wallpapers, this.activity);
        wallpaperList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // finish is left to the ad close callback, so the screen stays open until onClosed runs.
        InterstitialAds.getInstance().showAd(activity, new InterstitialAds.OnAdClosedListener() {
            @Override
            public void onClosed() {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_favorite);
        // Called from the main thread, runOnUiThread runs loadFavorites at once, so the list is
        // built before onCreate returns.
        runOnUiThread(() -> loadFavorites());
    }

    @Override
    public void onStart() {
        super.onStart();
        InterstitialAds interstitialAds = InterstitialAds.getInstance();
        Activity activity = this.activity;
        // Show a loaded interstitial, otherwise start loading one unless a load is already running
        if (interstitialAds.interstitialAd != null && interstitialAds.currentState == interstitialAds.loadedState) {
            interstitialAds.interstitialAd.show(activity);
        } else {
            // Returning here also skips attaching the reload callback below.
            if (interstitialAds.currentState == interstitialAds.loadingState) {
                return;
            }
            interstitialAds.loadAd(activity);
        }
        // ReloadCallback is attached only if an ad object exists at this point, after the show or
        // load call above.
        if (interstitialAds.interstitialAd != null) {
            interstitialAds.interstitialAd.setFullScreenContentCallback(new ReloadCallback(interstitialAds, activity));
        }
    }
}
