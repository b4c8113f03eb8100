package com.jalmemex.borderlight.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.ads.BannerAds;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.service.EdgeWallpaperService;
import com.jalmemex.borderlight.util.AppPreferences;
import com.jalmemex.borderlight.util.BackgroundImages;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Control the Background settings.
 */
public class BackgroundSettingActivity extends Activity implements View.OnClickListener {

    private Activity activity;
    private AppPreferences settings;
    private SwitchButton switchButton;
    private RelativeLayout backgroundLayout;

    /**
     * Seeds the bar from the stored value before the listener is attached, so this initial
     * setProgress does not write the value back. After that, every progress change is saved under
     * the same key at once, with no wait for the drag to end.
     */
    private void setupSeekBar(int seekBarId, String key) {
        SeekBar seekBar = findViewById(seekBarId);
        seekBar.setProgress(settings.getIntZero(key));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BackgroundSettingActivity.this.settings.putColorRedAlt(key, progress);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Updates the visibility of the background layout based on whether the switch is enabled.
     * If the switch is enabled, check if a background image exists and update visibility accordingly.
     * If the switch is off, hide the background layout.
     *
     * @param switchEnabled true if the switch button is enabled, false otherwise.
     */
    private void updateBackgroundVisibility(boolean switchEnabled) {
        // If the switch is on, check for the presence of a background image
        if (switchEnabled) {
            if (BackgroundImages.hasBackground(activity)) {
                // Show the background layout if an image exists
                this.backgroundLayout.setVisibility(View.VISIBLE);
            } else {
                // Hide the background layout if no image is found
                this.backgroundLayout.setVisibility(View.GONE);
            }
        } else {
            // Hide the background layout if the switch is off
            this.backgroundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the result of an activity launched from this activity.
     * Specifically, processes the selected image, resizes it to fit the screen,
     * and saves it to the app's internal storage.
     *
     * @param requestCode The request code for the activity.
     * @param resultCode  The result code of the activity.
     * @param data        The intent containing the result data, such as the selected image URI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if the result is from the image picker and if the operation was successful
        if (requestCode != 2 || resultCode != RESULT_OK || data == null) {
            // If the image picking failed, the visibility and the switch go back to the stored setting
            this.updateBackgroundVisibility(this.settings.getBoolFalseAlt("BackgroundEnable"));
            this.switchButton.setChecked(this.settings.getBoolFalseAlt("BackgroundEnable"));
            return;
        }

        try {
            // Get the URI of the selected image and resolve the file path
            Uri uri = data.getData();
            // The picked image is always written to the same internal file, so each new pick
            // replaces the previous background.
            String filePath = String.valueOf(this.activity.getFilesDir());
            File outputFile = new File(filePath + File.separator + "bg.png");

            // Decode the selected image into a Bitmap
            Log.e("BL##", "Decode start: " + System.nanoTime());
            // The image is decoded at full resolution before any scaling.
            Bitmap originalBitmap;
            try (InputStream inputStream = this.activity.getContentResolver().openInputStream(uri)) {
                originalBitmap = BitmapFactory.decodeStream(inputStream);
            }
            Log.e("BL##", "Decode End: " + System.nanoTime());
            if (originalBitmap == null) {
                throw new IOException("Not a decodable image: " + uri);
            }

            // Get the screen dimensions
            Point screenSize = new Point();
            // getRealSize includes the system bars, so the target is the full physical display in
            // its current orientation.
            this.activity.getWindowManager().getDefaultDisplay().getRealSize(screenSize);

            // Get the screen width and height
            int screenWidth = screenSize.x;
            int screenHeight = screenSize.y;

            // Log for debugging purposes
            Log.e("BL##", String.format("DW: %d, OW: %d, DH: %d, OH: %d", screenWidth, originalBitmap.getWidth(), screenHeight, originalBitmap.getHeight()));

            // Resize the bitmap if it's larger than the screen dimensions
            Bitmap resizedBitmap = originalBitmap;
            // Scaling happens only when either side is larger than the screen. extractThumbnail
            // scales to cover the target and then crops the centre to exactly that size. For
            // example, 4000x3000 on a 1080x2340 screen is scaled by max(0.27, 0.78) to 3120x2340
            // and then cropped to 1080x2340. An 800x600 image is kept as it is.
            if (screenWidth < originalBitmap.getWidth() || screenHeight < originalBitmap.getHeight()) {
                Log.e("BL##", "Image resized");
                resizedBitmap = ThumbnailUtils.extractThumbnail(originalBitmap, screenWidth, screenHeight);
            } else {
                Log.e("BL##", "Image not resized");
            }

            // Save the resized image to internal storage as a PNG file
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(outputFile);
                Log.e("BL##", "Compress start: " + System.nanoTime());
                // PNG is lossless, so the quality argument of 100 has no effect.
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                Log.e("BL##", "Compress end: " + System.nanoTime());

                // Update preferences to indicate that a new background is set
                AppPreferences.getInstance().init(this.activity).putBoolTrueAlt("BackgroundNew", true);
            } catch (IOException ex) {
                throw ex;
            } catch (Throwable ex) {
                throw new IOException(ex);
            } finally {
                // Closed in finally so the file handle is released even when compress throws. An
                // error on close is ignored.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ex) {
                    }
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            // Returning here skips storing BackgroundEnable, so the stored flag keeps its previous
            // value, and the visibility and the switch go back to it.
            this.updateBackgroundVisibility(this.settings.getBoolFalseAlt("BackgroundEnable"));
            this.switchButton.setChecked(this.settings.getBoolFalseAlt("BackgroundEnable"));
            return;
        }

        // Save the background as enabled and update the visibility of the background layout
        this.settings.putBoolFalse("BackgroundEnable", true);
        this.updateBackgroundVisibility(true);
    }

    @Override
    public void onBackPressed() {
        // Finishing waits for the interstitial's close callback rather than happening right away.
        InterstitialAds.getInstance().showAd(this.activity, new InterstitialAds.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                BackgroundSettingActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back layout is handled here. Every other clickable view has its own listener.
        if (view.getId() != R.id.viewBackLayout) {
            return;
        }
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        this.settings = AppPreferences.getInstance().init(this.activity);
        setContentView(R.layout.activity_background_setting);
        try {
            LinearLayout linearLayout = findViewById(R.id.viewBannerAdLayout);
            BannerAds.loadBanner(this.activity, linearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BackgroundSettingActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.viewBackLayout).setOnClickListener(this);
        this.backgroundLayout = findViewById(R.id.viewBackgroundImageLayout);
        this.switchButton = findViewById(R.id.viewBackgroundSwitchButton);
        // The state is restored before the switch listener is attached, so restoring a checked
        // switch does not open the picker.
        this.switchButton.setChecked(this.settings.getBoolFalseAlt("BackgroundEnable"));
        this.updateBackgroundVisibility(this.settings.getBoolFalseAlt("BackgroundEnable"));

        // Set up listener for the switch button
        this.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // Check if the background image exists when the switch is disabled
                if (!isChecked) {
                    if (BackgroundImages.hasBackground(BackgroundSettingActivity.this.activity)) {
                        BackgroundSettingActivity.this.settings.putBoolFalse("BackgroundEnable", isChecked);
                        BackgroundSettingActivity.this.updateBackgroundVisibility(false);
                        return;
                    }
                }

                // If the switch is being enabled, open the picker to select an image
                if (isChecked) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 2 must match the check in onActivityResult.
                    BackgroundSettingActivity.this.startActivityForResult(Intent.createChooser(intent, "Select image"), 2);
                }
            }
        });

