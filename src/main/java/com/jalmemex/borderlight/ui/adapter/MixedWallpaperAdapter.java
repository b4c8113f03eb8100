/*
 * Shows one list in which wallpaper rows and native ad slots are mixed, with the kind at each
 * position read from that Wallpaper's viewType. Wallpaper rows show the thumbnail, the title and a
 * favorite heart backed by the WallpaperDao from BaseApplication.getDatabase. A tap on the image
 * opens WallpaperPreviewActivity with the Wallpaper as the "wallpaper" extra. Ad slots are plain
 * Wallpaper entries too, and NativeAds fills their container each time such a slot is bound.
 */
package com.jalmemex.borderlight.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.ads.NativeAds;
import com.jalmemex.borderlight.base.BaseApplication;
import com.jalmemex.borderlight.model.Wallpaper;
import com.jalmemex.borderlight.ui.activity.WallpaperPreviewActivity;
import com.jalmemex.borderlight.util.WallpaperDao;

import java.util.List;

public final class MixedWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    WallpaperDao favorites;
    private List<Wallpaper> wallpapers;

    public MixedWallpaperAdapter(Context context, List<Wallpaper> list) {
        wallpapers = list;
        this.context = context;
        favorites = BaseApplication.getDatabase();
    }

    @Override
    public final int getItemCount() {
        return wallpapers.size();
    }

    // View type 0 marks a native ad slot, anything else is a wallpaper.
    @Override
    public final int getItemViewType(int position) {
        return wallpapers.get(position).getViewType() == 0 ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both layouts are inflated on every call, and only the one that matches view type i is
        // returned in a holder.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View wallpaperView = layoutInflater.inflate(R.layout.layout_wallpaper_itemview, viewGroup, false);
        View advertisementView = layoutInflater.inflate(R.layout.layout_advertise_itemview, viewGroup, false);

        // Type 0 gets the ad holder and type 1 the wallpaper holder. getItemViewType only yields
        // these two values, so the default branch is not reached from this adapter.
        switch (i) {
            case 0:
                return new NativeAdViewHolder(advertisementView);
            case 1:
                return new MixedWallpaperViewHolder(wallpaperView);
            default:
                return null;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Works out the type again from the position rather than from the holder; the two agree
        // because RecyclerView created this holder for the type at this same position.
        switch (getItemViewType(i)) {
            case 1:
                ((MixedWallpaperViewHolder) viewHolder).bind(wallpapers.get(i));
                return;
            case 0:
                NativeAdViewHolder adViewHolder = (NativeAdViewHolder) viewHolder;
                try {
                    // Asks the shared NativeAds instance to load an ad into the slot's container
                    // on every bind, so a slot scrolled back into view loads again. Any exception
                    // is printed and the list keeps going.
                    NativeAds.getInstance().loadNativeAd(context, adViewHolder.adContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }

    public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.viewNativeAdsLayout);
        }
    }

    public final class MixedWallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView wallpaperImage;
        TextView titleText;
        ImageView favoriteIcon;

        public MixedWallpaperViewHolder(View itemView) {
            super(itemView);
            wallpaperImage = itemView.findViewById(R.id.viewWallpaper);
            titleText = itemView.findViewById(R.id.tvWallpaperTitle);
            favoriteIcon = itemView.findViewById(R.id.ivIsFavorite);
        }

        /**
         * Deletes or inserts depending on the current stored state, then reads the state back so
         * the heart matches. For example, a favorite is deleted, isFavorite then returns false,
         * and ic_non_favorite is drawn.
         */
        private void toggleFavorite(Wallpaper wallpaper, View view) {
            if (favorites.isFavorite(wallpaper.getId())) {
                favorites.deleteFavorite(wallpaper.getId());
            } else {
                favorites.insertFavorite(wallpaper);
            }
            favoriteIcon.setImageResource(favorites.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
        }

        private void openPreview(Wallpaper wallpaper, View view) {
            Intent previewIntent = new Intent(context, WallpaperPreviewActivity.class);
            previewIntent.putExtra("wallpaper", wallpaper);
            context.startActivity(previewIntent);
        }

        /**
         * Sets the click handlers, title, image and heart again on each call, because a recycled
         * holder keeps the previous wallpaper's state.
         */
        public final void bind(Wallpaper wallpaper) {
            wallpaperImage.setOnClickListener(view -> openPreview(wallpaper, view));
            titleText.setText(wallpaper.getTitle());
            Glide.with(context).asBitmap()
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .load(wallpaper.getThumbnail())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(wallpaperImage);
            favoriteIcon.setImageResource(favorites.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
            favoriteIcon.setOnClickListener(view -> toggleFavorite(wallpaper, view));
        }
    }


}
