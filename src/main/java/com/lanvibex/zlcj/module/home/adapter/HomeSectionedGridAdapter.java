/*
 * Lays TaskBean rows out in a grid: title rows span the full width and cannot be clicked, and
 * entry rows take one cell each. The root view of both layouts must be a TextView, since bind
 * casts to one.
 */
package com.lanvibex.zlcj.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvibex.zlcj.module.home.bean.TaskBean;

import java.util.List;

/** The welfare centre: each section's title (isKey 1) across the grid, its entries below it. */
public class HomeSectionedGridAdapter extends HomeAdapter<TaskBean> {
    private final int titleLayout;
    private final int itemLayout;

    public HomeSectionedGridAdapter(Context context, int titleLayout, int itemLayout, List<TaskBean> list) {
        super(context, list);
        this.titleLayout = titleLayout;
        this.itemLayout = itemLayout;
    }

    private boolean isTitle(int position) {
        return mList.get(position).getIsKey() == 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isTitle(position) ? titleLayout : itemLayout;
    }

    @Override
    protected void bind(View view, TaskBean item) {
        ((TextView) view).setText(item.getIsKey() == 1 ? item.getKeyName() : item.getName());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after super has set the click listener and removes it from title rows.
        if (isTitle(position)) {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Spans apply only if the RecyclerView already has a GridLayoutManager when the adapter is
        // attached, so set the layout manager first.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 4 spans, a title fills a whole row and the entries sit four to a row
                    // beneath it.
                    return isTitle(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
