/*
 * Boots the stub server, then the launcher activity named by the package's launch intent. It runs
 * the main looper until the home screen's two lists and slider have data, and then for a fixed two
 * seconds more. It then prints each visible text and the three item counts, and renders the decor
 * view into a PNG. Both waits go through StubServer.await, which gives up after ten seconds
 * without failing.
 */
package com.jalmemex.borderlight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: the stub API server, then the app from its manifest's launcher (the application,
 * then the launcher activity); prints what the first screen shows and writes target/home.png.
 * Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenShow {

    @Test
    public void show() throws Exception {
        // Must run before the activity is built, because start sets the system properties that
        // point the app at the stub server.
        System.out.println("Stub API server: " + StubServer.start());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent's component carries the launcher's class name, so the activity class
        // is loaded by reflection rather than named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView latest = activity.findViewById(R.id.viewLatestWallpaperListView);
        RecyclerView popular = activity.findViewById(R.id.viewPopularCategoryListView);
        ViewPager slider = activity.findViewById(R.id.viewImageSlider);
        // The slider is only checked for an adapter, while both lists must report at least one
        // item.
        StubServer.await(() -> latest.getAdapter().getItemCount() > 0 && popular.getAdapter().getItemCount() > 0
                && slider.getAdapter() != null);
        // Image loads raise no condition to wait on, so the looper is simply run until this
        // deadline passes.
        long imagesLoaded = System.currentTimeMillis() + 2000;
        StubServer.await(() -> System.currentTimeMillis() > imagesLoaded);

        System.out.println("Screen: " + launcher.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        System.out.println("Latest wallpapers listed: " + latest.getAdapter().getItemCount());
        System.out.println("Popular categories listed: " + popular.getAdapter().getItemCount());
        // The slider's adapter can still be null if the first wait timed out, in which case 0 is
        // printed.
        System.out.println("Slider posters: " + (slider.getAdapter() == null ? 0 : slider.getAdapter().getCount()));

        View root = activity.getWindow().getDecorView();
        // The decor view already has its size from setup; NATIVE graphics mode makes draw produce
        // real pixels in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews are printed, so hidden views and blank labels are left
        // out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        // Depth-first walk over the children in index order, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
