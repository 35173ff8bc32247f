/*
 * Runs after the bar's display time and slides the bar's view from its shown offset back to zero
 * translation; the attached listener dismisses the bar when that animation ends.
 */
package com.valsaro.minebex.pintuan.notice;

import android.animation.ObjectAnimator;

final class SlideInRunnable implements Runnable {
    final TopNoticeBar topNoticeBar;

    SlideInRunnable(TopNoticeBar topNoticeBar) {
        this.topNoticeBar = topNoticeBar;
    }

    @Override
    public void run() {
        if (topNoticeBar.slideAnimator != null) {
            // Stops any running slide so that two animators never drive translationY at once.
            topNoticeBar.slideAnimator.cancel();
        }
        topNoticeBar.slideAnimator = ObjectAnimator.ofFloat(topNoticeBar.rootView, "translationY", topNoticeBar.barHeight, 0);
        topNoticeBar.slideAnimator.addListener(new AutoDismissListener(this));
        topNoticeBar.slideAnimator.setDuration(TopNoticeBar.TIME_SLIDE_AWHILE);
        topNoticeBar.slideAnimator.start();
    }
}
