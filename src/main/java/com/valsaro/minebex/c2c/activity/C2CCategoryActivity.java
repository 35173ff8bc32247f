/*
 * Shows a category page whose name, ids and level come from the launching intent. It builds a
 * header view holding a looping banner, a four-column ad grid and three tabbed product lists, and
 * places it in a pull-to-refresh scroll view with pulling turned off. When the level differs from
 * defaultLevel it requests ad slots 75 and 76, tagged with a prefix plus the level. The results
 * come back through EventBus to onEventMainThread, which fills and reveals the matching views. The
 * activity stays registered on EventBus from onCreate until onDestroy, and a tab switch reports
 * the item ids of the tab being left as a list_show event.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.CartActionProvider;
import com.valsaro.minebex.c2c.adapter.AdsGridAdapter;
import com.valsaro.minebex.c2c.fragment.C2CCategoryFragment;
import com.valsaro.minebex.c2c.widget.C2CLoopAdsView;
import com.valsaro.minebex.c2c.widget.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.views.ViewPagerScrollView;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Route parameters data, title and position arrive as the extras cids, name and categoryLevel that
 * onCreate reads.
 */
@Router(bundleName = "C2C", value = {"bb/c2c/daren_category", "c2c_daren_category"}, transfer = {"data=>cids", "title=>name", "position=>categoryLevel"})
@com.valsaro.minebex.analyse.annotation.PageTrack(pageName = "分类页", enabled = true)
public class C2CCategoryActivity extends BaseSwipeBackActivity {

    // 广告 key 前缀，后接分类层级
    public static String bannerKeyPrefix = "banner_";
    // Joined to the level by buildKeyForLevel, so level 2 gives the tag "shortcut_2".
    public static String shortcutKeyPrefix = "shortcut_";
    // A category whose parsed level equals this value loads neither ad slot.
    public static int defaultLevel = 0;

    private PagerSlidingTabStrip tabStrip;
    private EmptyView emptyView;
    private LayoutInflater inflater;
    private ViewPagerScrollView scrollView;
    private PullToRefreshViewPagerScrollView pullToRefreshScrollView;
    private C2CLoopAdsView loopAdsView;
    private CategoryPagerAdapter pagerAdapter;
    private NoScrollRecyclerView picList;

    private AdsGridAdapter picAdapter;

    private RelativeLayout dividerLayout;

    // Tagged for page tracking under the key name, and filled from the name extra in onCreate.
    @com.valsaro.minebex.analyse.annotation.PageParam(key = "name")
    private String categoryName;
    private String categoryIds;
    private int categoryLevel;

