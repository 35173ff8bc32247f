/*
 * Screen for a category chosen by the cat_id extra. It shows an ad banner carousel above a tabbed
 * pager of MartShowMixSubFragment lists, all inside one pull-to-refresh scroll view. Banner ads
 * are read from MineBexAdsManager for the category and reloaded when a matching successful
 * AdsEvent arrives. A Handler advances the banner every 5000 ms and restarts the countdown
 * whenever a page is selected. Public methods let other code replace the tabs, show the failure
 * view, end the refresh spinner or set the title.
 */
package com.valsaro.minebex.martshow.goodsmix;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.adapter.AdsPagerAdapter;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.goodsmix.model.Tab;
import com.valsaro.minebex.martshow.subpage.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@Router(value = {"bb/martshow/nynj"}, transfer = {"desc=>cat_id"}, bundleName = "MartShow")
@PageTrack(title = "n元n件", autoTrack = true)
public class MartShowGoodsMixActivity extends BaseActivity {

    private PullToRefreshViewPagerScrollView pullToRefresh = null;

    private ViewPagerScrollView scrollView = null;

    private FrameLayout tabContainer = null;
    private AdsPagerAdapter bannerAdapter = null;
    private AdViewPager loopPager = null;
    private CirclePageIndicator loopIndicator = null;
    // The same list object is handed to bannerAdapter. refreshAds clears and refills it in place
    // so the adapter sees the new ads.
    private List<Ads> ads = new ArrayList<Ads>();

    private PagerSlidingPictureTabStrip tabStrip = null;
    private ViewPagerAnalyzer tabAnalyzer = null;
    private TabPagerAdapter pagerAdapter = null;

    //每页物品显示项目数目
    private int pageCount = 30;

    //大分类的名字
    private String catId = "jujia";

    //当前Tab栏的id，默认为0，即为默认栏
    private int currentTabId = 0;

    private EmptyView emptyView;

    /**
     * Banner自动轮播的handler和Runnable
     */
    private Handler handler = new Handler();
    // Moves the banner forward one page unless isPause is set. It then reschedules itself, so the
    // loop keeps running while paused but skips advancing.
    private Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            if (this != null && !isPause) {
                int currentItem = loopPager.getCurrentItem();
                currentItem += 1;

                loopPager.setCurrentItem(currentItem);
            }

            try {
                // Removing before posting keeps at most one pending copy of the task on the
                // handler.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.martshow_activity_goodsmix);

        Intent intent = getIntent();
        // Must be read before initRefreshView, because refreshAds runs inside it and looks up ads
        // by catId.
        catId = intent.getStringExtra("cat_id");

        initRefreshView();
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Shows the fetching state until setTabs hides the view or showEmptyView switches it to
        // failure.
        emptyView.resetAsFetching();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending banner step so the loop stops after the activity is destroyed.
        handler.removeCallbacks(autoScrollTask);
    }

