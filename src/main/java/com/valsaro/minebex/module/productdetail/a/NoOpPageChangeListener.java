/*
 * Implements every ViewPager.OnPageChangeListener callback as empty, so a subclass can override
 * only the callbacks it needs.
 */
package com.valsaro.minebex.module.productdetail.a;

import androidx.viewpager.widget.ViewPager;

public class NoOpPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {

    }

    @Override
    public void onPageScrollStateChanged( int state ) {

    }

    @Override
    public void onPageSelected( int position ) {

    }
}