        // Set up a listener for the background layout to allow selecting an image
        this.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                BackgroundSettingActivity.this.startActivityForResult(Intent.createChooser(intent, "Select image"), 2);
            }
        });

        // Set up listener for the "next" button to navigate to the next settings page
        findViewById(R.id.viewNextLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(BackgroundSettingActivity.this.activity, TextSettingActivity.class);
                BackgroundSettingActivity.this.startActivity(intent);
            }
        });

        // Set up listener for the preview button to navigate to the wallpaper preview
        findViewById(R.id.viewPreviewLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the system live-wallpaper preview with EdgeWallpaperService preselected.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(BackgroundSettingActivity.this.activity, EdgeWallpaperService.class));
                BackgroundSettingActivity.this.startActivity(intent);
            }
        });

        // Set up listeners for opacity and desaturation sliders for home and lock screen backgrounds
        setupSeekBar(R.id.viewBackgroundHomeOpacitySeekBar, "BackgroundHomeOpacity");

        // Setup the background opacity for lock screen using the seek bar
        setupSeekBar(R.id.viewBackgroundLockOpacitySeekBar, "BackgroundLockOpacity");

        // Setup the background desaturation for home screen using the seek bar
        setupSeekBar(R.id.viewBackgroundHomeDesaturatioSeekBar, "BackgroundHomeDesaturation");

        // Setup the background desaturation for lock screen using the seek bar
        setupSeekBar(R.id.viewBackgroundLockDesaturatioSeekBar, "BackgroundLockDesaturation");
    }
}
