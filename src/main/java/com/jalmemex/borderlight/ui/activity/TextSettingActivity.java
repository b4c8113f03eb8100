/*
 * Settings screen for the wallpaper's text, saving each control to the AppPreferences that
 * EdgeWallpaperService reads each frame. A switch saves TextEnable, an edit field saves Text_Value
 * on every edit, a horizontal font list saves Text_Font and a seek bar saves Text_Size. The edit
 * field is shown in the chosen font, so the user sees the text as the wallpaper will draw it. One
 * list from AppFiles.getFontList is shared by the field, the adapter and the click handler, so
 * within this screen an index always names the same font. Leaving the screen goes through an
 * interstitial ad.
 */
package com.jalmemex.borderlight.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.service.EdgeWallpaperService;
import com.jalmemex.borderlight.ui.adapter.FontAdapter;
import com.jalmemex.borderlight.util.AppFiles;
import com.jalmemex.borderlight.util.AppPreferences;
import com.suke.widget.SwitchButton;

import java.util.List;

/**
 * Control the Text settings. This is the last settings screen, so it has no Next.
 */
public class TextSettingActivity extends AppCompatActivity {

    private Activity activity;
    private AppPreferences settings;
    /**
     * Kept as a field so the font click handler can change its typeface.
     */
    private EditText textEdit;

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
                // fromUser is not checked, so any change to the bar after setup is saved.
                TextSettingActivity.this.settings.putColorRedAlt(key, progress);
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
                TextSettingActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        // Initialised before any view below is seeded from it.
        this.settings = AppPreferences.getInstance().init(this.activity);
        setContentView(R.layout.activity_text_setting);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The toolbar arrow also goes through onBackPressed, so both ways out show the
                // interstitial.
                TextSettingActivity.this.onBackPressed();
            }
        });

        SwitchButton switchButton = findViewById(R.id.viewTextSwitchButton);
        // The state is restored before the listener is attached, so restoring it writes nothing.
        switchButton.setChecked(this.settings.getBoolFalseAlt("TextEnable"));
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
                TextSettingActivity.this.settings.putBoolFalse("TextEnable", isChecked);
            }
        });

        // The text and its font are shown as the wallpaper reads them; the text is saved as typed.
        final List<String> fonts = AppFiles.getFontList();
        this.textEdit = findViewById(R.id.viewTextEditText);
        // Filled before the watcher is attached, so restoring the text writes nothing back.
        this.textEdit.setText(this.settings.getStringDefault("Text_Value"));
        // Text_Font is read with getIntZeroAlt, the same getter the wallpaper uses, and indexes
        // the font list in the same order.
        this.textEdit.setTypeface(AppFiles.loadFont(this.activity, fonts.get(this.settings.getIntZeroAlt("Text_Font"))));
        this.textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Runs after every change, deletions included, so the saved text follows each
                // keystroke. An empty field saves an empty string.
                TextSettingActivity.this.settings.putString2("Text_Value", s.toString());
            }
        });

        RecyclerView fontList = findViewById(R.id.viewFontRecyclerView);
        // Horizontal and not reversed, so the fonts scroll sideways in list order.
        fontList.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        fontList.setAdapter(new FontAdapter(this.activity, fonts, new FontAdapter.OnFontClickListener() {
            @Override
            public final void onFontClick(int position) {
                // The index is saved, in the order of AppFiles.getFontList().
                TextSettingActivity.this.settings.putColorRedAlt("Text_Font", position);
                // The field switches font at once. The wallpaper reloads its typeface only when it
                // sees the saved index differ from the one it holds.
                TextSettingActivity.this.textEdit.setTypeface(AppFiles.loadFont(TextSettingActivity.this.activity, fonts.get(position)));
            }
        }));

        findViewById(R.id.viewPreviewLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the system live-wallpaper preview with EdgeWallpaperService preselected.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(TextSettingActivity.this.activity, EdgeWallpaperService.class));
                TextSettingActivity.this.startActivity(intent);
            }
        });

        // Text_Size becomes textPaint's text size in the wallpaper.
        setupSeekBar(R.id.viewTextSizeSeekBar, "Text_Size");
    }
}
