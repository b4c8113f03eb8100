/*
 * Shows every wallpaper in the list with its thumbnail, its title and a favorite heart backed by
 * the WallpaperDao from BaseApplication.getDatabase. Unlike the horizontal and mixed adapters, it
 * has no item limit, no view types, and no Glide priority or crop. Its constructor takes the list
 * first and the context second.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.base.BaseApplication;
import com.jalmemex.borderlight.model.Wallpaper;
import com.jalmemex.borderlight.ui.activity.WallpaperPreviewActivity;
import com.jalmemex.borderlight.util.WallpaperDao;

import java.util.List;

public final class WallpaperAdapter extends RecyclerView.Adapter {
    Context context;
    WallpaperDao favorites;
    private List<Wallpaper> wallpapers;

    /**
     * Holds a reference to the caller's list, so later changes to that list show only after a
     * notify call.
     */
    public WallpaperAdapter(List<Wallpaper> list, Context context) {
        wallpapers = list;
        this.context = context;
        favorites = BaseApplication.getDatabase();
    }

    @Override
    public final int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public final WallpaperViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new WallpaperViewHolder(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_wallpaper_itemview, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((WallpaperViewHolder) viewHolder).bind(wallpapers.get(i));
    }

    public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView wallpaperImage;
        TextView titleText;
        ImageView favoriteIcon;

        public WallpaperViewHolder(View view) {
            super(view);
            wallpaperImage = view.findViewById(R.id.viewWallpaper);
            titleText = view.findViewById(R.id.tvWallpaperTitle);
            favoriteIcon = view.findViewById(R.id.ivIsFavorite);
        }

        /**
         * If the stored state says this is a favorite, it is deleted; otherwise the whole
         * Wallpaper is inserted. The heart is then set from a fresh isFavorite query, so the icon
         * shows what the store holds after the change.
         */
        private void toggleFavorite(Wallpaper wallpaper, View view) {
            if (favorites.isFavorite(wallpaper.getId())) {
                favorites.deleteFavorite(wallpaper.getId());
            } else {
                favorites.insertFavorite(wallpaper);
            }

            favoriteIcon.setImageResource(favorites.isFavorite(wallpaper.getId()) ?
                    R.drawable.ic_favorite : R.drawable.ic_non_favorite);
        }

        /**
         * Passes the whole Wallpaper as a Serializable extra under "wallpaper", so
         * WallpaperPreviewActivity must read it back under that same key.
         */
        private void openPreview(Wallpaper wallpaper, View view) {
            Intent previewIntent = new Intent(context, WallpaperPreviewActivity.class);
            previewIntent.putExtra("wallpaper", wallpaper);
            context.startActivity(previewIntent);
        }

        public final void bind(Wallpaper wallpaper) {
            wallpaperImage.setOnClickListener(view -> openPreview(wallpaper, view));
            titleText.setText(wallpaper.getTitle());
            // Loads with no crop transform or priority, so the image is scaled by the ImageView's
            // own scaleType.
            Glide.with(context).asBitmap()
                    .load(wallpaper.getThumbnail())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(wallpaperImage);

            favoriteIcon.setImageResource(favorites.isFavorite(wallpaper.getId()) ? R.drawable.ic_favorite : R.drawable.ic_non_favorite);
            favoriteIcon.setOnClickListener(view -> toggleFavorite(wallpaper, view));
        }
    }
}
