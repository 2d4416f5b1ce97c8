/*
 * Takes an activity when constructed; the constructor keeps no reference to it.
 */
package com.lanvibex.zlcj.Utils;

import android.app.Activity;

/** The screens' statistics helper; page counts go through MobclickAgent. */
public class StatisticsUtil {
    public StatisticsUtil(Activity activity) {
    }
}
