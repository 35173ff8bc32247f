/*
 * Pager adapter whose pages are supplied by subclasses; when a page's fragment is instantiated and
 * is an AnalyseFragment, it receives that page's title as its tab name.
 */
package com.valsaro.minebex.analyse;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

/**
 * 埋点tab使用这个Adapter
 */
public abstract class AnalyseFragmentPagerAdapter extends FragmentPagerAdapter {

    public AnalyseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter may return a fragment already held by the FragmentManager, so the tab
        // is set again on each instantiation; other fragment types pass through unchanged.
        Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof AnalyseFragment) {
            ((AnalyseFragment) fragment).setTab((String) getPageTitle(position));
        }
        return fragment;
    }
}
