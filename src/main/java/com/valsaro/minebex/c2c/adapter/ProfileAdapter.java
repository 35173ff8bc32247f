/*
 * A fragment pager whose page count and titles come from the titles array. Page 0 is a
 * ProfileMomentFragment and page 1 is a ProfileTieziFragment. Each gets the user id in its
 * arguments under "uid".
 */
package com.valsaro.minebex.c2c.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.c2c.fragment.ProfileMomentFragment;
import com.valsaro.minebex.c2c.fragment.ProfileTieziFragment;

public class ProfileAdapter extends AnalyseFragmentPagerAdapter {
    private String uid;
    private String[] titles;
    private String source;

    public ProfileAdapter(FragmentManager fragmentManager, String uid, String[] titles, String source) {
        super(fragmentManager);
        this.uid = uid;
        this.titles = titles;
        this.source = source;
    }

    @Override
    public int getCount() {
        // getItem only builds pages 0 and 1, so the titles array must line up with that order.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment fragment = null;
        // Positions other than 0 and 1 return null.
        if (pos == 0) {
            fragment = new ProfileMomentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            fragment.setArguments(bundle);
        } else if (pos == 1) {
            fragment = new ProfileTieziFragment();
            Bundle bundle = new Bundle();
            bundle.putString("uid", uid);
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
