package com.valsaro.minebex.member.card.views;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.member.card.module.TabInfo;
import com.valsaro.minebex.member.card.views.tabindicator.NewTipProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * One pager page per TabInfo, in the order the tabs were added. Each page's fragment comes from
 * TabInfo.getTabFragment, and the fragments that are alive can be read back by position.
 */
public class TabPagerAdapter extends FragmentPagerAdapter implements NewTipProvider {

    private final List<TabInfo> tabInfos = new ArrayList<TabInfo>();
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTabInfo(TabInfo tabInfo) {
        tabInfos.add(tabInfo);
        notifyDataSetChanged();
    }

    /**
     * Null for a position outside the tab list.
     */
    public TabInfo getTabInfo(int position) {
        return position >= 0 && position < tabInfos.size() ? tabInfos.get(position) : null;
    }

    /**
     * The fragment currently attached for the position, or null when the pager has not made it yet
     * or has destroyed it.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return tabInfos.get(position).getTabFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabInfos.get(position).getName();
    }

    @Override
    public boolean hasNewTip(int position) {
        return tabInfos.get(position).isShowNewTips();
    }
}
