/*
 * Stores, removes and looks up favorite wallpapers by Id in the table DatabaseHelper creates,
 * through one writable connection opened in the constructor. The connection is public so the
 * application can close it at shutdown.
 */
package com.jalmemex.borderlight.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalmemex.borderlight.model.Wallpaper;

public final class WallpaperDao {
    private DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public WallpaperDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        // The first open can run onCreate or onUpgrade on the calling thread.
        database = dbHelper.getWritableDatabase();
    }

    public final void deleteFavorite(int id) {
        // An Id with no row deletes nothing and raises no error.
        database.delete("FavoriteWallpaper", "Id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * isPremium must not return null, because the value is unboxed. insert returns -1 instead of
     * throwing when a constraint fails, so a repeated Id or a null in a NOT NULL column leaves the
     * table unchanged.
     */
    public final void insertFavorite(Wallpaper wallpaper) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_ID, wallpaper.getId());
        values.put(DatabaseHelper.COLUMN_TITLE, wallpaper.getTitle());
        values.put(DatabaseHelper.COLUMN_TAGS, wallpaper.getTags());
        values.put(DatabaseHelper.COLUMN_DOWNLOADS, wallpaper.getDownloads());
        // Stores 1 when the wallpaper is not premium
        values.put(DatabaseHelper.COLUMN_PREMIUM, Integer.valueOf(!wallpaper.isPremium().booleanValue() ? 1 : 0));
        values.put(DatabaseHelper.COLUMN_RESOLUTION, wallpaper.getResolution());
        values.put(DatabaseHelper.COLUMN_IMAGE, wallpaper.getImage());
        values.put(DatabaseHelper.COLUMN_ORIGINAL, wallpaper.getOriginal());
        values.put(DatabaseHelper.COLUMN_THUMBNAIL, wallpaper.getThumbnail());
        values.put(DatabaseHelper.COLUMN_CREATED, wallpaper.getCreated());
        values.put(DatabaseHelper.COLUMN_SIZE, wallpaper.getSize());
        database.insert("FavoriteWallpaper", null, values);
    }

    public final boolean isFavorite(int id) {
        // The try block closes the cursor even when getCount throws.
        try (Cursor cursor = database.rawQuery("SELECT Id FROM FavoriteWallpaper WHERE Id =?", new String[]{String.valueOf(id)})) {
            return cursor.getCount() > 0;
        }
    }

}
