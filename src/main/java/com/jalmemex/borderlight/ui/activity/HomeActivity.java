/*
 * Drives the home screen: on creation it requests slider banners and, when online, the latest
 * wallpapers and then popular categories, filling lists that two RecyclerView adapters display.
 * Network callbacks arrive after onCreate has bound the views, and write into the wallpapers and
 * categories lists before notifying their adapters. When the device is offline, a non-cancelable
 * alert checks connectivity again each time it is dismissed and reappears until a connection
 * exists. The navigation drawer opens other screens or shares a cached or freshly downloaded
 * image. The border-light entry first checks installed packages and the overlay permission, and
 * the settings screen's result comes back through onActivityResult with request code 1.
 */
package com.jalmemex.borderlight.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.autostart.helper.BrandAutoStart;
import com.downloader.DownloadRequest;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.gson.JsonObject;
import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.ads.NativeAds;
import com.jalmemex.borderlight.api.ApiClient;
import com.jalmemex.borderlight.api.ApiService;
import com.jalmemex.borderlight.model.Category;
import com.jalmemex.borderlight.model.SliderAds;
import com.jalmemex.borderlight.model.Wallpaper;
import com.jalmemex.borderlight.ui.adapter.CategoryAdapter;
import com.jalmemex.borderlight.ui.adapter.HorizontalWallpaperAdapter;
import com.jalmemex.borderlight.ui.autostart.AutoStartDialog;
import com.jalmemex.borderlight.ui.autostart.OverlayPermissionDialog;
import com.jalmemex.borderlight.ui.autostart.RateDialog;
import com.jalmemex.borderlight.util.AppFiles;
import com.jalmemex.borderlight.util.NetworkUtils;
import com.jalmemex.borderlight.widget.AutoSliderImageView;
import com.google.android.material.navigation.NavigationView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for category taps, for overlay-permission requests from
 * OverlayPermissionDialog, and for navigation drawer selections, so all three kinds of event end
 * up in the methods below.
 */
