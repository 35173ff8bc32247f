/*
 * Moves the host's ViewPager, with a smooth scroll, to the tab index tapped in the strip. The
 * state argument is not used.
 */
package com.valsaro.minebex.search.adapter;

import android.view.View;

import com.valsaro.minebex.views.tabstrip.tab.TabStripView;

public final class TabClickListener implements TabStripView.OnItemSelectListener {
    private TabPagerAdapter host;

    public TabClickListener(TabPagerAdapter host) {
        this.host = host;
    }

    @Override
    public void onItemSelect(View child, int position, int state) {
        host.viewPager.setCurrentItem(position, true);
    }
}
