/*
 * Subclasses supply the layout for each position and fill each inflated view. This base inflates
 * by that layout id, binds each row and routes taps to one listener.
 */
package com.lanvibex.zlcj.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The app's lists: a row per item, each from its own layout, and a listener told which row was tapped. */
public abstract class HomeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, Object data, View view);
    }

    protected final Context mContext;
    /**
     * This is the caller's list itself, not a copy, so call a notify method after changing it.
     */
    protected final List<T> mList;
    private OnItemClickListener mListener;

    public HomeAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** The row's layout, which is also its view type. */
    @Override
    public abstract int getItemViewType(int position);

    protected abstract void bind(View view, T item);

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout resource id, so it is inflated directly. The anonymous
        // subclass is needed because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final T item = mList.get(position);
        bind(holder.itemView, item);
        // A new listener is set on each bind and carries the position and item as they were at
        // that bind. A listener set later still applies, because mListener is read at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item, v);
                }
            }
        });
    }
}
