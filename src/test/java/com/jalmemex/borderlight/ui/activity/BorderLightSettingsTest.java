/*
 * Drives the four settings screens under Robolectric and checks that each change is written to
 * AppPreferences and restored when a new instance of the screen is opened. Screens are built
 * through setup, so a reopened screen has already read its stored state by the time assertions
 * run. The main looper is idled for a virtual second after clicks, toggles and picks so that
 * posted work finishes first. For the background screen, the image chooser's result is simulated
 * with a real or unreadable file, and the saved bg.png is decoded to check what was kept.
 */
package com.jalmemex.borderlight.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.service.EdgeWallpaperService;
import com.jalmemex.borderlight.util.AppFiles;
import com.jalmemex.borderlight.util.AppPreferences;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderLightSettingsTest {

    @Before
    public void reset() {
        // Clearing the cached preferences is expected to make each test start from empty stored
        // settings instead of those of the previous test.
        AppPreferences.getInstance().preferences = null;
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void settle() {
        // Advances the paused main looper's clock by one second, running every posted or delayed
        // task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Changing a SeekBar's progress fires its change listener, which is where the screens are
     * expected to save; setting the value it already has would fire nothing.
     */
    private static void slide(Activity activity, int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    private static int progress(Activity activity, int id) {
        return ((SeekBar) activity.findViewById(id)).getProgress();
    }

    private static SwitchButton toggle(Activity activity, int id) {
        // Toggling flips the checked state and settling lets the listener's work run; the button
        // is returned so callers can check its state later.
        SwitchButton button = activity.findViewById(id);
        button.toggle();
        settle();
        return button;
    }

    private static AppPreferences prefs() {
        return AppPreferences.getInstance();
    }

    @Test
    public void nextWalksTheScreensAndPreviewOpensTheWallpaper() {
        // Expected order of the Next chain; the last screen is expected to have no Next view.
        List<Class<? extends Activity>> walk = Arrays.asList(BorderLightActivity.class,
                NotchSettingActivity.class, BackgroundSettingActivity.class, TextSettingActivity.class);
        Intent intent = new Intent();
        for (int i = 0; i < walk.size(); i++) {
            // Each screen is built with the intent the previous screen's Next started, as the app
            // would launch it.
            Activity screen = Robolectric.buildActivity(walk.get(i), intent).setup().get();
            ShadowActivity shadow = shadowOf(screen);
            // Preview is expected to open the system live-wallpaper chooser preset to this app's
            // EdgeWallpaperService.
            screen.findViewById(R.id.viewPreviewLayout).performClick();
            Intent preview = shadow.getNextStartedActivity();
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
            assertEquals(new ComponentName(screen, EdgeWallpaperService.class),
                    preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
            View next = screen.findViewById(R.id.viewNextLayout);
            if (i + 1 < walk.size()) {
                next.performClick();
                intent = shadow.getNextStartedActivity();
                assertEquals(walk.get(i + 1).getName(), intent.getComponent().getClassName());
            } else {
                // The last screen lacks the Next view, so findViewById returns null there.
                assertNull(next);
            }
        }
    }

    @Test
    public void borderLightColourAndSizeAreRestored() {
        BorderLightActivity screen = open(BorderLightActivity.class);
        screen.findViewById(R.id.viewColorImage_1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds the picker layout; child 2 of that layout is a SeekBar
        // moved to 128, after which the test expects the confirmed colour rgb(255, 128, 0), i.e.
        // 0xFFFF8000.
        ViewGroup picker = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) picker.getChildAt(2)).setProgress(128);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        slide(screen, R.id.viewBorderSizeHomeSeekBar, 30);

        int picked = Color.rgb(255, 128, 0);
        // The stored value is checked first, then a fresh screen must paint swatch 1 with it and
        // restore the home size bar to 30.
        assertEquals(picked, prefs().getColorRed("Color_1"));
        BorderLightActivity reopened = open(BorderLightActivity.class);
        assertEquals(picked, ((ColorDrawable) reopened.findViewById(R.id.viewColorImage_1).getBackground()).getColor());
        assertEquals(30, progress(reopened, R.id.viewBorderSizeHomeSeekBar));
    }

    @Test
    public void notchSwitchAndSizesAreRestored() {
        NotchSettingActivity screen = open(NotchSettingActivity.class);
        // Switch, width 300, height 60 and radius 25 are each expected to survive into a newly
        // opened screen.
        toggle(screen, R.id.viewNotchSwitchButton);
        slide(screen, R.id.viewNotchWidthSeekBar, 300);
        slide(screen, R.id.viewNotchHeightSeekBar, 60);
        slide(screen, R.id.viewNotchRadiusSeekBar, 25);

        NotchSettingActivity reopened = open(NotchSettingActivity.class);
        assertTrue(((SwitchButton) reopened.findViewById(R.id.viewNotchSwitchButton)).isChecked());
        assertEquals(300, progress(reopened, R.id.viewNotchWidthSeekBar));
        assertEquals(60, progress(reopened, R.id.viewNotchHeightSeekBar));
        assertEquals(25, progress(reopened, R.id.viewNotchRadiusSeekBar));
    }

    private static Bitmap pick(BackgroundSettingActivity screen, int resultCode, int width, int height) throws Exception {
        // The screen is expected to have started a chooser with request code 2 that wraps an
        // ACTION_GET_CONTENT intent.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        Intent chooser = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A positive width writes a real PNG of that size; otherwise plain text bytes are
            // written, giving a file no image decoder can read.
            if (width > 0) {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write("not an image".getBytes());
            }
        }
        // Delivers the result to the screen with the file's Uri; the return value is the decoded
        // bg.png, or null when that file is missing or cannot be decoded.
        shadowOf(screen).receiveResult(request.intent, resultCode, new Intent().setData(Uri.fromFile(picture)));
        settle();
        return BitmapFactory.decodeFile(new File(screen.getFilesDir(), "bg.png").getPath());
    }

    @Test
    public void backgroundPictureIsSavedAndRestored() throws Exception {
        BackgroundSettingActivity screen = open(BackgroundSettingActivity.class);
        toggle(screen, R.id.viewBackgroundSwitchButton);
        // A 40 by 30 picture is smaller than the screen, so it is expected to be saved at its own
        // size.
        Bitmap saved = pick(screen, Activity.RESULT_OK, 40, 30);
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
        assertTrue(prefs().getBoolFalse("BackgroundEnable"));
        // Saving a picture is expected to set both the enable flag and BackgroundNew.
        assertTrue(prefs().getBoolFalse("BackgroundNew"));
        slide(screen, R.id.viewBackgroundHomeOpacitySeekBar, 70);

        BackgroundSettingActivity reopened = open(BackgroundSettingActivity.class);
        assertTrue(((SwitchButton) reopened.findViewById(R.id.viewBackgroundSwitchButton)).isChecked());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.viewBackgroundImageLayout).getVisibility());
        assertEquals(70, progress(reopened, R.id.viewBackgroundHomeOpacitySeekBar));
    }

    @Test
    public void largerPictureIsCroppedToTheScreenAndCancelledChangeKeepsIt() throws Exception {
        BackgroundSettingActivity screen = open(BackgroundSettingActivity.class);
        Point real = new Point();
        screen.getWindowManager().getDefaultDisplay().getRealSize(real);
        toggle(screen, R.id.viewBackgroundSwitchButton);
        // The picture is twice the screen's width and half its height, and the saved file must
        // match the screen exactly; for a 1080 by 1920 screen, a 2160 by 960 pick must be saved as
        // 1080 by 1920.
        Bitmap saved = pick(screen, Activity.RESULT_OK, real.x * 2, real.y / 2);
        assertEquals(real.x, saved.getWidth());
        assertEquals(real.y, saved.getHeight());

        View changeImage = screen.findViewById(R.id.viewBackgroundImageLayout);
        // Clicking the layout again starts a new pick, which is then cancelled.
        changeImage.performClick();
        pick(screen, Activity.RESULT_CANCELED, 1, 1);
        // Cancelling a change while a picture is already saved must leave the switch on, the
        // layout visible and the flag set.
        assertTrue(((SwitchButton) screen.findViewById(R.id.viewBackgroundSwitchButton)).isChecked());
        assertEquals(View.VISIBLE, changeImage.getVisibility());
        assertTrue(prefs().getBoolFalse("BackgroundEnable"));
    }

    @Test
    public void cancelledOrUnreadableFirstPictureSwitchesOff() throws Exception {
        BackgroundSettingActivity screen = open(BackgroundSettingActivity.class);
        SwitchButton enable = toggle(screen, R.id.viewBackgroundSwitchButton);
        // Cancelling the first pick, with no picture saved yet, is expected to turn the switch
        // back off.
        pick(screen, Activity.RESULT_CANCELED, 1, 1);
        assertFalse(enable.isChecked());

        toggle(screen, R.id.viewBackgroundSwitchButton);
        // The file is unreadable and no bg.png exists from the cancelled pick, so decoding gives
        // null; the screen must then switch off, hide the layout and clear the flag.
        assertNull(pick(screen, Activity.RESULT_OK, 0, 0));
        assertFalse(enable.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.viewBackgroundImageLayout).getVisibility());
        assertFalse(prefs().getBoolFalse("BackgroundEnable"));
    }

    @Test
    public void textSizeAndFontAreRestored() {
        TextSettingActivity screen = open(TextSettingActivity.class);
        // Enabling text, entering "Glow" and moving size to 120 are each expected to be saved as
        // they happen.
        toggle(screen, R.id.viewTextSwitchButton);
        ((EditText) screen.findViewById(R.id.viewTextEditText)).setText("Glow");
        slide(screen, R.id.viewTextSizeSeekBar, 120);
        RecyclerView fonts = screen.findViewById(R.id.viewFontRecyclerView);
        // Scrolling and settling lay out position 2, so findViewHolderForAdapterPosition finds its
        // view holder instead of returning null.
        fonts.scrollToPosition(2);
        settle();
        View font = fonts.findViewHolderForAdapterPosition(2).itemView;
        // Position 2 is labelled font_5.ttf, so list positions do not match font file numbers; the
        // stored value is the position, 2.
        assertEquals("font_5.ttf", ((TextView) font).getText().toString());
        font.performClick();

        assertEquals(2, prefs().getIntZero("Text_Font"));
        TextSettingActivity reopened = open(TextSettingActivity.class);
        EditText text = reopened.findViewById(R.id.viewTextEditText);
        assertTrue(((SwitchButton) reopened.findViewById(R.id.viewTextSwitchButton)).isChecked());
        assertEquals("Glow", text.getText().toString());
        assertEquals(120, progress(reopened, R.id.viewTextSizeSeekBar));
        // assertSame needs the restored EditText to hold the very Typeface object loadFont returns
        // for that path, not just an equal one.
        assertSame(AppFiles.loadFont(reopened, "fonts/font_5.ttf"), text.getTypeface());
    }
}
