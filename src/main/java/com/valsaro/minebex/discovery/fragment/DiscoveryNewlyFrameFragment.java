/*
 * Shows a row of tabs over a swipeable pager, one DiscoveryHomeNewlyFragment page per entry in the
 * newlyTabs list of the DiscoveryChannelConfig obtained from ConfigManager. onCreateView copies
 * that list into tabs, then attaches a TabPagerAdapter built on the child fragment manager to the
 * pager and binds the styled tab strip to it. The adapter reads tabs by position for the page
 * count, the tab titles and each page's arguments. getCurrentItemIndex reports the pager's
 * selected page, so it works only once onCreateView has assigned viewPager.
 */
package com.valsaro.minebex.discovery.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.discovery.config.DiscoveryNewlyTab;
import com.valsaro.minebex.discovery.config.DiscoveryChannelConfig;
import com.valsaro.minebex.discovery.util.ColorUtils;
import com.valsaro.minebex.discovery.util.DiscoveryTabProvider;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新品首发页：按配置的标签展示多个分页
 */
@PageTrack(value = "新品首发")
public class DiscoveryNewlyFrameFragment extends BaseFragment implements DiscoveryTabProvider {

    public DiscoveryNewlyFrameFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCurrentItemIndex() {
        // Before onCreateView has run, viewPager is still null and this throws
        // NullPointerException.
        return viewPager.getCurrentItem();
    }

    /**
     * No arguments are set because this fragment reads all of its tab setup from the config.
     */
    public static DiscoveryNewlyFrameFragment newInstance() {
        return new DiscoveryNewlyFrameFragment();
    }

    private ViewPagerAnalyzer viewPager;
    private TabPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    /**
     * The adapter's single source for count, titles and page arguments; onCreateView appends the
     * configured tabs here.
     */
    private List<DiscoveryNewlyTab> tabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_newly_frame_fragment_layout, container, false);
        // The tabs must be loaded before the adapter is attached, because setAdapter and
        // tabStrip.setViewPager read getCount and the page titles straight away.
        tabs.addAll(ConfigManager.getInstance().getConfig(DiscoveryChannelConfig.class).newlyTabs);

        viewPager = (ViewPagerAnalyzer) view.findViewById(R.id.vp_limit_frame);
        viewPager.setThisViewPageAdapterBeforePageReady(true);
        // The child fragment manager makes this fragment the owner of the page fragments, so they
        // follow its lifecycle.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.limit_tab);
        tabStrip.setTextColor(ColorUtils.getColor(R.color.text_main_33));
        tabStrip.setTabTextColorSelected(ColorUtils.getColor(R.color.color_main6));
        tabStrip.setTabNumInScreen(4);
        tabStrip.setOverScroll(true);
        tabStrip.setIndicatorSmoothOpen(true);
        // This comes after setAdapter because the strip builds its tab views from the pager's
        // adapter when it is bound.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTypeface(FontManager.getTypeface(getResources()), 0);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Pager adapter creating one DiscoveryHomeNewlyFragment per configured tab
     */
    protected class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the tab's mDesc, the same value handed to the page under "desc".
            return tabs.get(position).mDesc;
        }

        @Override
        public Fragment getItem(int position) {
            return createPageFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super looks up a page fragment already held by the FragmentManager for this position
            // and calls getItem only when none exists, so the tab label is set on both new and
            // restored pages.
            Object obj = super.instantiateItem(container, position);
            // Only pages that are AnalyseFragment instances receive their tab title.
            if (obj instanceof AnalyseFragment) {
                ((AnalyseFragment) obj).setTab((String) getPageTitle(position));
            }
            return obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Each page gets its own tab's cat, api_url, type and desc as arguments; for example,
         * position 1 receives the values of the second configured tab.
         */
        private Fragment createPageFragment(int index) {
            DiscoveryHomeNewlyFragment fragment = new DiscoveryHomeNewlyFragment();
            Bundle arg = new Bundle();
            arg.putString("cat", tabs.get(index).mCat);
            arg.putString("api_url", tabs.get(index).mApiUrl);
            arg.putString("type", tabs.get(index).mType);
            arg.putString("desc", tabs.get(index).mDesc);
            fragment.setArguments(arg);
            return fragment;
        }

        @Override
        public int getCount() {
            // With an empty config list the count is 0 and the pager shows no pages.
            return tabs == null ? 0 : tabs.size();
        }
    }

}
