/*
 * Tracks the bottom floating bar and slides it out of view. hide() first removes any pending
 * hideRunnable from the activity's handler. Then, if the bar is shown, not already hiding and not
 * GONE, it animates translationY from 0 to the bar height over 300 ms and sets the bar GONE when
 * the animation ends. hideRunnable wraps hide() so it can be posted to that handler.
 */
package com.valsaro.minebex.store.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.utils.AppUtils3;

import java.lang.ref.SoftReference;

/**
 * 底部悬浮条正常流程
 */
public final class FloatingBarController {
    boolean shown;
    /**
     * 悬浮条是否正在隐藏
     */
    private boolean hiding;
    /**
     * 悬浮条是否正在过渡中
     */
    boolean inTransition;
    /**
     * This is a soft reference, so get() may return null once the activity is collected; hide()
     * checks for that before touching the handler.
     */
    SoftReference<StoreHomeActivityEx> activityRef;
    static final int bottomBarHeight;
    LinearLayout bottomBar;

    Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            hide();
        }
    };

    static {
        // 60dp converted to pixels, computed once when the class loads; it is the slide-out
        // distance.
        bottomBarHeight = AppUtils3.dpToPx(60f);
    }

    /**
     * 隐藏
     */
    public final void hide() {
        if (!shown)
            return;
        if (activityRef.get() != null)
            activityRef.get().getHandler().removeCallbacks(hideRunnable);
        // The bar must be non-null and not GONE, so a bar that is INVISIBLE still runs the
        // slide-out.
        if (!hiding && bottomBar != null && !(bottomBar == null || bottomBar.getVisibility() == View.GONE)) {
            final FloatingBarController controller = this;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", 0.0f, bottomBarHeight);
            objectAnimator.setDuration(300).start();
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(Animator animation) {
                    controller.hiding = true;
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    // GONE is set here, after the slide finishes, so the bar stays laid out while
                    // it moves.
                    controller.hiding = false;
                    controller.bottomBar.setVisibility(View.GONE);
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                    controller.hiding = false;
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }
}
