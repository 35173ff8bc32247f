/*
 * Restarts the auto-scroll wait on every page selection, so after a swipe or an automatic advance
 * the next move comes a full 5000 ms later; scroll callbacks do nothing.
 */
package com.valsaro.minebex.shop.widget;

import androidx.viewpager.widget.ViewPager;

public final class ShopDecorateView$6 implements ViewPager.OnPageChangeListener {
    private final ShopDecorateView decorateView;

    public ShopDecorateView$6(ShopDecorateView instance) {
        decorateView = instance;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int currentselect) {
        // Removing first keeps only one pending copy of the runnable.
        decorateView.handler.removeCallbacks(decorateView.autoScrollRunnable);
        decorateView.handler.postDelayed(decorateView.autoScrollRunnable, 5000);
    }
}
