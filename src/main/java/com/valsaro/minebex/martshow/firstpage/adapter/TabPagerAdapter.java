/*
 * Base pager adapter that tags each page fragment with its tab title. Subclasses supply the pages
 * and titles.
 */
package com.valsaro.minebex.martshow.firstpage.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

/**
 * TabViewPagerAdapter
 */

public abstract class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Runs after the superclass returns the fragment. The cast requires getPageTitle to return
        // a String or null.
        if (item instanceof AnalyseFragment) {
            ((AnalyseFragment) item).setTab((String) this.getPageTitle(position));
        }
        return item;
    }
}
