/*
 * Whenever a picture page is selected, re-posts the activity's adRunnable on adHandler 5 seconds
 * later, which restarts its timer after a manual swipe.
 */
package com.valsaro.minebex.module.c2c.activity;

import androidx.viewpager.widget.ViewPager;

//翻页后重新开始自动滚动的计时
class AutoScrollPageListener implements ViewPager.OnPageChangeListener {
    final C2CProductDetailActivity activity;


    AutoScrollPageListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        // Removing the pending callback first leaves only one adRunnable queued, instead of one
        // more per page change.
        activity.adHandler.removeCallbacks(activity.adRunnable);
        activity.adHandler.postDelayed(activity.adRunnable, 5000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
