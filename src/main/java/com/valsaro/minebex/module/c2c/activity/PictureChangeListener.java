/*
 * On each page selection, sets the page counter to the one-based position over
 * loopAdapter.getCount(). It then logs a C2CDetailPicture analytics event using the activity's
 * analytics params plus the zero-based position.
 */
package com.valsaro.minebex.module.c2c.activity;

import androidx.viewpager.widget.ViewPager;

import com.minebex.common.analyse.AnalyseManager;

import java.util.Map;

//显示数字 1/N
class PictureChangeListener implements ViewPager.OnPageChangeListener {
    final C2CProductDetailActivity activity;

    PictureChangeListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Selecting index 2 of 5 pages shows 3/5.
        activity.pageNumText.setText(String.format("%d/%d", new Object[]{i + 1, activity.loopAdapter.getCount()}));
        Map<String,Object> params = activity.analyticsParams();
        params.put("position",i);
        AnalyseManager.getInstance().trackEvent("C2CDetailPicture",params);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
