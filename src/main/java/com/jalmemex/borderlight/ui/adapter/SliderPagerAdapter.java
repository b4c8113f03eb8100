/*
 * Drives a ViewPager of poster pages built from SliderAds entries. Each page loads its entry's
 * image URL with Glide and opens the entry's appUrl with an ACTION_VIEW intent when tapped.
 * instantiateItem adds each page's view to the container and returns that same view as the page
 * key, and destroyItem removes it again.
 */
package com.jalmemex.borderlight.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.model.SliderAds;

import java.util.List;

public final class SliderPagerAdapter extends PagerAdapter {

    private List<SliderAds> sliderAds;
    private Context context;

    public SliderPagerAdapter(Context context, List<SliderAds> list) {
        this.context = context;
        sliderAds = list;
    }


    /**
     * Any failure, such as no installed app being able to handle the link, is printed, and the tap
     * then does nothing.
     */
    private void openAdLink(int position, View view) {
        try {
            Intent linkIntent = new Intent(Intent.ACTION_VIEW);
            linkIntent.setData(Uri.parse(sliderAds.get(position).getAppUrl()));
            context.startActivity(linkIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Whether the page view belongs to the given page object.
    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // The page key is the inflated root view itself, so this is an identity check; the cast
        // requires the slider layout's root to be a CardView.
        return view == ((CardView) obj);
    }

    // Number of pages.
    @Override
    public final int getCount() {
        return sliderAds.size();
    }

    // Creates and attaches the page at the given position.
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View layoutView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_slider_itemview, container, false);
        ImageView posterImage = layoutView.findViewById(R.id.viewPosterImage);
        Glide.with(context).asBitmap()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(sliderAds.get(position).getImageUrl())
                .into(posterImage);

        posterImage.setOnClickListener(view -> openAdLink(position, view));
        container.addView(layoutView);
        // Returning the view as the key is what lets isViewFromObject and destroyItem work on it
        // directly.
        return layoutView;
    }

    // Detaches a page from the container.
    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        container.removeView(((CardView) obj));
    }

}
