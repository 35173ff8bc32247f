/*
 * Removes the notice bar once its slide-back animation ends.
 */
package com.valsaro.minebex.pintuan.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AutoDismissListener extends AnimatorListenerAdapter {
    private SlideInRunnable owner;

    AutoDismissListener(SlideInRunnable slideInRunnable) {
        this.owner = slideInRunnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Animator also reports an end after a cancel, so cancelling this animation dismisses the
        // bar as well.
        owner.topNoticeBar.dismiss();
    }
}
