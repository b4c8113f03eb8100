/*
 * Lists font files by name, drawing each row in its own typeface, and tells the
 * OnFontClickListener which position was tapped. Each list entry is a file path: the row text is
 * the last part of the path, and the path also goes to AppFiles.loadFont for the typeface.
 */
package com.jalmemex.borderlight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.util.AppFiles;

import java.io.File;
import java.util.List;

public final class FontAdapter extends RecyclerView.Adapter {
    final Context context;
    final OnFontClickListener listener;
    private final List<String> fonts;

    public FontAdapter(Context context, List<String> list, OnFontClickListener onClickListener) {
        fonts = list;
        this.context = context;
        listener = onClickListener;
    }

    @Override
    public final int getItemCount() {
        return fonts.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontViewHolder(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_font_itemview, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FontViewHolder fontViewHolder = (FontViewHolder) viewHolder;
        String font = this.fonts.get(i);
        // File.getName keeps only the part after the last separator, so "fonts/Bold.ttf" shows as
        // "Bold.ttf".
        fontViewHolder.fontText.setText(new File(font).getName());
        // The typeface is loaded again on every bind, including when a recycled row is bound to a
        // new position.
        fontViewHolder.fontText.setTypeface(AppFiles.loadFont(context, font));
        fontViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only the index is passed, so the listener must look it up in the same list that
                // was given to this adapter.
                listener.onFontClick(i);
            }
        });
    }

    public interface OnFontClickListener {
        void onFontClick(int position);
    }

    public final class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontText;

        FontViewHolder(View view) {
            super(view);
            this.fontText = view.findViewById(R.id.viewFontText);
        }
    }

}
