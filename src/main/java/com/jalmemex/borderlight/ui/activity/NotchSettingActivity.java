/*
 * Settings screen for the notch the wallpaper draws at the top edge. A switch saves NotchEnable,
 * and three seek bars save Notch_Width, Notch_Height and Notch_Radius to AppPreferences as soon as
 * they change; EdgeWallpaperService reads these on its next frame. Next opens
 * BackgroundSettingActivity and Preview opens the system live-wallpaper picker. Leaving the screen
 * goes through an interstitial ad first. onCreate must initialise settings and set the layout
 * before any view is looked up or seeded.
 */
package com.jalmemex.borderlight.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.service.EdgeWallpaperService;
import com.jalmemex.borderlight.util.AppPreferences;
import com.suke.widget.SwitchButton;

/**
 * Control the Notch settings.
 */
public class NotchSettingActivity extends AppCompatActivity {

    /**
     * The activity itself, kept for the inner listeners that need a Context.
     */
    private Activity activity;
    private AppPreferences settings;

    /**
     * Seeds the bar before attaching the listener, so the initial value is not written back. Every
     * later change is saved immediately under the key.
     */
    private void setupSeekBar(int seekBarId, String key) {
        SeekBar seekBar = findViewById(seekBarId);
        seekBar.setProgress(settings.getIntZero(key));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so any change to the bar after setup is saved, not only
                // drags.
                NotchSettingActivity.this.settings.putColorRedAlt(key, progress);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing happens only from the interstitial's close callback.
        InterstitialAds.getInstance().showAd(this.activity, new InterstitialAds.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                // The only finish on the back path; super.onBackPressed is never called, so the
                // screen stays open until this callback runs.
                NotchSettingActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        // Must come before the switch and setupSeekBar below, which read and write through
        // settings.
        this.settings = AppPreferences.getInstance().init(this.activity);
        // The layout must be set before any findViewById, which looks up views inside it.
        setContentView(R.layout.activity_notch_setting);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The toolbar arrow goes through onBackPressed, so it shows the interstitial too.
                NotchSettingActivity.this.onBackPressed();
            }
        });

        SwitchButton switchButton = findViewById(R.id.viewNotchSwitchButton);
        // The state is restored before the listener is attached, so restoring it writes nothing.
        switchButton.setChecked(this.settings.getBoolFalseAlt("NotchEnable"));
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
                NotchSettingActivity.this.settings.putBoolFalse("NotchEnable", isChecked);
            }
        });

        findViewById(R.id.viewNextLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Next continues to the background settings.
                Intent intent = new Intent(NotchSettingActivity.this.activity, BackgroundSettingActivity.class);
                // This screen is not finished here, so going back from the background screen
                // returns to it.
                NotchSettingActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.viewPreviewLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the system live-wallpaper preview with EdgeWallpaperService preselected.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(NotchSettingActivity.this.activity, EdgeWallpaperService.class));
                NotchSettingActivity.this.startActivity(intent);
            }
        });

        // The notch's size and the radius of its lower corners, in pixels.
        setupSeekBar(R.id.viewNotchWidthSeekBar, "Notch_Width");
        setupSeekBar(R.id.viewNotchHeightSeekBar, "Notch_Height");
        setupSeekBar(R.id.viewNotchRadiusSeekBar, "Notch_Radius");
    }
}
