/*
 * Page listener for the banner pager that keeps auto-advance in step with the user by restarting
 * the timer on page changes and tracking drags.
 */
package com.valsaro.minebex.module.c2c.activity;

import androidx.viewpager.widget.ViewPager;

class C2CMallProductDetailActivity$11 implements ViewPager.OnPageChangeListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$11(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onPageScrolled(int i, float f, int j) {
    }
    
    @Override
    public void onPageSelected(int i) {
        // Restarting the 5000 ms delay here means a manual swipe postpones the next automatic
        // advance.
        activity.handler.removeCallbacks(activity.bannerRunnable);
        activity.handler.postDelayed(activity.bannerRunnable, 5000L);
    }
    
    @Override
    public void onPageScrollStateChanged(int i) {
        // Only the dragging state sets the flag, so idle or settling clears it and auto-advance
        // resumes.
        activity.isUserScrolling = i == ViewPager.SCROLL_STATE_DRAGGING;
    }
}
