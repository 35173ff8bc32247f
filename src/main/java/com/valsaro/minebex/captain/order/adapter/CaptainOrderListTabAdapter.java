/*
 * Supplies one CaptainOrderListFragment per CaptainOrderListTab and uses each tab's mDesc as that
 * page's title.
 */
package com.valsaro.minebex.captain.order.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.captain.order.fragment.CaptainOrderListFragment;
import com.valsaro.minebex.captain.order.model.CaptainOrderListTab;

import java.util.List;

public class CaptainOrderListTabAdapter extends FragmentPagerAdapter {

    private List<CaptainOrderListTab> tabs;

    public CaptainOrderListTabAdapter(FragmentManager fm , List<CaptainOrderListTab> tabList) {
        super(fm);
        tabs = tabList;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are created without arguments; instantiateItem sets their status and name.
        return new CaptainOrderListFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter returns an already added fragment for this position when one
        // exists, so the status and tab name are set each time a page is instantiated, on new and
        // reused fragments alike. If the lookup throws, the stack trace is printed and the
        // fragment is returned without that setup.
        Object fragment = super.instantiateItem(container , position);
        if (fragment instanceof CaptainOrderListFragment) {
            try {
                ((CaptainOrderListFragment) fragment).setTab(tabs.get(position).mStatus);
                ((CaptainOrderListFragment) fragment).tabName = tabs.get(position).mDesc;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The tab list given to the constructor sets the page count, so it must not be null.
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).mDesc;
    }

}
