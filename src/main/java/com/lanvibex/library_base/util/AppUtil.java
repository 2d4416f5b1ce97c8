/*
 * Animates the number shown on a TextView.
 */
package com.lanvibex.library_base.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

public class AppUtil {
    /** Counts the number shown on the view up from one value to another in the given time. */
    public static void autoIncrement(final TextView view, int from, int to, long duration) {
        // ofInt steps through whole numbers: from 0 to 100 over 1000 ms it shows 0, values in
        // between, then 100. When from is greater than to, it counts down.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs once per animation frame; joining with the empty string turns the Integer
                // into text.
                view.setText("" + animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
