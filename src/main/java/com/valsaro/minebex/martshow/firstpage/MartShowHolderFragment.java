/*
 * Hosts a tab strip over a ViewPager. Page 0 is always a MartShowNewHomeFragment; the other pages
 * are built from channel tabs filtered out of the config. The channel list is loaded in onCreate
 * and reloaded when a ConfigHelper event arrives or the first page refreshes, and the pager is
 * rebuilt only if the list differs. EventBus events from the pages show, count or hide the
 * back-to-top button and hide or show the strip. Top-bar callbacks from the host go to whichever
 * page is current, and lifecycle and visibility changes are passed to the home alert manager as
 * numbered states.
 */
package com.valsaro.minebex.martshow.firstpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.config.ConfigHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.firstpage.adapter.TabPagerAdapter;
import com.valsaro.minebex.martshow.firstpage.ads.LoopAdsHeader;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.FirstPageFragmentForLazy;
import com.valsaro.minebex.martshow.model.BackTopCountEvent;
import com.valsaro.minebex.martshow.model.BrandCat;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.TabsUpdateEvent;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.views.TopBarCallback;
import com.valsaro.minebex.views.ViewUpdateCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 特卖首页各 tab 的容器：第一个 tab 是上新（MartShowNewHomeFragment），其后是配置下发的频道 tab
 * （FirstPageFragmentForLazy，切到时才加载）。
 */
public class MartShowHolderFragment extends BaseFragment implements ViewUpdateCallback {

    /**
     * Position of the tab whose neighbours load lazily. FirstPageFragmentForLazy reads it and
     * resets it to 0 once a neighbour becomes visible; 0 means no tab is marked.
     */
    public static int lazyPosition = 0;

