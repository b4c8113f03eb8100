/*
 * Previews one Wallpaper from the launching intent's "wallpaper" extra and lets the user mark it
 * as a favorite, download it, set it as an image or share it. The preview is loaded with Glide
 * from getImage(), and the share and download actions are wired only once that load succeeds. The
 * favorite toggle is wired as soon as the extra is read. The download button's label also holds
 * the screen's state: updateDownloadText() sets it from whether <id>.png exists in the image
 * directory, and both click handlers branch on it to either download getOriginal() behind an
 * interstitial and a progress dialog, or use the file already on disk.
 */
package com.jalmemex.borderlight.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.downloader.DownloadRequest;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.ads.BannerAds;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.base.BaseApplication;
import com.jalmemex.borderlight.model.Wallpaper;
import com.jalmemex.borderlight.util.AppFiles;
import com.jalmemex.borderlight.util.NetworkUtils;
import com.jalmemex.borderlight.util.WallpaperDao;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.util.ArrayList;

public class WallpaperPreviewActivity extends AppCompatActivity {

    private Activity activity;
    /**
     * The store from BaseApplication.getDatabase(); every favorite read and write on this screen
     * goes through it.
     */
    private WallpaperDao favoriteStore;

    /**
     * Read from the "wallpaper" extra in onCreate; its id names the local file <id>.png that every
     * action here looks for.
     */
    private Wallpaper wallpaper;
    private ImageView premiumImage, favoriteImage, shareImage, previewImage;
    private TextView downloadText, resolutionText;
    private ProgressBar progressBar;

    private static void onRetryDialogClick(DialogInterface dialogInterface, int which) {
    }

    /**
     * After the storage permissions are granted, the current label of downloadText decides between
     * downloading and handing the saved file to another app.
     */
    private void onDownloadClick(View view) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Permissions.check(activity, permissions, null, null, new PermissionHandler() {
            @Override
            public final void onGranted() {
                // Downloading waits behind the interstitial: the connectivity check and download
                // start only once the ad closes. When offline, the same non-cancelable retry loop
                // as in onCreate is used, and it ends in showDownloadProgress(false) once a
                // connection is back.
                if (downloadText.getText().equals("Download")) {
                    InterstitialAds.getInstance().showAd(activity, new InterstitialAds.OnAdClosedListener() {
                        @Override
                        public final void onClosed() {
                            if (NetworkUtils.isOnline(activity)) {
                                showDownloadProgress(false);
                            } else {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setCancelable(false)
                                        .setTitle("Alert!!").setMessage("No Internet Connection")
                                        .setPositiveButton(Html.fromHtml("<font color='#2196F3'>Re-Try</font>"), (dialogInterface, which) -> onRetryDialogClick(dialogInterface, which));
                                final Dialog dialog = builder.create();
                                dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_background_red));
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public final void onDismiss(DialogInterface dialogInterface) {
                                        if (NetworkUtils.isOnline(activity)) {
                                            showDownloadProgress(false);
                                        } else {
                                            dialog.show();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }

                        private void onRetryDialogClick(DialogInterface dialogInterface, int which) {

                        }
                    });

                } else if (downloadText.getText().toString().equals(getResources().getString(R.string.str_set_as))) {
                    // The file is already on disk, so it is offered through ACTION_ATTACH_DATA in
                    // a chooser. The FileProvider authority is written out in full here and has to
                    // match the provider the app declares; the read-URI grant lets the chosen app
                    // open the content URI.
                    Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setWallpaperIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    setWallpaperIntent.setDataAndType(FileProvider.getUriForFile(activity, "com.jalmemex.borderlight.fileprovider",
                            AppFiles.getImageFile(wallpaper.getId() + ".png")), "image/*");
                    setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(setWallpaperIntent, "set image as"));
                } else {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public final void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
            }
        });
    }

