/*
 * Passes ViewPager events on to the host's tabStrip. A selected page moves the strip to the same
 * index with animation, and scroll offsets and scroll state go through unchanged. The host's
 * tabStrip must be assigned before the pager sends events.
 */
package com.valsaro.minebex.search.adapter;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private TabPagerAdapter host;

    public PageChangeListener(TabPagerAdapter host) {
        this.host = host;
    }

    public void onPageSelected(int position) {
        host.tabStrip.setCurrentItem(position, true);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        host.tabStrip.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageScrollStateChanged(int state) {
        host.tabStrip.onPageScrollStateChanged(state);
    }
}
