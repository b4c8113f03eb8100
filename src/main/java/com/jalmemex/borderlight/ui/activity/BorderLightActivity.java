/*
 * Edits the border-light settings: six border colors plus animation speed, border sizes and corner
 * radii, all read from and written straight into the shared AppPreferences instance. onCreate
 * loads the six colors into fields, paints each swatch ImageView with its color and routes swatch
 * taps to onClick, which looks up that swatch's current color and opens showColorPicker.
 * Confirming a color updates the swatch, the field and the stored preference together, so the
 * three stay in step. Sliders save on every progress change, and the next and preview buttons go
 * to the notch settings screen or to the system live-wallpaper chooser.
 */
package com.jalmemex.borderlight.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.service.EdgeWallpaperService;
import com.jalmemex.borderlight.util.AppPreferences;

/**
 * Control the Border Light settings.
 */
public class BorderLightActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;

    /**
     * Last confirmed color of each swatch; onClick passes it to the picker as its starting color,
     * so it must be updated whenever a new color is confirmed.
     */
    private int color1;
    private int color2;
    private int color3;
    private int color4;
    private int color5;
    private int color6;

    /**
     * Swatch views whose background shows the matching color field; their view ids also pick the
     * slot in onClick and in showColorPicker.
     */
    private ImageView colorView1;
    private ImageView colorView2;
    private ImageView colorView3;
    private ImageView colorView4;
    private ImageView colorView5;
    private ImageView colorView6;

    /**
     * Preferences wrapper from AppPreferences.getInstance().init, set in onCreate before any
     * listener can fire.
     */
    private AppPreferences settings;

    /**
     * Opens a color dialog that starts at initialColor; viewId must be one of the six swatch ids,
     * because with any other id the OK handler matches no branch and does nothing.
     */
    private void showColorPicker(final int viewId, int initialColor) {
        ColorPickerDialogBuilder.with(this.activity)
                .setTitle("Choose color")
                .initialColor(initialColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public final void onClick(DialogInterface d, int selectedColor, Integer[] allColors) {
                        // Handle the color selection based on the view clicked
                        if (viewId == R.id.viewColorImage_1) {
                            // Slot 1 repaints its swatch, keeps the field for the next picker,
                            // then saves under Color_1; each slot below does the same with its own
                            // view, field, key and preferences method.
                            colorView1.setBackgroundColor(selectedColor);
                            color1 = selectedColor;
                            settings.putColorRed("Color_1", selectedColor);
                        } else if (viewId == R.id.viewColorImage_2) {
                            colorView2.setBackgroundColor(selectedColor);
                            color2 = selectedColor;
                            settings.putIntTwenty("Color_2", selectedColor);
                        } else if (viewId == R.id.viewColorImage_3) {
                            colorView3.setBackgroundColor(selectedColor);
                            color3 = selectedColor;
                            settings.putIntTwentyAlt("Color_3", selectedColor);
                        } else if (viewId == R.id.viewColorImage_4) {
                            colorView4.setBackgroundColor(selectedColor);
                            color4 = selectedColor;
                            settings.putIntNinetySix("Color_4", selectedColor);
                        } else if (viewId == R.id.viewColorImage_5) {
                            colorView5.setBackgroundColor(selectedColor);
                            color5 = selectedColor;
                            settings.putIntSeventySix("Color_5", selectedColor);
                        } else if (viewId == R.id.viewColorImage_6) {
                            colorView6.setBackgroundColor(selectedColor);
                            color6 = selectedColor;
                            settings.putColorBlue("Color_6", selectedColor);
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel saves nothing, so the swatch, the field and the preference keep their
                    // previous color.
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Shows the stored value for key on the slider, then saves every later change back under the
     * same key.
     */
    private void setupSeekBar(int seekBarId, String key) {
        SeekBar seekBar = findViewById(seekBarId);
        seekBar.setProgress(settings.getIntZero(key));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every step of a drag and on programmatic changes too, since fromUser is
                // ignored; the setProgress call above comes before this listener is attached, so
                // loading the value never writes it back.
                BorderLightActivity.this.settings.putColorRedAlt(key, progress);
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
     * Finishing is handed to the interstitial's close callback, so the screen closes only when
     * onClosed is called.
     */
    @Override
    public void onBackPressed() {
        InterstitialAds.getInstance().showAd(this.activity, new InterstitialAds.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                BorderLightActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int colorId;
        int defaultColor;
        // Maps the tapped swatch to its current color; for example, a tap on viewColorImage_3
        // opens the picker at color3. Views without a case return without opening a dialog.
        switch (view.getId()) {
            case R.id.viewColorImage_1:
                colorId = view.getId();
                defaultColor = this.color1;
                break;
            case R.id.viewColorImage_2:
                colorId = view.getId();
                defaultColor = this.color2;
                break;
            case R.id.viewColorImage_3:
                colorId = view.getId();
                defaultColor = this.color3;
                break;
            case R.id.viewColorImage_4:
                colorId = view.getId();
                defaultColor = this.color4;
                break;
            case R.id.viewColorImage_5:
                colorId = view.getId();
                defaultColor = this.color5;
                break;
            case R.id.viewColorImage_6:
                colorId = view.getId();
                defaultColor = this.color6;
                break;
            default:
                return;
        }
        showColorPicker(colorId, defaultColor);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        this.settings = AppPreferences.getInstance().init(this.activity);
        setContentView(R.layout.activity_borderlight);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BorderLightActivity.this.onBackPressed();
            }
        });
        // Each slot is read through a different AppPreferences getter under its own key, matching
        // the separate setters used when a color is confirmed.
        this.color1 = this.settings.getColorRed("Color_1");
        this.color2 = this.settings.getColorGreen("Color_2");
        this.color3 = this.settings.getColorBlue("Color_3");
        this.color4 = this.settings.getColorRedAlt("Color_4");
        this.color5 = this.settings.getColorGreenAlt("Color_5");
        this.color6 = this.settings.getColorBlueAlt("Color_6");
        this.colorView1 = findViewById(R.id.viewColorImage_1);
        this.colorView2 = findViewById(R.id.viewColorImage_2);
        this.colorView3 = findViewById(R.id.viewColorImage_3);
        this.colorView4 = findViewById(R.id.viewColorImage_4);
        this.colorView5 = findViewById(R.id.viewColorImage_5);
        this.colorView6 = findViewById(R.id.viewColorImage_6);

        this.colorView1.setBackgroundColor(this.color1);
        // This activity handles taps on all six swatches itself; onClick tells them apart by view
        // id.
        this.colorView1.setOnClickListener(this);
        this.colorView2.setBackgroundColor(this.color2);
        this.colorView2.setOnClickListener(this);
        this.colorView3.setBackgroundColor(this.color3);
        this.colorView3.setOnClickListener(this);
        this.colorView4.setBackgroundColor(this.color4);
        this.colorView4.setOnClickListener(this);
        this.colorView5.setBackgroundColor(this.color5);
        this.colorView5.setOnClickListener(this);
        this.colorView6.setBackgroundColor(this.color6);
        this.colorView6.setOnClickListener(this);

        // The next step of the settings flow opens NotchSettingActivity on top and leaves this
        // screen in the back stack.
        findViewById(R.id.viewNextLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(BorderLightActivity.this.activity, NotchSettingActivity.class);
                BorderLightActivity.this.startActivity(intent);
            }
        });
        // Opens the system live-wallpaper preview with EdgeWallpaperService preselected as the
        // wallpaper component.
        findViewById(R.id.viewPreviewLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(BorderLightActivity.this.activity, EdgeWallpaperService.class));
                BorderLightActivity.this.startActivity(intent);
            }
        });

        // Animation speed, border sizes and corner radii, each saved under its key
        setupSeekBar(R.id.viewBorderSpeedSeekBar, "Animation_Speed");
        // The remaining sliders follow the same load-then-save pattern, each bound to its own
        // preference key.
        setupSeekBar(R.id.viewBorderSizeHomeSeekBar, "Border_Size_Home");
        setupSeekBar(R.id.viewBorderSizeLockSeekBar, "Border_Size_Lock");
        setupSeekBar(R.id.viewBorderTopRadiusSeekBar, "Border_Top_Radius");
        setupSeekBar(R.id.viewBorderBottomRadiusSeekBar, "Border_Bottom_Radius");
    }
}
