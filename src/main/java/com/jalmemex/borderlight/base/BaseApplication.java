/*
 * Sets up process-wide services at app start: multidex, the file downloader, the favorites
 * database and the ads SDK. A static getter exposes the database, and onTerminate closes the
 * connection that onCreate opened.
 */
package com.jalmemex.borderlight.base;

import android.app.Application;
import android.content.Context;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.jalmemex.borderlight.util.WallpaperDao;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class BaseApplication extends Application {
    private static WallpaperDao database;
    private static BaseApplication instance;



    /**
     * Returns null until onCreate has run.
     */
    public static WallpaperDao getDatabase() {
        return database;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Running in attachBaseContext, before onCreate, makes classes in secondary dex files
        // loadable by the time onCreate needs them.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Both timeouts are 30000 ms, that is 30 seconds.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder().setReadTimeout(30000).setConnectTimeout(30000).build();
        PRDownloader.initialize(getApplicationContext(), config);
        database = new WallpaperDao(getApplicationContext());
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public final void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WallpaperDao wallpaperDao = database;
        // Android calls onTerminate only in emulated processes, so on a device the database
        // usually stays open until the process ends.
        if (wallpaperDao.database != null && wallpaperDao.database.isOpen()) {
            wallpaperDao.database.close();
        }
    }

}
