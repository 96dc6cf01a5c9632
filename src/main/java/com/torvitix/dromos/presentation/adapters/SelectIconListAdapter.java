/*
 * Shows SelectIconCategory entries as grid cells, each with an icon resource and a name, and
 * passes taps to one caller-supplied listener. The given categories are copied into the adapter's
 * own list at construction, so later changes to the caller's list are not seen. Each cell's tag
 * holds its category, so the listener can read back which one was tapped.
 */
package com.torvitix.dromos.presentation.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvitix.dromos.R;
import com.torvitix.dromos.model.SelectIconCategory;

import java.util.ArrayList;

/**
 * Adapter class to show icons as grid list
 */
public class SelectIconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private ArrayList<SelectIconCategory> mSelectIconCategoryList;
    private View.OnClickListener mItemClickListener;

    public SelectIconListAdapter(Activity activity,
                                 View.OnClickListener viewOnclick,
                                 ArrayList<SelectIconCategory> selectIconCategories) {
        this.mActivity = activity;
        this.mItemClickListener = viewOnclick;
        // A fresh list decouples the adapter from the argument. A null argument makes addAll
        // throw.
        this.mSelectIconCategoryList = new ArrayList<>();
        this.mSelectIconCategoryList.clear();
        this.mSelectIconCategoryList.addAll(selectIconCategories);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.select_icon_grid_item, parent, false);
        // The same listener serves every cell; the category comes from the tag set at bind time.
        rootView.setOnClickListener(mItemClickListener);
        return new SelectIconViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectIconViewHolder selectIconViewHolder = (SelectIconViewHolder) holder;
        // A position at or beyond the list size leaves the cell unchanged.
        if (mSelectIconCategoryList != null && !mSelectIconCategoryList.isEmpty()
                && position < mSelectIconCategoryList.size()) {
            SelectIconCategory selectIconCategory = mSelectIconCategoryList.get(position);
            // getCategoryResource is used as a drawable resource id, so it must name a valid
            // resource.
            selectIconViewHolder.ivCategory.setImageResource(selectIconCategory.getCategoryResource());
            selectIconViewHolder.tvCategory.setText(selectIconCategory.getCategoryName());
            // The tag is overwritten on each bind, so a recycled cell reports its current
            // category.
            selectIconViewHolder.itemView.setTag(selectIconCategory);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the copied list, which construction always creates.
        return mSelectIconCategoryList.size();
    }

    private static class SelectIconViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCategory;
        public TextView tvCategory;

        public SelectIconViewHolder(View rootView) {
            super(rootView);
            ivCategory = (ImageView) rootView.findViewById(R.id.ivCategory);
            tvCategory = (TextView) rootView.findViewById(R.id.tvCategory);
        }
    }
}
