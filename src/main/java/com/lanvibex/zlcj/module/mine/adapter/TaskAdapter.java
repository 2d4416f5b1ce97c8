/*
 * Fills each task-wall row from a DayTaskBean on the shared HomeAdapter base, with one row layout
 * for every entry.
 */
package com.lanvibex.zlcj.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvibex.zlcj.R;
import com.lanvibex.zlcj.module.home.adapter.HomeAdapter;
import com.lanvibex.zlcj.module.mine.bean.DayTaskBean;

import java.util.ArrayList;

/** The task wall: each task's name and reward, and its status (0 to do, 1 to claim, 2 claimed). */
public class TaskAdapter extends HomeAdapter<DayTaskBean> {
    /**
     * Labels indexed by status; a status outside 0..2 throws ArrayIndexOutOfBoundsException in
     * bind.
     */
    private static final String[] STATUS = {"去完成", "领取", "已领取"};

    public TaskAdapter(Context context, ArrayList<DayTaskBean> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row layout id as the view type for every position, so all rows share one
        // type.
        return R.layout.layout_task_item;
    }

    @Override
    protected void bind(View view, DayTaskBean item) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName() + "  +" + item.getRewardNum() + "金豆");
        TextView tv_status = view.findViewById(R.id.tv_status);
        tv_status.setText(STATUS[item.getStatus()]);
        // Only status 1 marks the label selected and only status 2 disables it; e.g. status 0
        // shows the first label, unselected and enabled.
        tv_status.setSelected(item.getStatus() == 1);
        tv_status.setEnabled(item.getStatus() != 2);
    }
}
