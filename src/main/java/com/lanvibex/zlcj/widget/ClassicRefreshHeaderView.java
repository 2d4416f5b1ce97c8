/*
 * A centered TextView with fixed text, built in code; it has only a Context constructor, so an XML
 * layout cannot inflate it.
 */
package com.lanvibex.zlcj.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The header a list shows while it refreshes. */
public class ClassicRefreshHeaderView extends TextView {
    public ClassicRefreshHeaderView(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
    }
}