public class HomeActivity extends AppCompatActivity implements CategoryAdapter.OnCategoryClickListener, OverlayPermissionDialog.OnPermissionRequestListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds this activity once onCreate runs, so anonymous callbacks and lambdas can use it as a
     * Context without writing HomeActivity.this.
     */
    Activity hostActivity;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private CategoryAdapter categoryAdapter;
    private HorizontalWallpaperAdapter latestAdapter;
    private RecyclerView categoryRecyclerView;
    private RecyclerView latestRecyclerView;
    private String status = "created";
    private AutoSliderImageView sliderImageView;
    /**
     * Passed to latestAdapter in onCreate; the wallpaper callback clears and refills it, then
     * calls notifyDataSetChanged so the horizontal list redraws.
     */
    private List<Wallpaper> wallpapers = new ArrayList<>();
    /**
     * Passed to categoryAdapter; category responses append to it and then notify the adapter, so
     * each successful load adds to what is already there.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Built lazily on the first border-light tap without the overlay permission and reused after
     * that; OverlayPermissionDialog is assigned here, so it must extend android.app.AlertDialog.
     */
    private AlertDialog overlayPermissionDialog;
    /**
     * Built lazily when no package from the auto-start helper's list is installed, then shown
     * again on later taps instead of being rebuilt.
     */
    private AlertDialog appMissingDialog;

    /**
     * The Re-Try button needs no action of its own: an AlertDialog dismisses itself after a button
     * click, and the dismiss listener attached to each offline dialog does the connectivity check
     * and retry.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.activity_home);

        // Started before sliderImageView is assigned below; this is fine because Retrofit delivers
        // the response on the main thread, which only happens after onCreate has returned and the
        // view is bound.
        loadSliderAds();
        // Native ad loading is wrapped so that any exception it throws only gets printed and does
        // not stop the toolbar, drawer and list setup that follows.
        try {

            LinearLayout viewNativeAdsLayout = findViewById(R.id.viewNativeAdsLayout);
            NativeAds.getInstance().loadNativeAd(hostActivity, viewNativeAdsLayout);

        } catch (Exception e) {
            e.printStackTrace();

        }
        toolbar = findViewById(R.id.viewToolBarLayout);
        drawerLayout = findViewById(R.id.viewDrawerLayout);
        NavigationView navigationView = findViewById(R.id.viewNavigationLayout);
        navigationView.setNavigationItemSelectedListener(this);

        findViewById(R.id.viewImageWallpaper).setOnClickListener(this::onImageWallpaperClicked);
        sliderImageView = findViewById(R.id.viewImageSlider);
        latestAdapter = new HorizontalWallpaperAdapter(hostActivity, wallpapers);
        latestRecyclerView = findViewById(R.id.viewLatestWallpaperListView);
        latestRecyclerView.setHasFixedSize(true);
        // Latest wallpapers scroll horizontally in a single row; setHasFixedSize means adapter
        // changes do not resize the RecyclerView itself.
        latestRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        latestRecyclerView.setAdapter(latestAdapter);

        categoryAdapter = new CategoryAdapter(hostActivity, categories, this);
        categoryRecyclerView = findViewById(R.id.viewPopularCategoryListView);
        categoryRecyclerView.setHasFixedSize(true);
        // Categories use a two-column staggered grid, so items with different heights pack into
        // columns without forced row alignment.
        categoryRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        categoryRecyclerView.setAdapter(categoryAdapter);

        findViewById(R.id.viewBorderLightImage).setOnClickListener(this::onBorderLightClicked);
        // Checks connectivity once at startup; when offline, nothing is requested until the retry
        // dialog below finds a connection.
        if (NetworkUtils.isOnline(hostActivity)) {
            loadHomeData();
        } else {

            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(hostActivity);
            // setCancelable(false) means back and outside taps cannot close the dialog, so the
            // only way out is the Re-Try button, which leads to the dismiss listener.
            alert.setCancelable(false).setTitle("Alert!!").setMessage("No Internet Connection").setPositiveButton(Html.fromHtml("<font color='#2196F3'>" + "Re-Try" + "</font>"), (dialog, which) -> HomeActivity.ignoreDialogClick(dialog, which));
            final Dialog d = alert.create();
            d.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_background_red));

            // Each dismissal checks connectivity again: when online the home data loads, otherwise
            // the same dialog is shown again, so it loops until a connection exists.
            d.setOnDismissListener(dialog -> {
                if (NetworkUtils.isOnline(hostActivity)) {
                    loadHomeData();

                } else {
                    d.show();
                }
            });
            d.show();
        }
        // The toggle links the toolbar's navigation icon to the drawer; it is registered as the
        // drawer listener so the icon follows the drawer as it opens and closes.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(toggle);
        // Sync the drawer indicator with the current drawer state
        toggle.syncState();

    }

    private void loadSliderAds() {

        // Uses the legacy client and expects a Gson JsonObject whose "api" field holds an array of
        // objects with name, image and path strings.
        ApiClient.createLegacyClient().create(ApiService.class).getBanner().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                List<SliderAds> sliderAds = new ArrayList<>();
                if (response.isSuccessful()) {
                    // Now we can fetch the data provide by the API
                    try {
                        // The Gson object is turned back into text and parsed again with org.json,
                        // so a JSONException from any missing key or wrong type stops the whole
                        // parse and leaves the slider unchanged.
                        JSONObject responseJSON = new JSONObject(response.body().toString());
                        JSONArray jsonArray = responseJSON.getJSONArray("api");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            String name = jsonObject.getString("name");
                            String image = jsonObject.getString("image");
                            String path = jsonObject.getString("path");
                            sliderAds.add(new SliderAds(name, image, path));
                        }
                        // The slider receives its list only after every entry parsed; an empty
                        // "api" array still calls setList with an empty list.
                        sliderImageView.setList(sliderAds);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {

            }


        });

    }

    /**
     * Opens the border-light screen only when a known auto-start package exists and overlays are
     * allowed; otherwise it shows the matching dialog.
     */
    private void onBorderLightClicked(View view) {
        BrandAutoStart autoStartHelper = BrandAutoStart.getInstance();
        Context context = hostActivity;
        PackageManager pm = context.getPackageManager();
        boolean deviceSupported = false;
        // Checks whether any package from the helper's list is installed
        List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
        for (ApplicationInfo appInfo : appInfos) {
            // The device counts as supported as soon as any installed package appears in the
            // helper's packageNames collection.
            if (autoStartHelper.packageNames.contains(appInfo.packageName)) {
                deviceSupported = true;
                break;
            }
        }
        if (deviceSupported) {
            // Before API 23 (M) the overlay permission is granted at install time, so only newer
            // devices need the runtime check with canDrawOverlays.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(hostActivity)) {

                Intent intent = new Intent(hostActivity, BorderLightActivity.class);
                startActivity(intent);

            } else {
                //If the draw over permission is not available ask for it first.
                if (overlayPermissionDialog == null) {
                    overlayPermissionDialog = new OverlayPermissionDialog(hostActivity, this);
                }
                overlayPermissionDialog.show();

            }
        } else {
            if (appMissingDialog == null) {
                appMissingDialog = new AutoStartDialog(hostActivity);
            }
            appMissingDialog.show();
        }
    }

    /**
     * Downloads the share image into the app's image directory as share.png, updates progressBar
     * as bytes arrive, and closes dialog d on both success and error.
     */
    private void downloadShareImage(ProgressBar progressBar, Dialog d, boolean shareImage) {
        //Download image and share that image
        DownloadRequest downloadTask = PRDownloader.download(System.getProperty("borderlight.share.url", "https://play-lh.googleusercontent.com/Isi5rn-IqNugNZ6uiJCUV76m3rX4SZn2szr-jA7JQaYzGO63jUD71-Ym7XV18wX_Z0k=s512"), AppFiles.getImageDirectory().getAbsolutePath(), "share.png").build();
        downloadTask.setOnProgressListener(progress -> updateProgress(progressBar, progress));
        downloadTask.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                //After completion cancel dialog
                d.dismiss();
                if (shareImage) {
                    File imageFile = AppFiles.getImageFile("share.png");
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //For devices running android 7.0+
                        imageUri = FileProvider.getUriForFile(hostActivity, hostActivity.getPackageName() + ".fileprovider", imageFile);
                    } else {
                        //For older devices
                        imageUri = Uri.fromFile(imageFile);
                    }
                    ShareCompat.IntentBuilder shareIntentBuilder = new ShareCompat.IntentBuilder(hostActivity).setStream(imageUri).setText("BorderLight Wallpaper app:\nThis app have a border light effect and 10,000+ Hd Wallpaper verity for free Download Now\n\n https://play.google.com/store/apps/details?id=com.jalmemex.borderlight").setType("image/*");
                    shareIntentBuilder.setChooserTitle("Share Application to...");
                    shareIntentBuilder.startChooser();
                }
            }

            // A failed download only closes the dialog, with no message; because share.png may not
            // exist, the next share attempt downloads it again.
            @Override
            public void onError(com.downloader.Error error) {
                //Close dialog
                d.dismiss();
            }
        });

    }

    /**
     * Converts byte counts into a 0 to 100 percentage for the progress bar.
     */
    private static void updateProgress(ProgressBar progressBar, Progress progress) {
        // Multiplying by 100 as a long before dividing keeps precision in integer math: 512 of
        // 2048 bytes gives 51200 / 2048 = 25.
        int progressPercent = (int) (progress.currentBytes * 100L / progress.totalBytes);
        progressBar.setProgress(progressPercent);
    }

    private void onImageWallpaperClicked(View view) {
        Intent intent = new Intent(hostActivity, ImageWallpaperActivity.class);
        startActivity(intent);
    }

    /**
     * Requests page 1 of wallpapers first; popular categories are only requested from inside that
     * response, so they always load after the wallpaper call ends.
     */
    private void loadHomeData() {
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        apiService.getWallpapers(1).enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                // Connectivity is checked again when the response arrives; categories load right
                // away when online, otherwise after the retry dialog finds a connection.
                if (NetworkUtils.isOnline(hostActivity)) {
                    // Now we load popular categories.
                    ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
                    apiService.getPopularCategories().enqueue(new Callback<List<Category>>() {
                        @Override
                        public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                            if (response.isSuccessful()) {
                                // Each category gets a color chosen at random from the
                                // androidcolors array: with five colors, nextInt(5) returns an
                                // index from 0 to 4.
                                int[] colors = getResources().getIntArray(R.array.androidcolors);
                                for (Category category : response.body()) {
                                    category.setColor(colors[new Random().nextInt(colors.length)]);
                                    categories.add(category);
                                }
                                // Refreshes the grid once after the whole batch is appended,
                                // rather than once per category.
                                categoryAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(hostActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Category>> call, Throwable e) {
                            Toast.makeText(hostActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(hostActivity);
                    // Same non-cancelable retry dialog as in onCreate, but its dismiss listener
                    // only retries the category request, since wallpapers are handled below in
                    // this same callback.
                    alert.setCancelable(false).setTitle("Alert!!").setMessage("No Internet Connection").setPositiveButton(Html.fromHtml("<font color='#2196F3'>" + "Re-Try" + "</font>"), (dialog, which) -> HomeActivity.ignoreDialogClick(dialog, which));
                    final Dialog d = alert.create();
                    d.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_background_red));

                    d.setOnDismissListener(dialog -> {
                        if (NetworkUtils.isOnline(hostActivity)) {
                            // Now we load popular categories.
                            ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
                            apiService.getPopularCategories().enqueue(new Callback<List<Category>>() {
                                @Override
                                public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                                    if (response.isSuccessful()) {
                                        int[] colors = getResources().getIntArray(R.array.androidcolors);
                                        for (Category category : response.body()) {
                                            category.setColor(colors[new Random().nextInt(colors.length)]);
                                            categories.add(category);
                                        }
                                        categoryAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(hostActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<Category>> call, Throwable e) {
                                    Toast.makeText(hostActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }

                            });

                        } else {
                            d.show();
                        }
                    });
                    d.show();

                }
                // Runs whether or not the category request was started, so wallpaper results are
                // applied even while the offline dialog is showing.
                if (response.isSuccessful()) {
                    //Successful;
                    wallpapers.clear();
                    // The list is cleared and then refilled, so the adapter shows exactly this
                    // response; the "more" link is wired only after a successful load.
                    wallpapers.addAll(response.body());
                    findViewById(R.id.viewLatestMoreText).setOnClickListener(this::onViewMoreClicked);

                }
                // Called even after an error response, so the list redraws with whatever the
                // wallpapers list holds at that point.
                latestAdapter.notifyDataSetChanged();
            }

            // Shows an interstitial first and opens the full latest-wallpaper screen only in the
            // ad's onClosed callback, so navigation waits for the ad to close.
            private void onViewMoreClicked(View view) {
                InterstitialAds.getInstance().showAd(hostActivity, new InterstitialAds.OnAdClosedListener() {
                    @Override
                    public void onClosed() {
                        Intent intent = new Intent(hostActivity, LatestWallpaperActivity.class);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(Call<List<Wallpaper>> call, Throwable e) {
                // The toast reports the failure to the user before the call falls through to the
                // category loading path below.
                Toast.makeText(hostActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                // Handled as an error response, so the categories still load
                onResponse(call, Response.error(503, ResponseBody.create(null, "")));
            }

        });
    }


    @Override
    public void onCategoryClick(Category category) {
        Intent intent = new Intent(hostActivity, WallpaperCategoryActivity.class);
        // The Category is put into the intent as an extra, so its class must be Parcelable or
        // Serializable for this putExtra overload to compile.
        intent.putExtra("category", category);
        startActivity(intent);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_favorite:
                intent = new Intent(hostActivity, FavoriteActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_share_app:
                // Storage read and write permissions are requested before touching share.png in
                // the shared image directory.
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                Permissions.check(hostActivity, permissions, null/*rationale*/, null/*options*/, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        // A cached share.png from an earlier download is shared right away;
                        // otherwise it is downloaded first, which needs a connection.
                        if (AppFiles.getImageFile("share.png").exists()) {
                            File imageFile = AppFiles.getImageFile("share.png");
                            Uri imageUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //For devices running android 7.0+
                                imageUri = FileProvider.getUriForFile(hostActivity, hostActivity.getPackageName() + ".fileprovider", imageFile);
                            } else {
                                //For older devices
                                imageUri = Uri.fromFile(imageFile);
                            }
                            ShareCompat.IntentBuilder shareIntentBuilder = new ShareCompat.IntentBuilder(hostActivity).setStream(imageUri).setText("BorderLight Wallpaper app:\nThis app have a border light effect and 10,000+ Hd Wallpaper verity for free Download Now\n\n https://play.google.com/store/apps/details?id=com.jalmemex.borderlight").setType("image/*");
                            shareIntentBuilder.setChooserTitle("Share Application to...");
                            shareIntentBuilder.startChooser();
                        } else {

                            if (NetworkUtils.isOnline(hostActivity)) {
                                showShareDownloadDialog();

                            } else {
                                // Offline retry dialog that, once dismissed while online, opens
                                // the download dialog; while still offline it shows itself again.
                                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(hostActivity);
                                alert.setCancelable(false).setTitle("Alert!!").setMessage("No Internet Connection").setPositiveButton(Html.fromHtml("<font color='#2196F3'>" + "Re-Try" + "</font>"), (dialog, which) -> HomeActivity.ignoreDialogClick(dialog, which));
                                final Dialog d = alert.create();
                                d.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_background_red));
                                d.setOnDismissListener(dialog -> {
                                    if (NetworkUtils.isOnline(hostActivity)) {
                                        showShareDownloadDialog();

                                    } else {
                                        d.show();

                                    }
                                });
                                d.show();

                            }
                        }
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        // Denial only falls back to the library's default handling, and the share
                        // is dropped.
                        super.onDenied(context, deniedPermissions);
                    }
                });
                break;
            case R.id.nav_rate:
                RateDialog rateDialog = new RateDialog(hostActivity);
                rateDialog.show();
                break;
            case R.id.nav_feedback:
                intent = new Intent(hostActivity, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_privacy_policy:
                intent = new Intent(hostActivity, PrivacyPolicyActivity.class);
                startActivity(intent);
                break;

        }
        // Every selection closes the drawer and returns true, marking the item as handled,
        // including ids the switch does not match.
        drawerLayout.closeDrawers();
        return true;
    }

    // Download dialog shown while the share image is fetched
    void showShareDownloadDialog() {
        // Builds the progress dialog for the share download; it cannot be cancelled, so it stays
        // until downloadShareImage dismisses it on completion or error.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(hostActivity);
        View dialogLayout = LayoutInflater.from(hostActivity).inflate(R.layout.layout_download, null, false);
        ProgressBar progressBar = dialogLayout.findViewById(R.id.prbDownloadProgress);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        Dialog d = builder.create();
        // A transparent window background lets the inflated layout_download view give the dialog
        // its look.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The download starts 300 ms after the dialog is shown; Handler() with no arguments posts
        // to the current thread's looper, which here is the main thread.
        new Handler().postDelayed(() -> downloadShareImage(progressBar, d, true), 300);
        d.show();
    }

    @Override
    public void requestOverlayPermission() {
        //Check if device should show permission to draw over screen and
        //open the settings screen to grant it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {

            // The package: URI opens the overlay setting for this app directly, and request code 1
            // is what onActivityResult matches.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 1);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay settings screen does not report a useful result code, so the permission is
        // checked directly after returning.
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen does not report a result, so check the permission itself
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            finish();
            return;
        }
        // Reached with request code 1 only when the overlay permission is now granted or the
        // device is older than M.
        if (requestCode == 1) {
            Intent intent = new Intent(hostActivity, BorderLightActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
