package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;

/**
 * Tabs of the profile page, one per title: "主页" the timeline, "小店" the shop, "喜欢" the
 * favourites. A tab given a count through setTabCount shows it after its title; the shop tab (1)
 * holds the product count, which drops when a post is removed from the shop list.
 */
public class ProfilePagerAdapter extends AnalyseFragmentPagerAdapter {
    private static final int POST_TAB = 1;
    private final String uid;
    private final String[] tabTitles;
    private final int[] tabCounts;

    public ProfilePagerAdapter(FragmentManager fm, String uid, String[] tabTitles) {
        super(fm);
        this.uid = uid;
        this.tabTitles = tabTitles;
        this.tabCounts = new int[tabTitles.length];
    }

    public void setTabCount(int index, int count) {
        if (index >= 0 && index < tabCounts.length) {
            tabCounts[index] = count;
        }
    }

    public void decreasePostCount(int removed) {
        if (POST_TAB < tabCounts.length) {
            tabCounts[POST_TAB] = Math.max(0, tabCounts[POST_TAB] - removed);
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabCounts[position] > 0) {
            return tabTitles[position] + " " + tabCounts[position];
        }
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        String title = tabTitles[position];
        Fragment fragment;
        if ("小店".equals(title)) {
            fragment = new C2CProfileSelfActivity$ShopFragment();
        } else if ("喜欢".equals(title)) {
            fragment = new C2CProfileSelfActivity$LikeFragment();
        } else {
            fragment = new C2CProfileSelfActivity$HomeFragment();
        }
        Bundle data = new Bundle();
        data.putString("uid", uid);
        data.putString("tab_name", title);
        fragment.setArguments(data);
        return fragment;
    }
}
