/*
 * No-op ViewPager page change listener with all three callbacks empty, so a subclass overrides
 * only the callbacks it needs.
 */
package com.valsaro.minebex.family.util;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPage 页面变换监听
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
