/*
 * Page-change listener for the image preview: each newly selected page is written back to the
 * activity's currentIndex and refreshes its "n/total" indicator, while scroll callbacks are
 * ignored.
 */
package com.valsaro.minebex.captain.home.activity;

import androidx.viewpager.widget.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {


    private ImgPreviewActivity activity;

    PageChangeListener(ImgPreviewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        activity.currentIndex = position;
        activity.updateIndicator(position, activity.adapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
