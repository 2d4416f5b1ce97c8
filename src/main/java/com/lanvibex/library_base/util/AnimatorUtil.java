/*
 * Builds animations for callers to configure and start.
 */
package com.lanvibex.library_base.util;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtil {
    /** Floats the view up and back down once; callers set the repeat count. */
    public static ObjectAnimator updown(View view) {
        // Moves the view 15 pixels up (negative Y) and back again. The returned animator is not
        // started.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -15f, 0f);
        animator.setDuration(1500);
        return animator;
    }
}
