/*
 * Feeds a strip of wallpaper thumbnails, each with a title and a favorite heart kept in step with
 * the WallpaperDao from BaseApplication.getDatabase. A tap on the image opens
 * WallpaperPreviewActivity with the Wallpaper as the "wallpaper" extra. A tap on the heart adds or
 * removes the favorite and then redraws the heart from what the store holds.
 */
package com.jalmemex.borderlight.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.base.BaseApplication;
import com.jalmemex.borderlight.model.Wallpaper;
import com.jalmemex.borderlight.ui.activity.WallpaperPreviewActivity;
import com.jalmemex.borderlight.util.WallpaperDao;

import java.util.List;

public final class HorizontalWallpaperAdapter extends RecyclerView.Adapter {
    Context context;
    WallpaperDao favorites;
    private List<Wallpaper> wallpapers;

    public HorizontalWallpaperAdapter(Context context, List<Wallpaper> list) {
        wallpapers = list;
        this.context = context;
        favorites = BaseApplication.getDatabase();
    }

    // Shows at most ten wallpapers.
    @Override
    public final int getItemCount() {
        // A list of 25 wallpapers shows 10 rows and a list of 3 shows 3, so positions past 9 are
        // never bound.
        return Math.min(wallpapers.size(), 10);
    }

    @Override
    public final int getItemViewType(int position) {
        // Maps viewType 0 to type 0 and any other value to 1. onCreateViewHolder does not look at
        // the type, so both types get the same row layout.
        return wallpapers.get(position).getViewType() == 0 ? 0 : 1;
    }

    @Override
    public final HorizontalWallpaperViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HorizontalWallpaperViewHolder(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_horizontal_wallpaper_itemview, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((HorizontalWallpaperViewHolder) viewHolder).bind(wallpapers.get(i));
    }

    public final class HorizontalWallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView wallpaperImage;
        TextView titleText;
        ImageView favoriteIcon;

        public HorizontalWallpaperViewHolder(View view) {
            super(view);
            wallpaperImage = view.findViewById(R.id.viewWallpaper);
            titleText = view.findViewById(R.id.tvWallpaperTitle);
            favoriteIcon = view.findViewById(R.id.ivIsFavorite);
        }

        private void toggleFavorite(Wallpaper wallpaper, View view) {
            // Flips the stored state, then queries the store again so the heart shows what was
            // saved. For example, a wallpaper that is not yet a favorite is inserted, isFavorite
            // then returns true, and ic_favorite is drawn.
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
         * Sets every view and listener again on each call, because a recycled holder still carries
         * the previous wallpaper's image, icon and click handlers.
         */
        public final void bind(Wallpaper wallpaper) {
            wallpaperImage.setOnClickListener(view -> openPreview(wallpaper, view));
            titleText.setText(wallpaper.getTitle());
            // Loads the thumbnail URL as a bitmap cropped to fill the view, at high priority so
            // these images are fetched ahead of lower-priority requests.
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
