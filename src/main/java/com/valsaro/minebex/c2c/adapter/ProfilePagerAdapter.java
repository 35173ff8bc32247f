/*
 * Supplies the tabs of a user profile pager: the page count and titles come from tabNames. getItem
 * builds a HomeFragment for position 0 and a LikeFragment for position 1; both get the uid as an
 * argument, and the second also gets its tab name. Positions other than 0 and 1 get a null
 * fragment.
 */
package com.valsaro.minebex.c2c.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.c2c.fragment.HomeFragment;
import com.valsaro.minebex.c2c.fragment.LikeFragment;

public class ProfilePagerAdapter extends AnalyseFragmentPagerAdapter {
    private String uid;
    private String[] tabNames;
    private String title;

    public ProfilePagerAdapter(FragmentManager fm, String uid, String[] tabNames, String title) {
        super(fm);
        this.uid = uid;
        this.tabNames = tabNames;
        this.title = title;
    }

    public int getCount() {
        return tabNames.length;
    }

    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }

    public Fragment getItem(int pos) {
        Fragment fragment = null;
        if (pos == 0) {
            fragment = new HomeFragment();
            Bundle data = new Bundle();
            data.putString("uid", uid);
            fragment.setArguments(data);
        } else if (pos == 1) {
            fragment = new LikeFragment();
            Bundle data = new Bundle();
            data.putString("uid", uid);
            data.putString("tab_name", tabNames[pos]);
            fragment.setArguments(data);
        }
        return fragment;
    }
}
