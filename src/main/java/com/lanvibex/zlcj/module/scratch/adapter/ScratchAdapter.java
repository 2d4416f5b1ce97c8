/*
 * Binds each LuckListBean to a row on the shared HomeAdapter base, showing only the card's name.
 */
package com.lanvibex.zlcj.module.scratch.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.module.home.adapter.HomeAdapter;
import com.lanvibex.zlcj.module.scratch.bean.LuckListBean;

import java.util.ArrayList;

/** Today's scratch cards, a row each. */
public class ScratchAdapter extends HomeAdapter<LuckListBean> {
    public ScratchAdapter(Context context, ArrayList<LuckListBean> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same layout id as its view type.
        return R.layout.layout_scratch_item;
    }

    /**
     * The row view itself is cast to TextView, so the root of layout_scratch_item must be a
     * TextView or bind throws ClassCastException.
     */
    @Override
    protected void bind(View view, LuckListBean item) {
        ((TextView) view).setText(item.getName());
    }
}
