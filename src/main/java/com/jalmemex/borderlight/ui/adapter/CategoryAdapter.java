/*
 * Shows a list of categories as rows, each with its title over a background in the category's
 * color. A tapped row's Category is passed to the OnCategoryClickListener given at construction.
 * The adapter keeps a reference to the caller's list, so later changes to that list show only
 * after a notify call.
 */
package com.jalmemex.borderlight.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.model.Category;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {

    private List<Category> categories;
    private Context context;
    private OnCategoryClickListener listener;

    public CategoryAdapter(Activity activity, List<Category> list, OnCategoryClickListener onClickListener) {
        categories = list;
        context = activity;
        listener = onClickListener;
    }

    /**
     * Looks up the item at the position captured when the row was bound and hands the Category
     * object itself to the listener.
     */
    private void onItemClick(int position, View view) {
        listener.onCategoryClick(categories.get(position));
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; inflating
        // it already attached would give the view a parent twice and throw.
        return new CategoryViewHolder(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_category_itemview, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        Category category = categories.get(i);
        categoryViewHolder.categoryText.setText(category.getTitle());
        // getColor is applied as a raw ARGB int, so a color of 0 gives a fully transparent
        // background.
        categoryViewHolder.colorLayout.setBackgroundColor(category.getColor());
        categoryViewHolder.itemView.setOnClickListener(view -> onItemClick(i, view));
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout colorLayout;
        TextView categoryText;

        public CategoryViewHolder(View view) {
            super(view);
            colorLayout = view.findViewById(R.id.viewColorLayout);
            categoryText = view.findViewById(R.id.viewCategoryText);
        }
    }

}
