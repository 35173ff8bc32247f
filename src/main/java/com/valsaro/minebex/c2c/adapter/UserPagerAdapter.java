/*
 * Supplies the pages of a user's profile pager. The page count and titles come from the titles
 * array, and pages 0 and 1 are built as HomeFragment and LikeFragment with the user's uid in their
 * arguments.
 */
package com.valsaro.minebex.c2c.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.c2c.fragment.HomeFragment;
import com.valsaro.minebex.c2c.fragment.LikeFragment;
import com.valsaro.minebex.fragment.BaseFragment;

public class UserPagerAdapter extends AnalyseFragmentPagerAdapter {

    private String[] titles;
    private String uid;
    private String category;

    public UserPagerAdapter(FragmentManager fm, String uid, String[] titles, String category) {
        super(fm);
        this.uid = uid;
        this.titles = titles;
        this.category = category;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 build a fragment; any other position returns null.
        BaseFragment fragment = null;
        if (position == 0) {
            fragment = new HomeFragment();
            Bundle arg = new Bundle();
            arg.putString("uid", uid);
            fragment.setArguments(arg);
        } else if (position == 1) {
            fragment = new LikeFragment();
            Bundle arg = new Bundle();
            arg.putString("uid", uid);
            // LikeFragment also gets its own tab title under tab_name.
            arg.putString("tab_name", titles[position]);
            fragment.setArguments(arg);
        }
        return fragment;
    }
}