    private void initRefreshView() {
        pullToRefresh = (PullToRefreshViewPagerScrollView) findViewById(R.id.sv_goodsmix);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull refreshes only the fragment at the pager's current position, taken from
                // the adapter.
                MartShowMixSubFragment currentFragment = (MartShowMixSubFragment) tabAnalyzer.getAdapter().instantiateItem(tabAnalyzer, tabAnalyzer.getCurrentItem());

                currentFragment.refresh();
            }
        });

        scrollView = (ViewPagerScrollView)pullToRefresh.getRefreshableView();

        // The banner and tab sections both live in this one inflated container, which becomes the
        // scroll view's child after both are set up.
        View container = (View) getLayoutInflater().inflate(R.layout.martshow_layout_goodsmix_container, null);

        initLoopBanner(container);
        initTabs(container);

        scrollView.addView(container);
    }

    /**
     * 初始化banner的循环播放
     */
    private void initLoopBanner(View parent) {
        tabContainer = (FrameLayout) parent.findViewById(R.id.fl_tab_container);
        bannerAdapter = new AdsPagerAdapter(this, ads);

        // Starting height is 300/1334 of the screen height; a 1334 px screen gives 300 px.
        // refreshAds replaces it when the first ad has its own size.
        int height = DisplayUtils.getScreenHeight(this) * 300 / 1334;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        loopPager = (AdViewPager) parent.findViewById(R.id.vp_goodsmix_loop);
        loopPager.setLayoutParams(params);
        loopPager.setAdapter(bannerAdapter);

        loopIndicator = (CirclePageIndicator) parent.findViewById(R.id.cpi_goodsmix_loop);
        loopIndicator.setViewPager(loopPager);
        loopIndicator.setRadius(DisplayUtils.dpToPx(this, 3.5f));
        loopIndicator.setFillColor(ContextCompat.getColor(this, R.color.bg_red));
        loopIndicator.setPageColor(ContextCompat.getColor(this, R.color.alpha_white));
        loopIndicator.setStrokeColor(ContextCompat.getColor(this, R.color.alpha_white));
        loopIndicator.setStrokeWidth(0);
        loopIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any page change, by swipe or by the task, restarts the 5000 ms countdown, so the
                // next automatic step comes a full interval after the last change.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Stays hidden until refreshAds finds at least one ad.
        tabContainer.setVisibility(View.GONE);
        loopPager.setVisibility(View.GONE);
        loopIndicator.setVisibility(View.GONE);

        refreshAds();
    }

    private void initTabs(View parent) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabAnalyzer = (ViewPagerAnalyzer) parent.findViewById(R.id.vp_goodsmix_container);
        tabAnalyzer.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingPictureTabStrip) parent.findViewById(R.id.psts_goodsmix_tab);
        tabStrip.setViewPager(tabAnalyzer);
        tabStrip.setTabTextColorSelected(ContextCompat.getColor(this, R.color.favor_red));
        tabStrip.setTextColor(ContextCompat.getColor(this, R.color.text_main_33));
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        tabStrip.setIndicatorSmoothOpen(true);
        tabStrip.setColorGradualOpen(true);
        tabStrip.setOverScroll(false);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setIndicatorHeight(3);
        // Posted so it runs after layout, when tabStrip has a measured height. The pager fills the
        // screen height minus the strip, the visible frame's top and 44 dp. For example, 1920 −
        // 120 − 60 − 132 gives 1608 px.
        tabStrip.post(new Runnable() {
            @Override
            public void run() {
                Rect outRect1 = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
                tabAnalyzer.setLayoutParams(new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        getResources().getDisplayMetrics().heightPixels - tabStrip.getHeight() - outRect1.top - DisplayUtils.dip2px(AppGlobals.getApplication(), 44.0f)));
            }
        });
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AdsEvent event) {
        // Only successful events for the MartShowGoodsMix ad type cause a reload.
        if (event.success) {
            if (MineBexAdsManager.AdsType.MartShowGoodsMix == event.adsType) {
                refreshAds();
            }
        }
    }

    /**
     * 首次获取或者更新Banner广告
     */
    private void refreshAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowGoodsMix, catId);
        // No ads hides the whole banner area, including tabContainer, which also makes scrollToTop
        // do nothing.
        if (ads == null || ads.isEmpty()) {
            tabContainer.setVisibility(View.GONE);
            loopPager.setVisibility(View.GONE);
            loopIndicator.setVisibility(View.GONE);
            return;
        }

        this.ads.clear();
        this.ads.addAll(ads);

        //如果只有一张广告就不显示下标
        if (ads.size() == 1)
            loopIndicator.setVisibility(View.GONE);
        else {
            loopIndicator.setVisibility(View.VISIBLE);
            handler.postDelayed(autoScrollTask, 5000);
        }
        loopIndicator.setCircleCount(ads.size());

        tabContainer.setVisibility(View.VISIBLE);
        loopPager.setVisibility(View.VISIBLE);

        // Keeps the first ad's aspect ratio at full screen width. A 750×300 ad on a 1080 px wide
        // screen gives 300 × 1080 / 750 = 432 px. The multiplication comes first so the integer
        // division doesn't truncate the ratio to 0.
        if (ads.get(0).height != 0 && ads.get(0).width != 0) {
            //如果有图片有宽高，则按照第一张图片的显示大小，显示loopPager
            int height = ads.get(0).height * DisplayUtils.getScreenWidth(this)
                    / ads.get(0).width;

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            loopPager.setLayoutParams(params);
        }

        bannerAdapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        if (tabContainer.getVisibility() == View.VISIBLE)
            scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    public void setTabs(List<Tab> tabs) {
        // Receiving tabs means loading succeeded, so the fetching or failure view is hidden.
        emptyView.setVisibility(View.GONE);

        pagerAdapter.setTabs(tabs);
        pagerAdapter.notifyDataSetChanged();
    }

    public void setActionBarTitle(String title) {
        if (!TextUtils.isEmpty(title) && mActionBar != null)
            mActionBar.setTitle(title);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        // Retry reloads the current tab's fragment and puts the view back into the fetching state.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("xlog event:" + v);
                MartShowMixSubFragment currentFragment = (MartShowMixSubFragment) tabAnalyzer.getAdapter().instantiateItem(tabAnalyzer, tabAnalyzer.getCurrentItem());

                currentFragment.refresh();

                emptyView.resetAsFetching();
            }
        });
    }

    public void finishRefresh() {
        pullToRefresh.onRefreshComplete();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentTabId = pagerAdapter.getTabId(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // Holds the tab list for the pager. It starts with one default tab of id 0 so the pager has a
    // page before setTabs supplies the real tabs.
    private class TabPagerAdapter extends AnalyseFragmentPagerAdapter {

        private ArrayList<Tab> tabs = null;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            tabs = new ArrayList<Tab>();

            currentTabId = 0;
            tabs.add(new Tab(currentTabId, "默认"));
        }

        public int getTabId(int position) {
            return tabs.get(position).mTabId;
        }

        /**
         * Copies the tabs into the adapter's own list. The caller must still call
         * notifyDataSetChanged, as setTabs does.
         */
        public void setTabs(List<Tab> tabs) {
            this.tabs.clear();
            this.tabs.addAll(tabs);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).mTabName;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment carrying page_count, cat_id and the tab's id as
            // arguments.
            MartShowMixSubFragment subFragment = new MartShowMixSubFragment();

            Bundle args = new Bundle();
            args.putInt("page_count", pageCount);
            args.putString("cat_id", catId);
            args.putInt("tab_id", tabs.get(position).mTabId);
            subFragment.setArguments(args);

            return subFragment;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Keeps the tab strip's titles in step with the adapter whenever the tabs change.
            tabStrip.notifyDataSetChanged();
        }
    }
}