    /**
     * Used both as the strip title of page 0 and as the argument to that page's factory.
     */
    private static final String FIRST_TAB_TITLE = "上新";

    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private View mBackTop;
    private TextView mBackTopText;
    private HolderPagerAdapter mAdapter;
    /**
     * The channel tabs after the first one, as the config gives them.
     */
    private List<MartShowTab> mChannelTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before onCreateView builds the adapter, because getCount, getPageTitle and
        // getItem all read this list.
        mChannelTabs = loadChannelTabs();
        HomeAlertManager.getInstance().updateLifecycle(1);
    }

    /**
     * The home's pop-ups show while this tab is on screen (lifecycle 2) and wait while it is paused or hidden (3).
     */
    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden does not report state 2; onHiddenChanged(false) reports
        // it once the fragment is shown.
        if (!isHidden()) {
            HomeAlertManager.getInstance().updateLifecycle(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reported on every pause, whether or not the fragment is hidden.
        HomeAlertManager.getInstance().updateLifecycle(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_holder, container, false);
        mTabStrip = (PagerSlidingTabStrip) mFragmentView.findViewById(R.id.ms_holder_tabs);
        mViewPager = (ViewPager) mFragmentView.findViewById(R.id.ms_holder_pager);
        mBackTop = mFragmentView.findViewById(R.id.img_back_top);
        mBackTopText = (TextView) mFragmentView.findViewById(R.id.top_num);
        mBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = currentFragment();
                // Only page 0 reacts to the button; on a channel page a tap does nothing.
                if (fragment instanceof MartShowNewHomeFragment) {
                    ((MartShowNewHomeFragment) fragment).goBackTop();
                }
            }
        });

        // The child fragment manager ties the pages' lifetime to this fragment rather than to the
        // activity.
        mAdapter = new HolderPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // setViewPager must come after setAdapter, because the strip reads the pager's adapter to
        // build its tabs.
        mTabStrip.setViewPager(mViewPager);
        // The listener is set on the strip, which passes the pager's page changes on to it.
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The tab's neighbours, preloaded by the pager, show their cached ads first.
                lazyPosition = position;
                // Hidden on every page change; events from the newly shown page display it again
                // when needed.
                mBackTop.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tab_martshow argument picks the starting tab by title or category. It runs after
        // setAdapter, so the index check sees the real page count.
        if (getArguments() != null) {
            selectTab(getArguments().getString("tab_martshow"));
        }
        // The guard matters because onCreateView can run again for the same instance, and EventBus
        // rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mFragmentView;
    }

    /**
     * Config tabs of the mart-show type, in their order; other types have no page here.
     */
    private static List<MartShowTab> loadChannelTabs() {
        List<MartShowTab> tabs = new ArrayList<>();
        for (MartShowTab tab : ConfigManager.getInstance().getAvailableMartShowTabs()) {
            // A tab is kept only if its type equals martshow and its api_url is non-empty; for
            // example, a martshow tab with an empty address is dropped.
            if (TextUtils.equals("martshow", tab.type) && !TextUtils.isEmpty(tab.api_url)) {
                tabs.add(tab);
            }
        }
        return tabs;
    }

    public void selectTab(int index) {
        // Ignored before the view exists and for indexes outside 0 to count minus 1. For example,
        // with 3 channel tabs the valid indexes are 0 to 3.
        if (mViewPager != null && index >= 0 && index < mAdapter.getCount()) {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * Selects the tab whose title or category is name; an unknown name leaves the tab as it is.
     */
    private void selectTab(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        for (int i = 0; i < mChannelTabs.size(); i++) {
            MartShowTab tab = mChannelTabs.get(i);
            // A tab matches on desc or on cat, and the first matching tab in list order wins.
            if (TextUtils.equals(name, tab.desc) || TextUtils.equals(name, tab.cat)) {
                // Channel i sits at pager index i + 1 because index 0 is the fixed first page, so
                // the second channel tab (i = 1) selects page 2.
                selectTab(i + 1);
                return;
            }
        }
    }

    /**
     * The first tab was pulled to refresh: the channel tabs are read again, and the pager is
     * rebuilt when they changed.
     */
    public void onChildRefresh() {
        refreshTabs();
    }

    /**
     * A new config arrived: its channel tabs replace the ones shown.
     */
    public void onEventMainThread(ConfigHelper event) {
        refreshTabs();
    }

    private void refreshTabs() {
        List<MartShowTab> tabs = loadChannelTabs();
        // The lists are compared element by element in order using MartShowTab.equals, so a change
        // in order alone counts as a change.
        if (!tabs.equals(mChannelTabs)) {
            mChannelTabs = tabs;
            // The pager re-asks getItemPosition, which always answers POSITION_NONE, so every page
            // is placed again. The strip is told separately so it redraws its titles.
            mAdapter.notifyDataSetChanged();
            mTabStrip.notifyDataSetChanged();
        }
    }

    private Fragment currentFragment() {
        if (mViewPager == null) {
            return null;
        }
        // instantiateItem serves here as a lookup of the page at the current index. finishUpdate
        // is called right after it, as the PagerAdapter contract asks.
        Object item = mAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        mAdapter.finishUpdate(mViewPager);
        return item instanceof Fragment ? (Fragment) item : null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the looping ad headers and showing starts them again; the alert state
        // follows the same flag.
        EventBus.getDefault().post(hidden ? new LoopAdsHeader.StopEvent() : new LoopAdsHeader.StartEvent());
        HomeAlertManager.getInstance().updateLifecycle(hidden ? 3 : 2);
    }

    @Override
    public void onWindowFocusChanged(boolean onPage) {
        // This and the next three callbacks reach the current page only if it implements
        // TopBarCallback; otherwise the call is dropped.
        Fragment fragment = currentFragment();
        if (fragment instanceof TopBarCallback) {
            ((TopBarCallback) fragment).onWindowFocusChanged(onPage);
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
        Fragment fragment = currentFragment();
        if (fragment instanceof TopBarCallback) {
            ((TopBarCallback) fragment).notifyAdapterUpdate(bundle);
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {
        Fragment fragment = currentFragment();
        if (fragment instanceof TopBarCallback) {
            ((TopBarCallback) fragment).notifyDoubleClickUpdata();
        }
    }

    @Override
    public void onTopBarSelected(View v) {
        Fragment fragment = currentFragment();
        if (fragment instanceof TopBarCallback) {
            ((TopBarCallback) fragment).onTopBarSelected(v);
        }
    }

    /**
     * select_martshow_home_tab: the category names the tab to show.
     */
    public void onEventMainThread(BrandCat cat) {
        selectTab(cat.mName);
    }

    public void onEventMainThread(ShowBackTopEvent event) {
        // Shows a plain label; BackTopCountEvent replaces it with a current/total count.
        mBackTopText.setText(R.string.martshow_holder_back_top);
        mBackTop.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(BackTopCountEvent event) {
        // For example, current 20 and total 100 fill the two placeholders of the count string.
        mBackTopText.setText(getString(R.string.martshow_holder_back_top_count, event.current, event.total));
        mBackTop.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(HideBackTopEvent event) {
        mBackTop.setVisibility(View.GONE);
    }

    public void onEventMainThread(HideTopBarEvent event) {
        mTabStrip.setVisibility(View.GONE);
    }

    public void onEventMainThread(TabsUpdateEvent event) {
        // This only makes the strip visible again; the tab list itself changes through
        // refreshTabs.
        mTabStrip.setVisibility(View.VISIBLE);
    }

    private class HolderPagerAdapter extends TabPagerAdapter {

        HolderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page more than there are channel tabs, for the fixed first page; for example, 3
            // channel tabs give 4 pages.
            return mChannelTabs.size() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page 0 gets the fixed title, and page i gets the desc of channel tab i − 1.
            return position == 0 ? FIRST_TAB_TITLE : mChannelTabs.get(position - 1).desc;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return MartShowNewHomeFragment.newInstance(FIRST_TAB_TITLE);
            }
            MartShowTab tab = mChannelTabs.get(position - 1);
            Bundle args = new Bundle();
            args.putString("api_url", tab.api_url);
            args.putString("cat", tab.cat);
            args.putString("title", tab.desc);
            // position is the pager index, the same numbering that lazyPosition uses.
            // isFirstPageNumberOne is true only for the first channel page, at index 1.
            args.putInt("position", position);
            args.putBoolean("isFirstPageNumberOne", position == 1);
            FirstPageFragmentForLazy fragment = new FirstPageFragmentForLazy();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * A channel tab keeps its page while its title and address stay the same.
         */
        @Override
        public long getItemId(int position) {
            if (position == 0) {
                return 0;
            }
            MartShowTab tab = mChannelTabs.get(position - 1);
            // The mask keeps the hash's low 31 bits and bit 32 is set on top, so a channel id
            // never equals 0, the id of page 0. For example, a hash of -1 gives 0x7fffffff |
            // 0x100000000 = 0x17fffffff.
            return (tab.desc + tab.api_url).hashCode() & 0x7fffffffL | 1L << 32;
        }

        @Override
        public int getItemPosition(Object object) {
            // Because every page answers POSITION_NONE, notifyDataSetChanged makes the pager drop
            // and re-add all pages, so a changed channel list shows in place.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
