/*
 * Adds two helpers to the ad carousel for the home header: one reads the image URL of the slide
 * now shown, and one toggles the inner pager's visibility. The pull-to-zoom scroll view uses both.
 */
package com.valsaro.minebex.life.module.home;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.views.loopview.AdsLoopView;

public class HomeLooperBanner extends AdsLoopView {

    public HomeLooperBanner(Context context) {
        super(context);
    }

    public HomeLooperBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLooperBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With exactly one ad, the first image is returned without consulting getCurrentPosition.
     * Otherwise that position indexes mAdsList directly.
     */
    public String getCurrentItemImg() {
        String url;
        if (CollectionUtils.isEmpty(mAdsList.size())) {
            url = "";
        } else if (mAdsList.size() == 1) {
            url = mAdsList.get(0).img;
        } else {
            int sourcePosition = getCurrentPosition();
            url = mAdsList.get(sourcePosition).img;
        }
        return url;
    }

    public void setViewPagerVisibility(int visibility) {
        mViewPager.setVisibility(visibility);
    }


}