    private Application app;
    // Updated in onPageSelected only after reportListShow runs, so during that call it still holds
    // the previous tab.
    private int currentTabIndex = 0;
    private ViewPagerAnalyzer viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_catagory);
        // Registration comes before the ad loads below, so their AdEvents can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        categoryName = getIntent().getStringExtra("name");
        categoryIds = getIntent().getStringExtra("cids");
        categoryLevel = DisplayUtils.parseInt(getIntent().getStringExtra("categoryLevel"));

        app = AppGlobals.getApplication();

        // Must run before the ad loads, because onEventMainThread writes to dividerLayout,
        // loopAdsView, picList and picAdapter, which are created here.
        initViews();

        // For example, level 0 with the default of 0 skips both loads, so the banner and grid keep
        // whatever visibility the layout gives them.
        if (categoryLevel != defaultLevel) {
            loadShortcutAd();
            loadBannerAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.c2c_menu_category, menu);
        // The cast relies on the action_cart item in c2c_menu_category declaring a
        // CartActionProvider.
        CartActionProvider cartActionProvider = (CartActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_cart));
        cartActionProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                analyse("购物车_点击");
                Intent intent = IntentHelper.getCartIntent(mContext);
                IntentUtils.startIntent(mContext, intent);
            }
        });
        return true;

    }

    @Override
    protected void onDestroy() {
        // Stops EventBus from delivering AdEvents to views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initViews() {
        if (categoryName != null && mActionBar != null)
            mActionBar.setTitle(categoryName);

        pullToRefreshScrollView = (PullToRefreshViewPagerScrollView) findViewById(R.id.pull_scroll);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view starts in its fetching state, and hideEmptyView is the only code here
        // that hides it.
        emptyView.resetAsFetching();
        scrollView = (ViewPagerScrollView) pullToRefreshScrollView.getRefreshableView();

        inflater = LayoutInflater.from(this);
        // Inflated without a parent and added to the scroll view at the end of this method, so
        // every header widget is looked up in headView rather than the activity.
        View headView = inflater.inflate(R.layout.c2c_head_category, null);
        loopAdsView = (C2CLoopAdsView) headView.findViewById(R.id.loop_ads_view);
        dividerLayout = (RelativeLayout) headView.findViewById(R.id.rl_divider);
        // Pulling is off, so the wrapper serves only as the holder of the scroll view.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        tabStrip = (PagerSlidingTabStrip) headView.findViewById(R.id.tabs);
        viewPager = (ViewPagerAnalyzer) headView.findViewById(R.id.tab_viewpager);
        // The raw cids extra becomes the single "cid" argument of every tab fragment.
        pagerAdapter = new CategoryPagerAdapter(categoryIds, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Style 0 is Typeface.NORMAL.
        tabStrip.setTypeface(DisplayUtils.getTabTypeface(getResources()), 0);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reports before currentTabIndex changes, so moving from tab 0 to tab 2 sends the
                // ids of tab 0 under the title "综合".
                reportListShow();
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        picList = (NoScrollRecyclerView) headView.findViewById(R.id.gv_pic);
        picAdapter = new AdsGridAdapter(this);
        picAdapter.setEventName("kCtcCategorySonClick");
        GridSpacingDecoration decor = new GridSpacingDecoration(15, 0, 15, 15);
        picList.addItemDecoration(decor);
        // Four columns, so eight shortcut ads fill two rows.
        picList.setLayoutManager(new UnLimitGridLayoutManager(mContext, 4));
        picList.setAdapter(picAdapter);

        // Posted so that it runs after the first layout, when the window's visible frame has a
        // real top edge.
        tabStrip.post(new Runnable() {
            public void run() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // ViewPager 高度 = 屏幕高度 - 状态栏 - 87dp
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels - rect.top - DisplayUtils.dp2px(app, 87.0F));
                viewPager.setLayoutParams(layoutParams);
            }
        });

        // Added last, after every child of the header has been set up.
        scrollView.addView(headView);
    }

    private void loadBannerAd() {
        // Slot 75 fills the looping banner in onEventMainThread, for example with the tag
        // "banner_1" at level 1.
        AdsLoader.create(75).setTag(buildKeyForLevel(bannerKeyPrefix)).load();
    }

    private void loadShortcutAd() {
        AdsLoader.create(76).setTag(buildKeyForLevel(shortcutKeyPrefix)).load();
    }


    // Three fixed tabs. Being static, it keeps no reference to the activity, only the category id.
    private static class CategoryPagerAdapter extends AnalyseFragmentPagerAdapter {
        private String[] titles = {"综合", "销量", "最新"};
        private String categoryId;

        public CategoryPagerAdapter(String categoryId, FragmentManager fm) {
            super(fm);
            this.categoryId = categoryId;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment with its position, the category-page flag and the
            // category id.
            C2CCategoryFragment fragment = new C2CCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putBoolean(C2CCategoryFragment.ARG_FROM_CATEGORY_PAGE, true);
            bundle.putString("cid", categoryId);
            // Maps position to tab_type: 0 (综合) gives 3, 1 (销量) gives 1, 2 (最新) gives 2. The
            // default branch cannot be reached while getCount returns 3.
            switch (position) {
                case 0:
                    bundle.putInt("tab_type", 3);
                    break;
                case 1:
                    bundle.putInt("tab_type", 1);
                    break;
                case 2:
                    bundle.putInt("tab_type", 2);
                    break;
                default:
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public void reportListShow() {
        // Gets the fragment for currentTabIndex through the adapter. The cast holds because
        // getItem only creates C2CCategoryFragment.
        C2CCategoryFragment fragment = (C2CCategoryFragment) pagerAdapter.instantiateItem(viewPager, currentTabIndex);
        if (fragment != null) {
            String items = fragment.getAnalyseIds();
            // A fragment with no ids to report sends no event.
            if (items != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("page", getClass().getSimpleName());
                map.put("tab", pagerAdapter.getPageTitle(currentTabIndex).toString());
                map.put("ids", items);
                AnalyseManager.getInstance().trackEvent("list_show", map);
            }
        }
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    // EventBus calls this on the main thread for every posted AdEvent. Only the type is checked,
    // not the tag, and types other than 75 and 76 are ignored.
    public void onEventMainThread(AdEvent event) {
        switch (event.type) {
            case 75:
                dividerLayout.setVisibility(View.VISIBLE);
                loopAdsView.setAds(event.ads);
                loopAdsView.setEventId("kCtcHomepageCouponClick");
                break;
            case 76:
                picList.setVisibility(View.VISIBLE);
                // Either ad slot reveals the divider, so it shows as soon as either slot returns.
                dividerLayout.setVisibility(View.VISIBLE);
                picAdapter.updateAds(event.ads);
                break;
        }
    }

    // Appends the level as text, so "banner_" at level 3 gives "banner_3".
    public String buildKeyForLevel(String prefix) {
        return prefix + categoryLevel;
    }

}
