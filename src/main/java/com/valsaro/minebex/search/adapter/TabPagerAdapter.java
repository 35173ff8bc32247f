/*
 * Builds a fragment pager adapter and a tab view factory that both take their count from
 * getPageCount. Subclasses supply the fragments, titles, tab count and tab backgrounds. The
 * tabStrip and viewPager fields are not set here. The owner assigns them, and PageChangeListener
 * and TabClickListener read them through this host.
 */
package com.valsaro.minebex.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.logic.DimenUtils;
import com.valsaro.minebex.views.tabstrip.tab.TabStripView;

public abstract class TabPagerAdapter {
    public TabStripView tabStrip;
    public AnalyseFragmentPagerAdapter pagerAdapter;
    public TabStripView.TabViewFactory tabAdapter;
    public ViewPager viewPager;

    Context context;
    FragmentManager fragmentManager;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        pagerAdapter = new AnalyseFragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // The tag comes from DimenUtils using getTabCount and the position. A fragment
                // already registered under that tag is reused, so createFragment runs only when
                // none is found.
                String tag = DimenUtils.getFragmentTag(getTabCount(), position);
                Fragment fragment = TabPagerAdapter.this.fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    return TabPagerAdapter.this.createFragment(position);
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return TabPagerAdapter.this.getPageCount();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TabPagerAdapter.this.getPageTitle(position);
            }
        };
        tabAdapter = new TabStripView.TabViewFactory() {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(TabPagerAdapter.this.context).inflate(R.layout.tab_top, parent, false);
                }

                TextView tabView = (TextView) view;

                String[] titles = TabPagerAdapter.this.getTitles();
                // Titles wrap by modulo, so getTitles must return at least one title. Example:
                // with three titles, position 4 shows titles[1].
                CharSequence tabTitle = titles[position % titles.length];
                tabView.setText(tabTitle);

                // Position 0 is checked first. With a single page, that page gets the first-tab
                // background, and the last-tab background is never used.
                if (position == 0) {
                    tabView.setBackgroundResource(TabPagerAdapter.this.getFirstTabBackground());
                } else if (position == TabPagerAdapter.this.getPageCount() - 1) {
                    tabView.setBackgroundResource(TabPagerAdapter.this.getLastTabBackground());
                } else {
                    tabView.setBackgroundResource(TabPagerAdapter.this.getMiddleTabBackground());
                }

                return view;
            }

            @Override
            public int getCount() {
                return TabPagerAdapter.this.getPageCount();
            }
        };
    }

    public abstract Fragment createFragment(int position);

    public abstract int getPageCount();

    public abstract CharSequence getPageTitle(int position);

    public abstract String[] getTitles();

    public abstract int getFirstTabBackground();

    public abstract int getLastTabBackground();

    public abstract int getMiddleTabBackground();

    public abstract int getTabCount();
}
