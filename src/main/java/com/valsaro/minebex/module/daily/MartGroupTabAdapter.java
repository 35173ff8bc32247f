/*
 * Pages map to activity.fragments by position modulo the list size, so with four fragments
 * position 5 gets fragment 1. bindFragmentDate runs on each getItem call, pointing the fragment at
 * that page's date before it is returned. The page count comes from activity.pageCount.
 */
package com.valsaro.minebex.module.daily;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 有好货按天翻页的适配器：pageCount 页轮流复用四个 DailyTenFragment，每次取页时绑定该页的日期
 */
class MartGroupTabAdapter extends FragmentPagerAdapter {

    private final DailyTenActivity activity;

    MartGroupTabAdapter(DailyTenActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        DailyTenFragment fragment = activity.fragments.get(position % activity.fragments.size());
        activity.bindFragmentDate(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return activity.pageCount;
    }
}
