/*
 * Renders single frames of the wallpaper engine into a 200 by 300 bitmap and checks pixels while
 * AppPreferences values change between frames. Each test gets a fresh service and engine with all
 * six colour slots set to cyan and both corner radii at zero, so an expected border pixel is
 * simply cyan or black. The helper that counts lit pixels in the middle third detects anything
 * drawn inside the border, such as text.
 */
package com.jalmemex.borderlight.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.jalmemex.borderlight.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeWallpaperServiceTest {
    private static final int W = 200;
    private static final int H = 300;
    private EdgeWallpaperService service;
    private EdgeWallpaperService.BorderEngine engine;
    private AppPreferences settings;

    @Before
    public void setUp() {
        // Nulling the cached preferences is expected to make the singleton reopen them, so values
        // written by an earlier test do not carry over.
        AppPreferences.getInstance().preferences = null;
        service = Robolectric.buildService(EdgeWallpaperService.class).create().get();
        engine = (EdgeWallpaperService.BorderEngine) service.onCreateEngine();
        settings = AppPreferences.getInstance();
        // Every slot gets the same colour, so an asserted pixel does not depend on which slot
        // paints that part of the border.
        for (int i = 1; i <= 6; i++) {
            settings.putIntTwenty("Color_" + i, Color.CYAN);
        }
        // Square corners keep the pixel at (W - 4, H - 4) inside the border band rather than cut
        // off by a curve.
        settings.putIntTwenty("Border_Top_Radius", 0);
        settings.putIntTwenty("Border_Bottom_Radius", 0);
    }

    /**
     * Each call draws a new frame, so it reflects any setting changed since the previous one.
     */
    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        engine.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Pixels of the middle third that are not black. */
    private static int lit(Bitmap bitmap) {
        int count = 0;
        // With W = 200 and H = 300 this scans x from 66 to 132 and y from 100 to 199, which is 67
        // × 100 = 6 700 pixels.
        for (int x = W / 3; x < 2 * W / 3; x++) {
            for (int y = H / 3; y < 2 * H / 3; y++) {
                count += bitmap.getPixel(x, y) == Color.BLACK ? 0 : 1;
            }
        }
        return count;
    }

    @Test
    public void borderFollowsColourAndSize() {
        settings.putIntTwenty("Border_Size_Home", 10);
        Bitmap thin = frame();
        // At size 10, row 3 and column 3 fall inside the band while row 20 stays black; at size
        // 30, row 20 is covered too.
        assertEquals(Color.CYAN, thin.getPixel(W / 2, 3));
        assertEquals(Color.CYAN, thin.getPixel(3, H / 2));
        assertEquals(Color.CYAN, thin.getPixel(W - 4, H - 4));
        assertEquals(Color.BLACK, thin.getPixel(W / 2, 20));
        assertEquals(0, lit(thin));

        settings.putIntTwenty("Border_Size_Home", 30);
        assertEquals(Color.CYAN, frame().getPixel(W / 2, 20));
    }

    @Test
    public void backgroundAndTextOnlyWhenEnabled() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The picture is saved in the service's files directory as bg.png, the file the engine is
        // expected to draw as background.
        try (FileOutputStream out = new FileOutputStream(new File(service.getFilesDir(), "bg.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With the background disabled the centre stays black; once enabled, the red picture is
        // expected to cover the centre pixel.
        assertEquals(Color.BLACK, frame().getPixel(W / 2, H / 2));
        settings.putBool("BackgroundEnable", true);
        assertEquals(Color.RED, frame().getPixel(W / 2, H / 2));

        settings.putBool("BackgroundEnable", false);
        // The text settings are stored while TextEnable is still off, so the next frame's empty
        // middle third shows text is drawn only when enabled.
        settings.putString2("Text_Value", "WWW");
        settings.putIntTwenty("Text_Size", 60);
        assertEquals(0, lit(frame()));
        settings.putBool("TextEnable", true);
        assertNotEquals(0, lit(frame()));
    }
}
