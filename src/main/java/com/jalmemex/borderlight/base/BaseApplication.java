package com.jalmemex.borderlight.base;

import android.app.Application;
import android.content.Context;

import com.a.b.e;
import com.a.e.b_2;
import com.a.g.a_2$1;
import com.a.h;
import com.jalmemex.borderlight.util.WallpaperDao;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class BaseApplication extends Application {
    private static WallpaperDao database;
    private static BaseApplication instance;



    public static WallpaperDao getDatabase() {
        return database;
    }

    /**
     * Runs before onCreate, so this call happens ahead of every other setup step in the
     * application.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        androidx.h.a_2.a(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        h.a_2 configBuilder = new h.a_2();
        configBuilder.a = 30000;
        configBuilder.b = 30000;
        h config = new h(configBuilder, (byte) 0);
        // Copy the built configuration into the library component
        Context applicationContext = getApplicationContext();
        com.a.e.a_2 component = com.a.e.a_2.a();
        component.a = config.a;
        component.b = config.b;
        component.c = config.c;
        component.d = config.d;
        // config.e decides both which object component.e gets and whether the background task
        // below is queued, so the two always agree.
        component.e = config.e ? new com.a.b.a_2(applicationContext) : new e();
        if (config.e) {
            com.a.a.a_2.a().a.b().execute(new a_2$1());
        }
        b_2.a();
        // Opens a writable database here. Until onCreate reaches this line, getDatabase returns
        // null.
        database = new WallpaperDao(getApplicationContext());
        // The completion listener does nothing, so startup does not wait for ads initialization.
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
        // Android does not call onTerminate on production devices, so this close is not a
        // guaranteed cleanup path.
        if (wallpaperDao.database != null && wallpaperDao.database.isOpen()) {
            wallpaperDao.database.close();
        }
    }

}
