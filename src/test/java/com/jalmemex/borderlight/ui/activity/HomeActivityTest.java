/*
 * Tests the home screen against StubServer. The screens covered are the lists and slider it fills,
 * offline retry, handling of a failed request, the border light permission chain and the
 * navigation drawer actions. start builds a new HomeActivity and keeps it in the field, and the
 * count and nextStarted helpers read from that field, so start must run first. The ad singleton is
 * reset in setUp because it keeps its fields across tests.
 */
package com.jalmemex.borderlight.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.autostart.helper.BrandAutoStart;
import com.google.android.material.navigation.NavigationView;
import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.StubServer;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.ui.autostart.AutoStartDialog;
import com.jalmemex.borderlight.ui.autostart.OverlayPermissionDialog;
import com.jalmemex.borderlight.ui.autostart.RateDialog;
import com.jalmemex.borderlight.util.AppFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        InterstitialAds.getInstance().currentState = 0;
        InterstitialAds.getInstance().interstitialAd = null;
    }

    private HomeActivity start() {
        return activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private int count(int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents are identified by their target class name and implicit ones by their
        // action. This lets every check compare a single string.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void homeListsLatestWallpapersPopularCategoriesAndPosters() throws Exception {
        start();
        ViewPager slider = activity.findViewById(R.id.viewImageSlider);
        // Waits for both the category list and the slider adapter, since they are filled by
        // separate server responses.
        StubServer.await(() -> count(R.id.viewPopularCategoryListView) > 0 && slider.getAdapter() != null);
        assertEquals(10, count(R.id.viewLatestWallpaperListView));
        assertEquals(4, count(R.id.viewPopularCategoryListView));
        assertEquals(3, slider.getAdapter().getCount());
        RecyclerView latest = activity.findViewById(R.id.viewLatestWallpaperListView);
        // The list gets an exact 320 by 300 size and a layout pass so that it creates child views;
        // getChildAt(0) would have nothing to return without them.
        latest.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        latest.layout(0, 0, 320, 300);
        assertEquals("Snow Owl", ((TextView) latest.getChildAt(0).findViewById(R.id.tvWallpaperTitle)).getText().toString());

        activity.findViewById(R.id.viewLatestMoreText).performClick();
        assertEquals(LatestWallpaperActivity.class.getName(), nextStarted());
    }

    @Test
    public void offlineStartRetriesUntilOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved here so it can be put back later to simulate coming
        // online.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper. Because the device is still offline,
        // the dialog must stay open.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retry.isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored, the same retry button closes the dialog and the screen loads
        // its lists.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.await(() -> count(R.id.viewPopularCategoryListView) > 0);
        assertFalse(retry.isShowing());
        assertEquals(10, count(R.id.viewLatestWallpaperListView));
        assertEquals(4, count(R.id.viewPopularCategoryListView));
    }

    @Test
    public void lostWallpaperRequestTellsAndStillListsCategories() throws Exception {
        // Only the latest wallpapers request is made to fail. The category request still succeeds,
        // which shows that one failure does not stop the other list from loading.
        StubServer.failRequests("wallpaper/random");
        start();
        StubServer.await(() -> count(R.id.viewPopularCategoryListView) > 0);
        // The failure is cleared as soon as loading finishes, before the assertions run, so it
        // cannot carry into later requests.
        StubServer.failRequests(null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // The failed request leaves the latest list empty, and the toast reports the error.
        assertEquals(0, count(R.id.viewLatestWallpaperListView));
        assertEquals(4, count(R.id.viewPopularCategoryListView));
    }

    @Test
    public void borderLightAsksForAutostartThenOverlayThenOpens() {
        // The first click, with no package from BrandAutoStart's list installed, shows the
        // autostart dialog.
        View borderLight = start().findViewById(R.id.viewBorderLightImage);
        borderLight.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutoStartDialog && dialog.isShowing());
        dialog.dismiss();

        PackageInfo manager = new PackageInfo();
        // Installing the first package from BrandAutoStart's list makes the next click skip the
        // autostart dialog and go on to the overlay permission check.
        manager.packageName = BrandAutoStart.getInstance().packageNames.get(0);
        manager.applicationInfo = new ApplicationInfo();
        manager.applicationInfo.packageName = manager.packageName;
        shadowOf(activity.getPackageManager()).installPackage(manager);
        ShadowSettings.setCanDrawOverlays(false);
        borderLight.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OverlayPermissionDialog && dialog.isShowing());
        // While overlays are not allowed, nothing is started until the user confirms the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.viewPositiveText).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted());

        // Once overlays are allowed, the same click goes straight to the border light screen.
        ShadowSettings.setCanDrawOverlays(true);
        borderLight.performClick();
        assertEquals(BorderLightActivity.class.getName(), nextStarted());
    }

    @Test
    public void drawerOpensScreensAndRates() {
        Menu menu = ((NavigationView) start().findViewById(R.id.viewNavigationLayout)).getMenu();
        menu.performIdentifierAction(R.id.nav_favorite, 0);
        assertEquals(FavoriteActivity.class.getName(), nextStarted());
        menu.performIdentifierAction(R.id.nav_feedback, 0);
        assertEquals(FeedBackActivity.class.getName(), nextStarted());
        menu.performIdentifierAction(R.id.nav_privacy_policy, 0);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted());

        // The rate item opens a dialog. Its positive button starts a market VIEW intent for the
        // app's own package.
        menu.performIdentifierAction(R.id.nav_rate, 0);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        rate.findViewById(R.id.viewPositiveText).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.jalmemex.borderlight", market.getDataString());
    }

    @Test
    public void drawerShareDownloadsImageThenOpensChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File share = AppFiles.getImageFile("share.png");
        // The old share image is deleted so that the size check below can only pass after a new
        // download.
        share.delete();
        Menu menu = ((NavigationView) start().findViewById(R.id.viewNavigationLayout)).getMenu();
        menu.performIdentifierAction(R.id.nav_share_app, 0);
        // Advances the main looper by 300 ms so that delayed work posted by the share action gets
        // to run before polling for the started chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        StubServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertTrue(share.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent, which carries an image MIME type.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
    }
}
