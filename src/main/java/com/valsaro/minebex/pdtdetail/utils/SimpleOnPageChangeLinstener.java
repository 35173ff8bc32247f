/*
 * A ViewPager page change listener whose three methods do nothing, so a subclass overrides only
 * the callbacks it needs.
 */
package com.valsaro.minebex.pdtdetail.utils;

import androidx.viewpager.widget.ViewPager;

public class SimpleOnPageChangeLinstener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
