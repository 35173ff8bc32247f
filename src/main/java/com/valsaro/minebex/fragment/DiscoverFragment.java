/*
 * Shows two tabs, a chosen list and a collection list, in a ViewPager whose tab strip sits in the
 * top bar. The tab order comes from ConfigManager, and collocationFirst records which order won.
 * The adapter, notifyAdapterUpdate and notifyDoubleClickUpdata all map positions to
 * DiscoverBestFragment or DiscoverCollocationFragment with that same flag, so they must stay in
 * step. notifyAdapterUpdate can jump to a tab named in a bundle and then asks the visible child to
 * refresh if stale; each page selection calls it again with null data.
 */
package com.valsaro.minebex.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.ViewUpdateCallback;

import java.util.List;

public class DiscoverFragment extends BaseFragment implements ViewUpdateCallback {

    /**
     * Fixed at two entries; getCount returns this length, so the pager always has exactly two
     * pages.
     */
    private String[] tabTitles = new String[2];
    private DiscoverPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TextView newTipView;
    /**
     * Stays false unless the configured titles are exactly collocation then choice; false puts the
     * chosen tab at position 0.
     */
    boolean collocationFirst = false;
    /**
     * Written by both onPageSelected and onPageScrolled, so during a drag it holds the position
     * ViewPager reports as the first visible page, not only a settled selection.
     */
    private int currentPage;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Passing null skips the tab-jump part of notifyAdapterUpdate and only runs the
            // stale-refresh check on the newly selected child; the badge is always hidden after a
            // page change.
            currentPage = arg0;
            notifyAdapterUpdate(null);
            updateNewTipVisibility(false);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            currentPage = arg0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan, container, false);
        viewPager = (ViewPager) mFragmentView.findViewById(R.id.vp_tuan);
        List<String> list = ConfigManager.getInstance().getDiscoverTitle();
        String collectTitle = getResources().getString(R.string.discover_collection);
        String bestTitle = getResources().getString(R.string.discover_chosen);
        // Only a two-element list in this exact order puts the collection tab first; null, a
        // different size or the reverse order, e.g. ["choice","collocation"], falls to the
        // chosen-first branch.
        if (null != list && list.size() == 2 && "collocation".equals(list.get(0)) && "choice".equals(
                list.get(1))) {
            tabTitles[0] = collectTitle;
            tabTitles[1] = bestTitle;
            collocationFirst = true;
        } else {
            tabTitles[0] = bestTitle;
            tabTitles[1] = collectTitle;
        }
        // Pages are nested inside this fragment, so they go through the child fragment manager,
        // the same one getItem searches by tag.
        pagerAdapter = new DiscoverPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        SimpleTopBar mTopBar = (SimpleTopBar) findViewById(R.id.top_bar);
        mTopBar.setMiddleTextViewVisible(false);
        mTopBar.setMiddleTuanLayoutVisible(true);
        mTopBar.setBackgroundResource(R.color.base_act_bg);
        // Inflated without a parent, so the layout params are set explicitly before it is handed
        // to the top bar.
        View middleView = LayoutInflater.from(mTopBar.getContext()).inflate(R.layout.discover_top_view, null);
        tabStrip = (PagerSlidingTabStrip) middleView.findViewById(R.id.discover_strip);
        middleView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTopBar.setMiddleCustomView(middleView);
        newTipView = (TextView) middleView.findViewById(R.id.tv_discover_new);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_66));
        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        // The listener goes on the tab strip rather than the pager because the strip takes over
        // the pager's page-change callbacks and forwards them to this delegate.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setCanChangeBig(true);
        return mFragmentView;
    }

    /**
     * Builds the two pages and exposes the tab titles chosen in onCreateView.
     */
    final class DiscoverPagerAdapter extends FragmentPagerAdapter {

        public DiscoverPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // The tag is built from the pager id and position; when the child manager already
            // holds a fragment under it, that instance is returned. This lets notifyAdapterUpdate
            // and notifyDoubleClickUpdata reach the live page, because a newly built instance
            // would fail their isAdded checks and be skipped.
            String tag = ToastUtils.makeFragmentName(R.id.vp_tuan, position);
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                // Collection-first puts the collection page at 0 and the chosen page at 1;
                // otherwise the chosen page is at 0.
                if (collocationFirst) {
                    fragment = position == 1 ? new DiscoverBestFragment() : new DiscoverCollocationFragment();
                } else {
                    fragment = position == 0 ? new DiscoverBestFragment() : new DiscoverCollocationFragment();
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

    /**
     * If the position differs from the current one, the strip's forwarded onPageSelected fires and
     * re-enters notifyAdapterUpdate with null data.
     */
    public final void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void notifyAdapterUpdate(Bundle data) {
        // Returns before onCreateView has run, because the pager and adapter do not exist yet.
        if (mFragmentView == null)
            return;
        if (null != data && null != viewPager) {
            // The index value names the tab to show, independent of order: "choice" always lands
            // on the chosen tab and "collocation" on the collection tab. Any other value,
            // including a missing key, lands on position 0; e.g. with chosen-first order, index
            // "choice" selects page 0.
            String link = data.getString("index");
            if (collocationFirst) {
                if (TextUtils.equals(link, "choice")) {
                    //渲染到精选
                    selectPage(1);
                } else {
                    //渲染到搭配
                    selectPage(0);
                }
            } else {
                if (TextUtils.equals(link, "collocation")) {
                    //渲染到搭配
                    selectPage(1);
                } else {
                    //渲染到精选
                    selectPage(0);
                }
            }
        }
        // The casts depend on the same position mapping as getItem; if that mapping changes
        // without these branches, the cast throws ClassCastException.
        if (collocationFirst) {
            if (currentPage == 1 && pagerAdapter.getItem(currentPage) != null
                             && pagerAdapter.getItem(currentPage).isAdded()) {
                ((DiscoverBestFragment) pagerAdapter.getItem(currentPage)).refreshIfStale();
            } else if (currentPage == 0 && pagerAdapter.getItem(currentPage) != null
                    && pagerAdapter.getItem(currentPage).isAdded()) {
                ((DiscoverCollocationFragment) pagerAdapter.getItem(currentPage)).refreshIfStale();
            }
        } else {
            if (currentPage == 0 && pagerAdapter.getItem(currentPage) != null
                    && pagerAdapter.getItem(currentPage).isAdded()) {
                ((DiscoverBestFragment) pagerAdapter.getItem(currentPage)).refreshIfStale();
            } else if (currentPage == 1 && pagerAdapter.getItem(currentPage) != null
                         && pagerAdapter.getItem(currentPage).isAdded()) {
                ((DiscoverCollocationFragment) pagerAdapter.getItem(currentPage)).refreshIfStale();
            }
        }

        // Sets the flag only with a logged-in session, the lowest bit of the user tag set, the
        // flag not yet stored and a nonzero discover_guide_show value; once stored it stays true.
        if (UserSessionManager.hasSession() && 1 == (UserTagManager.getInstance().getUserTag() & 1)
                && !PreferenceUtils.getBoolean2(mApp, "pref_discover_user_info")
                && PreferenceUtils.getInt2(mApp, "discover_guide_show") != 0) {
            PreferenceUtils.putBoolean(mApp, "pref_discover_user_info", true);
        }
    }

    /**
     * 更新新话题角标
     */
    public final void updateNewTipVisibility(boolean show) {
        // The badge shows only when asked, on page 0, in chosen-first order; page selection passes
        // false, so any tab change hides it.
        if (show && currentPage == 0 && collocationFirst == false) {
            newTipView.setVisibility(View.VISIBLE);
        } else {
            newTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTopBarSelected(View v) {

    }

    @Override
    public void notifyDoubleClickUpdata() {
        // Same position mapping as notifyAdapterUpdate, but forces a refresh: the chosen page gets
        // startRefresh and the collection page triggers its list's pull-to-refresh directly.
        if (collocationFirst) {
            if (currentPage == 1 && pagerAdapter.getItem(currentPage) != null
                    && (pagerAdapter.getItem(currentPage).isAdded())) {
                ((DiscoverBestFragment) pagerAdapter.getItem(currentPage)).startRefresh();
            } else if (currentPage == 0 && pagerAdapter.getItem(currentPage) != null
                    && (pagerAdapter.getItem(currentPage).isAdded())) {
                ((DiscoverCollocationFragment) pagerAdapter.getItem(currentPage)).discoverListView.setRefreshing();
            }
        } else {
            if (currentPage == 0 && pagerAdapter.getItem(currentPage) != null
                    && (pagerAdapter.getItem(currentPage).isAdded())) {
                ((DiscoverBestFragment) pagerAdapter.getItem(currentPage)).startRefresh();
            } else if (currentPage == 1 && pagerAdapter.getItem(currentPage) != null
                    && (pagerAdapter.getItem(currentPage).isAdded())) {
                ((DiscoverCollocationFragment) pagerAdapter.getItem(currentPage)).discoverListView.setRefreshing();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

}
