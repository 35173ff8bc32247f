/*
 * Keeps the "current/total" counter beside the thumbnail pager in sync while it scrolls.
 */
package com.valsaro.minebex.module.c2c.activity;

import androidx.viewpager.widget.ViewPager;

class C2CMallProductDetailActivity$13 implements ViewPager.OnPageChangeListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$13(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onPageScrolled(int i, float f, int j) {
        // The position is zero-based, so the first of five thumbnails reads "1/5". The total is
        // re-read from itemDetail on every scroll callback.
        String text = String.format("%d/%d", new Object[] {
                Integer.valueOf(i + 1), Integer.valueOf(activity.itemDetail.getThumbnails().size())
        });
        activity.indicatorNumView.setText(text);
    }
    
    @Override
    public void onPageSelected(int i) {
    }
    
    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
