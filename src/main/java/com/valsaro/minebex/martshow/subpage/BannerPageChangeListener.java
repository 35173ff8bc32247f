/*
 * Restarts the carousel's five-second auto-advance timer each time a page is selected, so both a
 * manual swipe and an automatic step push the next advance back; scroll callbacks are ignored.
 */
package com.valsaro.minebex.martshow.subpage;

import androidx.viewpager.widget.ViewPager;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    private BrandSubPageActivity activity;

    public BannerPageChangeListener(BrandSubPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.handler.removeCallbacks(activity.autoScrollRunnable);
        activity.handler.postDelayed(activity.autoScrollRunnable, 5000);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
