package com.valsaro.minebex.family.util;

import android.support.v4.view.ViewPager;

/**
 * ViewPage 页面变换监听
 */
public class PageChangeListener implements ViewPager.f {

    /**
     * All callbacks are empty, so subclasses override just the ones they need.
     */
    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int state) {

    }

    @Override
    public void a(int position) {

    }
}
