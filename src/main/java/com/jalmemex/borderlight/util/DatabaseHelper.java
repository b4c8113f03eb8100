/*
 * Creates and versions the SQLite file that holds the favorite wallpapers table. WallpaperDao
 * opens it and names columns through the constants here.
 */
package com.jalmemex.borderlight.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    static final String COLUMN_CREATED = "Created";
    static final String COLUMN_DOWNLOADS = "Downloads";
    static final String COLUMN_IMAGE = "Image";
    static final String COLUMN_ID = "Id";
    static final String COLUMN_ORIGINAL = "Original";
    static final String COLUMN_PREMIUM = "Premium";
    static final String COLUMN_RESOLUTION = "Resolution";
    static final String COLUMN_SIZE = "Size";
    static final String COLUMN_TAGS = "Tags";
    static final String COLUMN_THUMBNAIL = "Thumbnail";
    static final String COLUMN_TITLE = "Title";
    private static final String DATABASE_NAME = "ContentCollector.db";

    public DatabaseHelper(Context context) {
        // Version 1. Raising it makes SQLiteOpenHelper run onUpgrade on existing installs.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Id is INTEGER PRIMARY KEY, so it serves as the row id and a second row with the same Id
        // is rejected. Title, Premium, Image, Original and Thumbnail must be non-null.
        db.execSQL("create table " + "FavoriteWallpaper" + "(" + "Id" + " INTEGER PRIMARY KEY, " + "Title" + " TEXT NOT NULL, Tags TEXT, Downloads INTEGER, Premium INTEGER NOT NULL, Resolution TEXT, Image TEXT NOT NULL, Original TEXT NOT NULL, Thumbnail TEXT NOT NULL, Created TEXT, Size TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table discards every saved favorite on any version increase.
        db.execSQL("DROP TABLE IF EXISTS FavoriteWallpaper");
        onCreate(db);
    }

}
