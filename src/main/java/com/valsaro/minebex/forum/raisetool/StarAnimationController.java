package com.valsaro.minebex.forum.raisetool;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Twinkles the star images of the tool home header: every child of the two star rows fades out
 * and back in without end, each star a little later than the one before, and the lower row half a
 * cycle behind the upper one.
 */
public class StarAnimationController {

    private static final long DURATION = 800;
    private static final long STEP = 150;

    private LinearLayout aboveLayout;
    private LinearLayout belowLayout;

    public StarAnimationController(LinearLayout aboveLayout, LinearLayout belowLayout) {
        this.aboveLayout = aboveLayout;
        this.belowLayout = belowLayout;
    }

    /**
     * Starting again restarts every star from its first frame.
     */
    public void start() {
        stop();
        twinkle(aboveLayout, 0);
        twinkle(belowLayout, DURATION / 2);
    }

    public void stop() {
        clear(aboveLayout);
        clear(belowLayout);
    }

    private void twinkle(LinearLayout layout, long delay) {
        if (layout == null) {
            return;
        }
        for (int i = 0, n = layout.getChildCount(); i < n; i++) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
            animation.setDuration(DURATION);
            animation.setStartOffset(delay + i * STEP);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            layout.getChildAt(i).startAnimation(animation);
        }
    }

    private void clear(LinearLayout layout) {
        if (layout == null) {
            return;
        }
        for (int i = 0, n = layout.getChildCount(); i < n; i++) {
            View child = layout.getChildAt(i);
            child.clearAnimation();
        }
    }
}
