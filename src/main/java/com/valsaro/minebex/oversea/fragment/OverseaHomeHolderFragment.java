/*
 * Hosts the global shopping home as a ViewPager with a tab strip, both built in onCreateView from
 * the tab list ConfigManager returns at that moment. goBackTop finds the current page by the tag
 * FragmentPagerAdapter gives its fragments and acts only on the home page. It needs onCreateView
 * to have set mViewPager first.
 */
package com.valsaro.minebex.oversea.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.oversea.R;

import java.util.List;

/**
 * 全球购首页：配置下发的导航 tab 的容器。第一个 tab（精选）是 OverseaNewHomeFragment，
 * 其余 tab 是按各自 api_url 取数据的类目页 OverseaHomeCatFragment。
 */
public class OverseaHomeHolderFragment extends BaseFragment {

    private ViewPager mViewPager;
    private List<MartShowTab> mTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_home_holder, container, false);
        mTabs = ConfigManager.getInstance().getAvailableOverseaHomeTabs();
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) mFragmentView.findViewById(R.id.oversea_holder_tabs);
        mViewPager = (ViewPager) mFragmentView.findViewById(R.id.oversea_holder_pager);
        // Pages go to the child fragment manager, so they belong to this fragment, and goBackTop
        // must search that same manager.
        mViewPager.setAdapter(new HolderPagerAdapter(getChildFragmentManager()));
        // The strip reads the pager's adapter, so this must follow setAdapter.
        tabStrip.setViewPager(mViewPager);
        // A single tab needs no tab strip.
        tabStrip.setVisibility(mTabs.size() > 1 ? View.VISIBLE : View.GONE);
        return mFragmentView;
    }

    /**
     * Scrolls the selected tab's list back to its top, when the selected tab is the home tab.
     */
    public void goBackTop() {
        // FragmentPagerAdapter adds each page under android:switcher:<pager id>:<item id>, and the
        // default item id equals the position. So with current item 2 the page is found as
        // android:switcher:<id>:2. A page not yet created gives null, which fails the instanceof
        // check.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPager.getId() + ":" + mViewPager.getCurrentItem());
        if (fragment instanceof OverseaNewHomeFragment) {
            ((OverseaNewHomeFragment) fragment).goBackTop();
        }
    }

    private class HolderPagerAdapter extends FragmentPagerAdapter {

        HolderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // The home tab gets the page's own arguments (such as topId).
                Fragment home = new OverseaNewHomeFragment();
                home.setArguments(getArguments() != null ? getArguments() : new Bundle());
                return home;
            }
            // Always in range: positions above 0 exist only when getCount returns mTabs.size(),
            // that is, with two or more tabs. Tab 0's own api_url and cat are never read.
            MartShowTab tab = mTabs.get(position);
            Bundle args = new Bundle();
            args.putString("api_url", tab.api_url);
            args.putString("cat", tab.cat);
            args.putString("title", tab.desc);
            Fragment category = new OverseaHomeCatFragment();
            category.setArguments(args);
            return category;
        }

        @Override
        public int getCount() {
            // Without configured tabs the home tab still shows.
            return Math.max(mTabs.size(), 1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With no tabs, page 0 lies past the list and gets an empty title, as does any tab
            // whose desc is empty.
            return position < mTabs.size() && !TextUtils.isEmpty(mTabs.get(position).desc) ? mTabs.get(position).desc : "";
        }
    }
}