    /**
     * Downloads getOriginal() into the image directory as <id>.png, the same name that
     * updateDownloadText() and the click handlers check, and feeds progress into the dialog's bar.
     * The dialog cannot be cancelled, so these two callbacks dismissing it are the only way it
     * closes.
     */
    private void downloadFile(final ProgressBar progressBar, final Dialog dialog, final boolean isShareWallpaper) {
        DownloadRequest request = PRDownloader.download(wallpaper.getOriginal(), AppFiles.getImageDirectory().getAbsolutePath(),
                wallpaper.getId() + ".png").build();
        request.setOnProgressListener(progress -> updateProgress(progressBar, progress));
        request.start(new OnDownloadListener() {
            @Override
            public final void onDownloadComplete() {
                dialog.dismiss();
                // Checking the file again switches the label to the set-as text once the download
                // is on disk, so the next tap uses the saved copy.
                updateDownloadText();
                if (isShareWallpaper) {
                    final File path = AppFiles.getImageFile(wallpaper.getId() + ".png");
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", path);
                    } else {
                        uri = Uri.fromFile(path);
                    }
                    // The chooser shares the image stream along with a fixed promotional text.
                    final ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(activity).setStream(uri)
                            .setText("BorderLight Wallpaper app:\nThis app have a border light effect and 10,000+ Hd Wallpaper verity for free Download Now\n\n https://play.google.com/store/apps/details?id=com.jalmemex.borderlight")
                            .setType("image/*");
                    builder.setChooserTitle("Share wallpaper to...");
                    builder.startChooser();
                }
            }

            @Override
            public final void onError(com.downloader.Error error) {
                // On failure only the dialog closes; no message is shown and the label is not
                // refreshed.
                dialog.dismiss();
            }
        });
    }

    private static void updateProgress(final ProgressBar progressBar, final Progress progress) {
        // 100L makes the product long, so it cannot overflow int. For example, 512 and 2048 give
        // 25. The result stays within 0–100 while currentBytes ≤ totalBytes.
        progressBar.setProgress((int) (progress.currentBytes * 100L / progress.totalBytes));
    }

    /**
     * Works like onDownloadClick, except that a fresh download ends in sharing
     * (showDownloadProgress(true)), and a file already saved is shared at once with no ad and no
     * second download.
     */
    private void onShareClick(View view) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Permissions.check(activity, permissions, null, null, new PermissionHandler() {
            @Override
            public final void onGranted() {
                if (downloadText.getText().equals("Download")) {
                    InterstitialAds.getInstance().showAd(activity, new InterstitialAds.OnAdClosedListener() {
                        @Override
                        public final void onClosed() {
                            if (NetworkUtils.isOnline(activity)) {
                                showDownloadProgress(true);
                            } else {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setCancelable(false)
                                        .setTitle("Alert!!").setMessage("No Internet Connection")
                                        .setPositiveButton(Html.fromHtml("<font color='#2196F3'>Re-Try</font>"), (dialogInterface, which) -> onRetryDialogClick(dialogInterface, which));
                                final Dialog dialog = builder.create();
                                dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_background_red));
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public final void onDismiss(DialogInterface dialogInterface) {
                                        if (NetworkUtils.isOnline(activity)) {
                                            showDownloadProgress(true);
                                        } else {
                                            dialog.show();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        }

                        private void onRetryDialogClick(DialogInterface dialogInterface, int which) {

                        }
                    });
                } else if (downloadText.getText().toString().equals(getResources().getString(R.string.str_set_as))) {
                    // Same URI choice as in downloadFile(): a FileProvider content URI from API 24
                    // and a file URI below it.
                    final File path = AppFiles.getImageFile(wallpaper.getId() + ".png");
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", path);
                    } else {
                        uri = Uri.fromFile(path);
                    }
                    final ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(activity).setStream(uri)
                            .setText("BorderLight Wallpaper app:\nThis app have a border light effect and 10,000+ Hd Wallpaper verity for free Download Now\n\n https://play.google.com/store/apps/details?id=com.jalmemex.borderlight")
                            .setType("image/*");
                    builder.setChooserTitle("Share wallpaper to...");
                    builder.startChooser();
                } else {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public final void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
            }
        });
    }

    /**
     * Toggles the favorite in the store, then redraws the icon from what the store reports, so the
     * icon shows the stored state and not just the result of the toggle.
     */
    private void onFavoriteClick(View view) {
        if (favoriteStore.isFavorite(wallpaper.getId())) {
            favoriteStore.deleteFavorite(wallpaper.getId().intValue());
        } else {
            favoriteStore.insertFavorite(wallpaper);
        }
        updateFavoriteIcon();
    }

    /**
     * The label depends only on the file system, so a file saved on an earlier visit already shows
     * the set-as label when the screen opens.
     */
    private void updateDownloadText() {
        if (AppFiles.getImageFile(wallpaper.getId() + ".png").exists()) {
            downloadText.setText(getResources().getString(R.string.str_set_as));
        } else {
            downloadText.setText(getResources().getString(R.string.str_download));
        }
    }

    private void updateFavoriteIcon() {
        if (favoriteStore.isFavorite(wallpaper.getId())) {
            favoriteImage.setImageResource(R.drawable.ic_favorite);
        } else {
            favoriteImage.setImageResource(R.drawable.ic_non_favorite);
        }
    }

    /**
     * Shows a non-cancelable dialog holding the progress bar, then hands that bar and dialog to
     * downloadFile() so the download callbacks can update and close them.
     */
    final void showDownloadProgress(final boolean isShareWallpaper) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_download, null, false);
        final ProgressBar progressBar = view.findViewById(R.id.prbDownloadProgress);
        builder.setView(view);
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        // A transparent window, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Posted on the current thread's looper before show() runs, but it fires only after 300
        // ms, so the dialog is already on screen when the download starts.
        new Handler().postDelayed(() -> downloadFile(progressBar, dialog, isShareWallpaper), 300L);
        dialog.show();
    }

    /**
     * Fills in the label and the resolution, then loads the preview bitmap from getImage() (not
     * the getOriginal() file that gets downloaded) at immediate priority, with the spinner visible
     * until Glide reports back.
     */
    final void loadImage() {
        updateDownloadText();
        resolutionText.setText(wallpaper.getResolution());
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(activity).asBitmap().load(wallpaper.getImage()).priority(Priority.IMMEDIATE)
                .listener(new RequestListener<Bitmap>() {
            @Override
            public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on to handle the target as usual. After a failure
                // the share and download listeners are not bound, so those buttons do nothing
                // unless loadImage() runs again.
                return false;
            }

            @Override
            public final boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Share and download become active only here, after a successful preview load.
                bindClickListeners();
                return false;
            }
        }).into(previewImage);
    }

    final void bindClickListeners() {
        shareImage.setOnClickListener(this::onShareClick);
        downloadText.setOnClickListener(this::onDownloadClick);
    }

    @Override
    public void onBackPressed() {
        // Finishing waits for the interstitial's close callback instead of going through
        // super.onBackPressed(); the toolbar arrow calls this too.
        InterstitialAds.getInstance().showAd(activity, new InterstitialAds.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        favoriteStore = BaseApplication.getDatabase();
        setContentView(R.layout.activity_wallpaper_preview);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });

        // Any exception from banner loading is only printed, so the views below are still found
        // and bound.
        try {
            LinearLayout bannerLayout = findViewById(R.id.viewBannerAdLayout);
            BannerAds.loadBanner(activity, bannerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        premiumImage = findViewById(R.id.viewPremiumImage);
        favoriteImage = findViewById(R.id.viewFavoriteImage);
        shareImage = findViewById(R.id.viewShareWallpaperImage);
        downloadText = findViewById(R.id.viewDownloadText);
        resolutionText = findViewById(R.id.viewResolutionText);
        previewImage = findViewById(R.id.viewPreviewImage);
        progressBar = findViewById(R.id.viewProgress);

        Bundle extras = getIntent().getExtras();
        // Without extras, wallpaper stays null and nothing further is set up, the favorite
        // listener included.
        if (extras != null) {
            wallpaper = (Wallpaper) extras.getSerializable("wallpaper");
            // INVISIBLE rather than GONE keeps the badge's space in the layout for non-premium
            // wallpapers.
            premiumImage.setVisibility(wallpaper.isPremium() ? View.VISIBLE : View.INVISIBLE);
            updateFavoriteIcon();
            if (NetworkUtils.isOnline(activity)) {
                loadImage();
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Not cancelable, so only Re-Try closes it. The button dismisses the dialog, and
                // the dismiss listener either loads the image or shows the same dialog again while
                // still offline.
                builder.setCancelable(false)
                        .setTitle("Alert!!").setMessage("No Internet Connection")
                        .setPositiveButton(Html.fromHtml("<font color='#2196F3'>Re-Try</font>"),
                                (dialogInterface, which) -> onRetryDialogClick(dialogInterface, which));
                final Dialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_background_red));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        if (NetworkUtils.isOnline(activity)) {
                            loadImage();
                        } else {
                            dialog.show();
                        }
                    }
                });
                dialog.show();
            }

            // Registered whatever the connectivity, unlike share and download, because toggling
            // only touches the local store.
            favoriteImage.setOnClickListener(this::onFavoriteClick);
        }
    }
}
