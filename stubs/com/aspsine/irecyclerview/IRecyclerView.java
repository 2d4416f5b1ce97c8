// Stand-in for the IRecyclerView library (no registry serves it): a RecyclerView whose adapter is wrapped with a
// refresh header, header views and footer views, each across the whole width, and that refreshes when it is
// pulled down at the top.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IRecyclerView extends RecyclerView {
    private static final int REFRESH = Integer.MIN_VALUE;
    private static final int HEADER = REFRESH + 1;
    private static final int FOOTER = REFRESH + 2;

    private final LinearLayout refreshContainer;
    private final LinearLayout headerContainer;
    private final LinearLayout footerContainer;
    private OnRefreshListener listener;
    private float downY;

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshContainer = container();
        headerContainer = container();
        footerContainer = container();
    }

    private LinearLayout container() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public void setRefreshHeaderView(View view) {
        refreshContainer.removeAllViews();
        view.setVisibility(GONE);
        refreshContainer.addView(view);
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void addFooterView(View view) {
        footerContainer.addView(view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows the refresh header and calls the listener, or hides the header. */
    public void setRefreshing(boolean refreshing) {
        if (refreshContainer.getChildCount() > 0) {
            refreshContainer.getChildAt(0).setVisibility(refreshing ? VISIBLE : GONE);
        }
        if (refreshing && listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * A pull counts only on release in this stub: with the list at its top, letting go more than
     * 60 dp below the press shows the refresh header at once and calls the listener, and nothing
     * moves while dragging. The IRecyclerView library instead stretches its refresh header with
     * the finger during the drag and then settles it or springs it back on release.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && atTop()
                && event.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            setRefreshing(true);
        }
        return super.dispatchTouchEvent(event);
    }

    /** The list shows its top: the refresh row, or the header row below it while that one has no height. */
    private boolean atTop() {
        View first = getChildAt(0);
        return first != null && getChildAdapterPosition(first) <= 1 && first.getTop() >= getPaddingTop();
    }

    public void setIAdapter(Adapter adapter) {
        setAdapter(new WrapperAdapter(adapter));
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        WrapperAdapter(Adapter<ViewHolder> adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isWrapping(int viewType) {
            return viewType == REFRESH || viewType == HEADER || viewType == FOOTER;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return REFRESH;
            } else if (position == 1) {
                return HEADER;
            } else if (position == getItemCount() - 1) {
                return FOOTER;
            }
            return adapter.getItemViewType(position - 2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (!isWrapping(viewType)) {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            View container = viewType == REFRESH ? refreshContainer : viewType == HEADER ? headerContainer : footerContainer;
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            FrameLayout holderView = new FrameLayout(parent.getContext());
            holderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            holderView.addView(container);
            return new ViewHolder(holderView) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isWrapping(getItemViewType(position))) {
                adapter.onBindViewHolder(holder, position - 2);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                final GridLayoutManager.SpanSizeLookup items = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isWrapping(getItemViewType(position)) ? grid.getSpanCount() : items.getSpanSize(position - 2);
                    }
                });
            }
        }
    }
}
