/*
 * Feeds a ViewPager one fragment per home tab and supplies tab images to the tab strip. A fragment
 * is built up front for every tab, as a venue, Weex or category fragment according to the tab's
 * type. All fragments are rebuilt when refreshTabs finds that the tab config has changed.
 * notifyDataSetChanged also updates the HomeTabBar, and getItemPosition makes the pager re-create
 * every page on each notify.
 */
package com.valsaro.minebex.martshow.home.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.martshow.common.MsTabConfig;
import com.valsaro.minebex.martshow.home.CategoryFragment;
import com.valsaro.minebex.martshow.home.HomeWeexFragment;
import com.valsaro.minebex.martshow.home.VenueFragment;
import com.valsaro.minebex.martshow.home.model.MsTabModel;
import com.valsaro.minebex.martshow.home.view.tabstrip.HomeTabBar;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;

import java.util.ArrayList;
import java.util.List;

public class HomeVpAdapter extends FragmentStatePagerAdapter implements PagerSlidingPictureTabStrip.TabImageProvider {

    public List<MsTabModel> tabs;

    private Fragment[] fragments;
    private int lastCount = 0;
    private Context context;

    private HomeTabBar tabBar;
    private ViewPagerAnalyzer analyzer;

    public HomeVpAdapter(FragmentManager fm, List<MsTabModel> tabs, Context context, HomeTabBar tabBar, ViewPagerAnalyzer analyzer) {
        super(fm);
        this.context = context;
        // The tabs are copied into the adapter's own list, so refreshTabs can clear and refill it
        // without touching the caller's list.
        this.tabs = new ArrayList<>(tabs);
        fragments = new Fragment[this.tabs.size()];
        for (int i = 0; i < this.tabs.size(); i++) {
            Fragment frag = createFragment(i);
            // A null from createFragment is replaced with a blank Fragment, so the fragments array
            // has no null slots.
            if (frag == null) {
                frag = new Fragment();
            }
            fragments[i] = frag;
        }
        this.tabBar = tabBar;
        this.analyzer = analyzer;
    }

    public final void refreshTabs() {
        if (tabs == null) {
            return;
        }
        List<MsTabModel> tabList = loadTabConfig();
        // List.equals compares element by element, so an unchanged config keeps the current
        // fragments and page.
        if (!tabs.equals(tabList)) {
            tabs.clear();
            tabs.addAll(loadTabConfig());
            fragments = null;
            fragments = new Fragment[tabs.size()];
            for (int i = 0; i < tabs.size(); i++) {
                Fragment frag = createFragment(i);
                if (frag == null) {
                    frag = new Fragment();
                }
                fragments[i] = frag;
            }
            // Notifies after rebuilding so the pager drops the old pages and the tab bar redraws,
            // then jumps to the first tab because the old position may no longer exist.
            notifyDataSetChanged();
            analyzer.setCurrentItem(0, true);
        }
    }

    private static List<MsTabModel> loadTabConfig() {
        MsTabConfig config = ConfigManager.getInstance().getConfig(MsTabConfig.class);
        // Falls back to the default tabs when no MsTabConfig is loaded.
        return config == null ? MsTabConfig.defaultTabs() : config.getTabs();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each time the pager instantiates or reattaches a page, analytics-capable fragments are
        // given their tab title, taken from the tab's desc.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof AnalyseFragment) {
            ((AnalyseFragment)obj).setTab((String) getPageTitle(position));
        }
        return obj;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).desc;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment instead of creating one; FragmentStatePagerAdapter calls
        // this only when it needs a new instance.
        return fragments[position];
    }

    private Fragment createFragment(int position) {
        MsTabModel tab = tabs.get(position);
        if (tab.isVenueTabItem()) {
            return VenueFragment.newInstance(tab);
        } else if (tab.isWeexTabItem()) {
            return HomeWeexFragment.newInstance(tab);
        } else {
            return CategoryFragment.newInstance(tab.mCat, tab.desc);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // lastCount starts at 0 and is only ever set from getCount, so it is never negative. This
        // therefore always returns POSITION_NONE, and the pager destroys and re-instantiates every
        // page on each notifyDataSetChanged.
        if (lastCount >= 0) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        lastCount = getCount();
        tabBar.notifyTabsChanged();
    }

    /**
     * Becomes true once the first qualifying image has sized the tab bar, so sizing happens once
     * per adapter.
     */
    private boolean tabImageSized = false;
    @Override
    public final TabImage getTabImage(int position) {
        TabImage tabImage = null;
        MsTabModel.TabImage originTabImage = tabs.get(position).mTabImg;
        // Returns null when the tab has no image, the image is switched off, or the image fails
        // its validity check.
        if (originTabImage == null || !originTabImage.canShowImg || !originTabImage.isValidity()) return tabImage;

        if (!tabImageSized) {
            // Caps the height at 41, and the selected height is 1.122 times that, truncated. For
            // example, 50 is capped to 41, giving a selected height of (int) 46.002, which is 46.
            // Only the first qualifying tab's height is capped; later tabs pass their own height
            // through.
            if (originTabImage.mHeight > 41) { // 原图片高度大于41，则按41封顶
                originTabImage.mHeight = 41;
            }
            tabBar.setTabImgHeight(originTabImage.mHeight);
            tabBar.setTabImgHeightSelected((int) (originTabImage.mHeight * 1.122f));
            tabImageSized = true;
        }

        // Returns a new TabImage with the URL and size copied, rather than the config object
        // itself.
        tabImage = new TabImage();
        tabImage.mHeight = originTabImage.mHeight;
        tabImage.mImgUrl = originTabImage.mImgUrl;
        tabImage.mWidth = originTabImage.mWidth;

        return tabImage;
    }
}
