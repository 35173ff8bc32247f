/*
 * Switches the strip's ViewPager to this tab's page with smooth scrolling; the pager's callbacks
 * then update the strip.
 */
package com.valsaro.minebex.oversea.view;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private OverseaPagerSlidingTabStrip tabStrip;
    private int tabPosition;

    TabClickListener(OverseaPagerSlidingTabStrip tabStrip, int position) {
        this.tabStrip = tabStrip;
        tabPosition = position;
    }

    @Override
    public void onClick(View v) {
        // viewPager is read at click time, so this follows the pager set by the latest
        // setViewPager.
        tabStrip.viewPager.setCurrentItem(tabPosition, true);
    }
}
