/*
 * Pager adapter whose page count and page titles follow the activity's tabTitles array.
 */
package com.valsaro.minebex.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.fragment.BigBrandOnlineFragment;
import com.valsaro.minebex.fragment.BigBrandTomorrowFragment;

/**
 * 大牌页的两个 tab：第一页为在售大牌，第二页为抢先看（明日预告），标题取自页面的 tabTitles
 */
class BigBrandPagerAdapter extends FragmentPagerAdapter {

    private final BigBrandActivity activity;

    BigBrandPagerAdapter(BigBrandActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 gets the on-sale fragment; every other position gets the tomorrow
        // fragment. FragmentPagerAdapter calls this only when no fragment exists yet for a
        // position.
        if (position == 0) {
            return new BigBrandOnlineFragment();
        }
        return new BigBrandTomorrowFragment();
    }

    @Override
    public int getCount() {
        return activity.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This would throw for a position beyond the array, which getCount prevents.
        return activity.tabTitles[position];
    }
}
