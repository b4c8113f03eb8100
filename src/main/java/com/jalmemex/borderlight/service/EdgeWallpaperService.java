/*
 * Runs the border-light live wallpaper: onCreateEngine hands the system a BorderEngine, which
 * redraws its surface in a loop driven by a main-looper Handler. The loop starts in
 * onVisibilityChanged and stops when the wallpaper is hidden, its surface is destroyed or the
 * engine ends. Each frame, draw reads the shared AppPreferences afresh and paints black, an
 * optional background bitmap, optional centred text, a rounded border and an optional notch, in
 * that order. The paints, matrix, path and rect are reused on every frame rather than allocated.
 */
package com.jalmemex.borderlight.service;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.jalmemex.borderlight.util.AppFiles;
import com.jalmemex.borderlight.util.AppPreferences;
import com.jalmemex.borderlight.util.BackgroundImages;

/**
 * The live wallpaper every Preview opens. It draws the border light from the saved settings,
 * frame after frame while visible.
 */
public class EdgeWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new BorderEngine();
    }

    /**
     * Redraws every FRAME_DELAY ms while visible. The settings are read again on each frame, so a
     * change on a settings screen shows on the next frame.
     */
    public class BorderEngine extends Engine {
        private static final long FRAME_DELAY = 20;

        /**
         * Bound to the main looper, so drawRunner, and with it each scheduled frame, runs on the
         * main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunner = new Runnable() {
            @Override
            public final void run() {
                drawFrame();
            }
        };
        private final AppPreferences settings = AppPreferences.getInstance().init(EdgeWallpaperService.this);
        private final KeyguardManager keyguardManager =
                (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix matrix = new Matrix();
        private final ColorMatrix colorMatrix = new ColorMatrix();
        private final Path path = new Path();
        private final RectF rect = new RectF();

        private boolean visible;
        /** Turn of the gradient in degrees; each frame adds Animation_Speed / 10. */
        private float angle;
        /**
         * The decoded picture, kept between frames. While it is null and the background is
         * enabled, draw tries to load it again on every frame.
         */
        private Bitmap background;
        /**
         * Index of the font last set on textPaint. -1 matches no list index, so the first frame
         * that draws text always loads a typeface.
         */
        private int fontIndex = -1;

        BorderEngine() {
            borderPaint.setStyle(Paint.Style.STROKE);
            // Black to match the canvas clear colour, so the notch hides the border and background
            // beneath it.
            fillPaint.setColor(Color.BLACK);
            // Centred alignment makes the x passed to drawText the middle of the text, and draw
            // passes centerX.
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Draws at once on becoming visible; drawFrame then keeps the loop going by reposting
            // itself.
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Cleared together with the pending runner, so no further frame is scheduled once the
            // surface is gone.
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        /**
         * One step of the frame loop: lock, draw, post, then schedule the next step FRAME_DELAY
         * later while visible. At 20 ms that is about 50 frames per second.
         */
        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready. That frame is skipped,
                // but the loop still reschedules.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    draw(canvas);
                }
            } finally {
                if (canvas != null) {
                    // In finally, so a throw inside draw still releases the locked canvas.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Dropping any pending runner first keeps a single loop. onVisibilityChanged calls
            // drawFrame directly while a post may be queued, and without this two chains would
            // each draw every 20 ms.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, FRAME_DELAY);
            }
        }

        /**
         * Draws one frame over the whole canvas: black, the background picture, the text, the
         * border along the edges and the notch. Seek bar values are pixels; opacity and
         * desaturation are percentages.
         */
        void draw(Canvas canvas) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            float centerX = width / 2f;
            // Chooses between the lock-screen and home-screen values for background opacity,
            // desaturation and border size.
            boolean locked = keyguardManager.isKeyguardLocked();
            canvas.drawColor(Color.BLACK);

            if (settings.getBoolFalse("BackgroundEnable")) {
                // bg.png is decoded when first found, and again after BackgroundSettingActivity
                // saves a new one.
                if (background == null || settings.getBoolFalse("BackgroundNew")) {
                    settings.putBoolTrueAlt("BackgroundNew", false);
                    background = BackgroundImages.loadBackground(EdgeWallpaperService.this);
                }
                if (background != null) {
                    int opacity = locked ? settings.getIntHundred("BackgroundLockOpacity")
                            : settings.getIntHundred("BackgroundHomeOpacity");
                    int desaturation = locked ? settings.getIntZeroAlt("BackgroundLockDesaturation")
                            : settings.getIntZeroAlt("BackgroundHomeDesaturation");
                    // Desaturation in percent maps to a saturation factor: 30 gives 1 - 0.3 = 0.7,
                    // and 100 gives grey.
                    colorMatrix.setSaturation(1f - desaturation / 100f);
                    backgroundPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    // Percent to 0–255 alpha with integer division: 50 gives 12750 / 100 = 127.
                    backgroundPaint.setAlpha(opacity * 255 / 100);
                    rect.set(0, 0, width, height);
                    // A null source rect draws the whole bitmap stretched over the canvas, without
                    // keeping its aspect ratio.
                    canvas.drawBitmap(background, null, rect, backgroundPaint);
                }
            }

            // The six colours turn around the centre; the first is repeated to close the circle.
            int[] colors = {settings.getColorRed("Color_1"), settings.getColorGreen("Color_2"),
                    settings.getColorBlue("Color_3"), settings.getColorRedAlt("Color_4"),
                    settings.getColorGreenAlt("Color_5"), settings.getColorBlueAlt("Color_6"),
                    settings.getColorRed("Color_1")};
            // Null positions spread the seven colours evenly around the circle.
            SweepGradient gradient = new SweepGradient(centerX, height / 2f, colors, null);
            // A speed of 20 adds 2 degrees per frame, so 100 degrees per second and a full turn in
            // 3.6 s. The modulo keeps the angle below 360.
            angle = (angle + settings.getIntTwenty("Animation_Speed") / 10f) % 360;
            matrix.setRotate(angle, centerX, height / 2f);
            gradient.setLocalMatrix(matrix);
            borderPaint.setShader(gradient);
            textPaint.setShader(gradient);

            if (settings.getBoolFalse("TextEnable")) {
                int font = settings.getIntZeroAlt("Text_Font");
                // The typeface is loaded only when the saved index changes, not on every frame.
                if (font != fontIndex) {
                    Typeface typeface = AppFiles.loadFont(EdgeWallpaperService.this, AppFiles.getFontList().get(font));
                    textPaint.setTypeface(typeface);
                    fontIndex = font;
                }
                textPaint.setTextSize(settings.getIntFifty("Text_Size"));
                // ascent is negative, so moving the baseline by half of ascent plus descent
                // centres the glyphs vertically. For example, ascent -40 and descent 10 put the
                // baseline 15 px below the middle.
                canvas.drawText(settings.getStringDefault("Text_Value"), centerX,
                        height / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }

            float size = locked ? settings.getIntTwentyAlt("Border_Size_Lock")
                    : settings.getIntTen("Border_Size_Home");
            float top = settings.getIntEighty("Border_Top_Radius");
            float bottom = settings.getIntEightyTwo("Border_Bottom_Radius");
            borderPaint.setStrokeWidth(size);
            // The stroke is centred on the path, so the path is inset by half the width.
            rect.set(size / 2, size / 2, width - size / 2, height - size / 2);
            path.reset();
            // Radii come in x,y pairs clockwise from the top-left corner. The first four round the
            // top corners with Border_Top_Radius, the last four the bottom corners with
            // Border_Bottom_Radius.
            path.addRoundRect(rect, new float[]{top, top, top, top, bottom, bottom, bottom, bottom},
                    Path.Direction.CW);
            canvas.drawPath(path, borderPaint);

            if (settings.getBoolFalse("NotchEnable")) {
                // The notch hangs from the top edge, centred, with its lower corners rounded. It is
                // filled black and outlined by the same light.
                float notchWidth = settings.getIntOneFiftyEight("Notch_Width");
                float notchRadius = settings.getIntTwentyEight("Notch_Radius");
                // Reuses rect after the border. For example, a canvas 1080 wide and Notch_Width
                // 158 give x from 461 to 619, with y from 0 to Notch_Height.
                rect.set(centerX - notchWidth / 2, 0, centerX + notchWidth / 2,
                        settings.getIntForty("Notch_Height"));
                path.reset();
                path.addRoundRect(rect, new float[]{0, 0, 0, 0, notchRadius, notchRadius, notchRadius,
                        notchRadius}, Path.Direction.CW);
                // Drawn after the border, fill first and then outline. The black fill covers the
                // border stroke inside the notch, and the outline then traces the notch in the
                // same gradient.
                canvas.drawPath(path, fillPaint);
                canvas.drawPath(path, borderPaint);
            }
        }
    }
}
