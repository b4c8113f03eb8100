/*
 * Tests the wallpaper preview against StubServer. open builds the screen for a given wallpaper and
 * is also used by FavoriteActivityTest. The download button gets its click listener only once the
 * preview has loaded. It first downloads the original and shows a progress dialog, then relabels
 * itself "Set As" and offers the saved file through a content URI, which the share button reuses.
 */
package com.jalmemex.borderlight.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.StubServer;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.api.ApiClient;
import com.jalmemex.borderlight.api.ApiService;
import com.jalmemex.borderlight.model.Wallpaper;
import com.jalmemex.borderlight.util.AppFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewActivityTest {
    private Wallpaper wallpaper;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        InterstitialAds.getInstance().currentState = 0;
        InterstitialAds.getInstance().interstitialAd = null;
        // Uses the first wallpaper that getWallpapersByCategory(0, 1) returns, so the test works
        // on real server data.
        wallpaper = ApiClient.getRetrofit().create(ApiService.class).getWallpapersByCategory(0, 1).execute().body().get(0);
    }

    static WallpaperPreviewActivity open(Wallpaper wallpaper) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperPreviewActivity.class)
                .putExtra("wallpaper", wallpaper);
        return Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void downloadsThenSetsAsAndShares() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh install: the app folder is made with its Images folder
        File images = AppFiles.getImageDirectory();
        for (File image : images.listFiles()) {
            image.delete();
        }
        images.delete();
        // The app folder above Images is removed as well, so the check on the next lines covers
        // creating both levels.
        images.getParentFile().delete();
        File file = AppFiles.getImageFile(wallpaper.getId() + ".png");
        // Asking for an image file is expected to recreate the Images directory.
        assertTrue(images.isDirectory());
        WallpaperPreviewActivity activity = open(wallpaper);
        TextView download = activity.findViewById(R.id.viewDownloadText);
        // A click listener on the download button shows that the preview has finished loading.
        StubServer.await(download::hasOnClickListeners);
        assertNotNull(((ImageView) activity.findViewById(R.id.viewPreviewImage)).getDrawable());
        assertEquals("Download", download.getText().toString());

        download.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.prbDownloadProgress));
        // Advances the looper 300 ms so that delayed steps of the download can run, then polls
        // until the progress dialog has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StubServer.await(() -> !progress.isShowing());
        byte[] original;
        try (InputStream in = new URL(wallpaper.getOriginal()).openStream()) {
            original = in.readAllBytes();
        }
        // The saved file must match, byte for byte, what the original URL serves.
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
        assertEquals("Set As", download.getText().toString());

        // With the file present, the same button now offers the image to other apps instead of
        // downloading again.
        download.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());
        // The file is exposed as a content URI from the app's file provider, with read access
        // granted to the receiving app.
        assertEquals("com.jalmemex.borderlight.fileprovider", attach.getData().getAuthority());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.findViewById(R.id.viewShareWallpaperImage).performClick();
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing sends the same content URI as the set-as action.
        assertEquals(attach.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void offlineAtStartShowsRetryDialogUntilOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The active network is set to null so that the screen sees no connection at start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WallpaperPreviewActivity activity = open(wallpaper);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        TextView download = activity.findViewById(R.id.viewDownloadText);

        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retry.isShowing());
        // While offline, retrying keeps the dialog open and the download button gets no listener.
        assertFalse(download.hasOnClickListeners());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.await(download::hasOnClickListeners);
        assertFalse(retry.isShowing());
        assertTrue(download.hasOnClickListeners());
    }
}
