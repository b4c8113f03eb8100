package com.jalmemex.borderlight.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.jalmemex.borderlight.model.SliderAds;
import com.jalmemex.borderlight.ui.adapter.SliderPagerAdapter;

import java.util.List;

/**
 * Shows the slider posters and turns to the next one every few seconds, back to the first after
 * the last.
 */
public class AutoSliderImageView extends ViewPager {
    private static final long SLIDE_DELAY = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            handler.postDelayed(this, SLIDE_DELAY);
        }
    };

    public AutoSliderImageView(Context context) {
        super(context);
    }

    public AutoSliderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new list replaces the pages and restarts the timer. An empty list shows nothing and
     * starts no timer.
     */
    public void setList(List<SliderAds> list) {
        setAdapter(new SliderPagerAdapter(getContext(), list));
        handler.removeCallbacks(slideRunnable);
        if (!list.isEmpty()) {
            handler.postDelayed(slideRunnable, SLIDE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(slideRunnable);
        super.onDetachedFromWindow();
    }
}
