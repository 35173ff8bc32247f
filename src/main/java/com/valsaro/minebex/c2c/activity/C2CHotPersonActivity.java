/*
 * Builds a scrolling showcase page from a pull-to-refresh scroll view that hosts one inflated
 * header: advert strips, a daily-new shop pager, a flipping ad block, and a tag grid whose tabs
 * drive a ViewPager of C2CHotPersonFragment pages. Data comes in two ways: advert results arrive
 * as AdsLoadedEvent through EventBus and are dispatched by id in onEventMainThread, while shop and
 * tag data come through the request listeners shopListener and tagListener. Some advert loads
 * chain: handling id 115 requests 114, and handling 119 requests 117. The tag response fills the
 * shared tags list and puids, which TagPagerAdapter reads for each page. The tag grid and the tab
 * strip are kept in step in both directions, and a scroll listener swaps which of them is shown.
 */
package com.valsaro.minebex.c2c.activity;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.adapter.C2CHoPersonDailyNewAdapter;
import com.valsaro.minebex.c2c.adapter.C2CHotpersonTopAdsAdapter;
import com.valsaro.minebex.c2c.adapter.TabsAdapter;
import com.valsaro.minebex.c2c.bean.C2CHotPersonTag;
import com.valsaro.minebex.c2c.bean.C2CHotPersonTagList;
import com.valsaro.minebex.c2c.bean.C2CHotShopInfo;
import com.valsaro.minebex.c2c.bean.C2CHotShopItem;
import com.valsaro.minebex.c2c.decorations.DividerLinearDecoration;
import com.valsaro.minebex.c2c.fragment.C2CHotPersonFragment;
import com.valsaro.minebex.c2c.request.C2CHotPersonTagRequest;
import com.valsaro.minebex.c2c.request.C2CHotShopRequest;
import com.valsaro.minebex.c2c.widget.LoopFlipLayout;
import com.valsaro.minebex.c2c.widget.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewPagerScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 热人馆活动
 */
@PageTrack(value = "红人馆")
@Router(
        value = {"bb/c2c/hot_person", "c2c_hot_person"},
        bundleName = "C2C",
        transfer = "data=>isC2CHome") public class C2CHotPersonActivity extends BaseSwipeBackActivity {

    // Pull-to-refresh wrapper whose refreshable view is the ViewPagerScrollView that holds the
    // whole header.
    PullToRefreshViewPagerScrollView refreshLayout;
    private ViewPagerScrollView scrollView;
    private EmptyView emptyView;
    private LayoutInflater inflater;

    // 头部广告
    private ImageView topAdsDescView;
    private RecyclerView topAdsRecycler;
    private FrameLayout topAdsContainer;
    private C2CHotpersonTopAdsAdapter topAdsAdapter;

    // 每日上新
    private ImageView dailyNewTitle;
    private TextView moreText;
    private ViewPager dailyNewPager;
    private C2CHoPersonDailyNewAdapter dailyNewAdapter;
    private List<C2CHotShopItem> recommendShops;

    // 精选商品
    private LoopFlipLayout loopFlipLayout;
    private LinearLayout hotSaleTitleContainer;
    private ImageView hotSaleTitle;

    // 标签
    LinearLayout tabContainer;
    PagerSlidingTabStrip tabStrip;
    ViewPagerAnalyzer tabPager;
    LinearLayout labelContainer;

    // tabs
    private RecyclerView tagsRecycler;
    // Shared with TagPagerAdapter and TabsAdapter, so a tag's index is its grid position and its
    // pager page; it is refilled in place rather than replaced.
    private List<C2CHotPersonTag> tags = new ArrayList<>();

    TabsAdapter tabsAdapter;
    private List<ArrayList<String>> cidGroups = new ArrayList<>();
    // Set from the tag response and passed unchanged to every tab fragment.
    private String puids;

    // Views are looked up inside the inflated header before it is added to the scroll view, and
    // listeners are attached before the first loads are fired; EventBus registration comes last.
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_hot_person);

        addCenterLogo(R.drawable.c2c_img_red_hall);

        refreshLayout = (PullToRefreshViewPagerScrollView) findViewById(R.id.sv_hot_person);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        scrollView = (ViewPagerScrollView) refreshLayout.getRefreshableView();

        inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the header's root layout attributes are not applied until it
        // is added to the scroll view below.
        View view = inflater.inflate(R.layout.c2c_layout_hot_person_header, null);

        // 头部广告
        topAdsDescView = (ImageView) view.findViewById(R.id.iv_top_ads_desc);
        topAdsRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_top_ads);
        topAdsContainer = (FrameLayout) view.findViewById(R.id.fl_top_ads);

        // 每日上新
        dailyNewTitle = (ImageView) view.findViewById(R.id.iv_daily_new_title);
        moreText = (TextView) view.findViewById(R.id.tv_more);
        dailyNewPager = (ViewPager) view.findViewById(R.id.recycler_view_daily_new);
        // The "more" link stays hidden until the id 116 advert arrives and gives it a click
        // target.
        moreText.setVisibility(View.GONE);

        // 精选商品
        loopFlipLayout = (LoopFlipLayout) view.findViewById(R.id.loop_flip_layout);
        hotSaleTitleContainer = (LinearLayout) view.findViewById(R.id.ll_hot_sale_title_container);
        hotSaleTitle = (ImageView) view.findViewById(R.id.iv_hot_sale_title);

        tabContainer = (LinearLayout) view.findViewById(R.id.ll_tab_container);
        labelContainer = (LinearLayout) view.findViewById(R.id.ll_label_container);
        tagsRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_tags);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabs);
        tabPager = (ViewPagerAnalyzer) view.findViewById(R.id.viewpager);
        getResources();
        // Style 0 is Typeface.NORMAL, so tab titles use the plain default face.
        tabStrip.setTypeface(Typeface.DEFAULT, 0);

        scrollView.addView(view);

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 刷新当前商品
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                        AppUtils3.makeSwitcherTag(R.id.viewpager, tabPager.getCurrentItem()));
                if (fragment != null && fragment instanceof C2CHotPersonFragment) {
                    ((C2CHotPersonFragment) fragment).refresh();
                }

                // The spinner is closed at once, not when the requests finish; each header section
                // is rebuilt later, when its result arrives.
                refreshLayout.onRefreshComplete();
                loadHeaderAds();
                loadFlipAds();
                loadHotShops();
            }
        });

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) {
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                // Keeps the grid's highlighted tag in step when the user swipes the pager; the
                // other direction is wired in tagListener.
                tabsAdapter.selectTab(position);
            }
        });

        scrollView.setOnScrollListener(new ViewPagerScrollView.ViewPagerScrollListener() {

            @Override public void onScrolled(int currentY) {
                // The threshold is the tab strip's top inside the scrolled content, minus 1dp. For
                // example, with the container top at 800px, the strip top at 0 and 1dp = 3px, the
                // pinned strip appears from currentY 797. INVISIBLE keeps the label grid's space,
                // so the layout does not jump. The visibility checks skip redundant calls on every
                // scroll tick.
                if (currentY >= (tabContainer.getTop() + tabStrip.getTop() - AppUtils3.dpToPx(1.0F))) {
                    if (tabStrip.getVisibility() != View.VISIBLE) {
                        labelContainer.setVisibility(View.INVISIBLE);
                        tabStrip.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (labelContainer.getVisibility() != View.VISIBLE) {
                        labelContainer.setVisibility(View.VISIBLE);
                        tabStrip.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // 头部广告
        loadHeaderAds();
        // 精选商品广告轮播
        loadFlipAds();
        // 每日上新
        loadHotShops();

        // 标签
        emptyView.resetAsFetching();
        // Requests the id 118 title image alongside the tag list; the result is shown in case 118.
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(118);
        AdManager.getInstance().loadAds(builder);
        C2CHotPersonTagRequest request = new C2CHotPersonTagRequest();
        request.setRequestListener(tagListener);
        addRequestToQueue(request);

        EventBus.getDefault().register(this);
    }

    // Only fires the request; the result is handled in case 115, which then requests id 114.
    static void loadHeaderAds() {
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(115);
        AdManager.getInstance().loadAds(builder);
    }

    // Requests id 119 and installs the flip layout's click listener again on each call, including
    // every refresh.
    final void loadFlipAds() {
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(119);
        AdManager.getInstance().loadAds(builder);
        C2CHotPersonActivity activity = this;
        loopFlipLayout.setAdsClickListener(new LoopFlipLayout.OnAdsClickListener() {
            @Override public void onAdClick(Ads ads) {
                if (!TextUtils.isEmpty(ads.target) && !ads.target.startsWith("http")) {
                    if (AdRouter.openAd(ads, activity)) {
                    }
                }
            }
        });
    }

    final void loadHotShops() {
        C2CHotShopRequest request = new C2CHotShopRequest();
        request.setRequestListener(shopListener);
        addRequestToQueue(request);
    }

    // onComplete hides the fetching state set in onCreate; onError shows the empty view instead.
    private RequestListener<C2CHotShopInfo> shopListener = new RequestListener<C2CHotShopInfo>() {
        @Override public void onComplete() {
            emptyView.setVisibility(View.GONE);
        }

        @Override public void onSuccess(C2CHotShopInfo info) {
            // A missing or empty list leaves the current daily-new pager as it was.
            if (null == info || info.recommendInfos == null || info.recommendInfos.isEmpty()) {
                return;
            }

            // The list is reused across refreshes, but a new adapter is built each time.
            if (recommendShops != null) {
                recommendShops.clear();
            } else {
                recommendShops = new ArrayList<>();
            }
            recommendShops.addAll(info.recommendInfos);

            // 广告请求
            AdsRequestBuilder builder = new AdsRequestBuilder().withId(116);
            AdManager.getInstance().loadAds(builder);

            dailyNewAdapter = new C2CHoPersonDailyNewAdapter(mContext, recommendShops);
            dailyNewPager.setAdapter(dailyNewAdapter);
            dailyNewPager.setPageMargin(12);
            // size*1000 is a multiple of the list size, so a position taken modulo the size starts
            // on shop 0. For example, 5 shops gives 5000, and 5000 mod 5 is 0.
            dailyNewPager.setCurrentItem(recommendShops.size() * 1000);
            // The offscreen limit equals the shop count, so every shop page is kept alive around
            // the current one.
            dailyNewPager.setOffscreenPageLimit(recommendShops.size());
        }

        @Override public void onError(Exception e) {
            emptyView.setVisibility(View.VISIBLE);
        }
    };

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Balances the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    // EventBus calls this on the main thread for each AdsLoadedEvent. The cases that read
    // ads.get(0) need a non-empty ad list.
    public void onEventMainThread(final AdsLoadedEvent event) {
        switch (event.id) {
            case 114:
                // 头部透明图标广告
                topAdsDescView.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(event.ads.get(0).img).withDefaults().into(topAdsDescView);
                break;
            case 115:
                // 头部商标广告
                topAdsContainer.setVisibility(View.VISIBLE);
                // Each id 115 event builds a fresh horizontal layout manager and adapter, with an
                // inflated header view placed before the ads.
                topAdsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                topAdsAdapter = new C2CHotpersonTopAdsAdapter(this, event.ads);
                topAdsAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.c2c_empty_header, topAdsRecycler, false));
                topAdsRecycler.setAdapter(topAdsAdapter);

                // Id 114 is requested only after the 115 ads are shown, so the icon overlay
                // follows the strip it sits on.
                AdsRequestBuilder builder = new AdsRequestBuilder().withId(114);
                AdManager.getInstance().loadAds(builder);
                break;
            case 116:
                // 每日上新
                ImageRequest e1 = ImageLoader.with(this).load(event.ads.get(0).img);
                // The fallback drawable stands in for the title while the advert image loads or if
                // it fails.
                e1.defaultImageRes = R.drawable.c2c_img_title_daily;
                e1.into(dailyNewTitle);
                moreText.setVisibility(View.VISIBLE);
                C2CHotPersonActivity activity = this;
                moreText.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Captures this event, so the link opens the first ad of the 116 event
                        // that last bound it.
                        AdRouter.openAd(event.ads.get(0), activity);
                        // Records the click under the given analytics label.
                        activity.analyse("每日上新_更多__点击");
                    }
                });
                break;
            case 117:
                loopFlipLayout.setTitle(event.ads);
                break;
            case 119:
                // 精选商品
                loopFlipLayout.setSixAds(event.ads);

                // Titles (id 117) are requested only after the flip layout holds its ads, and they
                // arrive in case 117.
                AdsRequestBuilder builder1 = new AdsRequestBuilder().withId(117);
                AdManager.getInstance().loadAds(builder1);
                break;
            case 118:
                // Shows the hot-sale title container whenever this advert arrives.
                hotSaleTitleContainer.setVisibility(View.VISIBLE);
                ImageRequest req = ImageLoader.with(this).load(event.ads.get(0).img);
                req.defaultImageRes = R.drawable.c2c_img_title_hotsale;
                req.into(hotSaleTitle);
                break;
            default:
                break;
        }
    }

    private RequestListener<C2CHotPersonTagList> tagListener = new RequestListener<C2CHotPersonTagList>() {

        @Override public void onComplete() {

        }

        @Override public void onSuccess(C2CHotPersonTagList data) {
            // With no tags there is nothing to title, so the hot-sale heading is hidden; onError
            // does the same.
            if (null == data || data.tagList == null || data.tagList.isEmpty()) {
                hotSaleTitleContainer.setVisibility(View.GONE);
                return;
            }

            // Clearing and refilling keeps the same list instance that the adapters read.
            tags.clear();
            tags.addAll(data.tagList);
            puids = data.mPuids;

            tabsAdapter = new TabsAdapter(tags, C2CHotPersonActivity.this);
            tagsRecycler.setAdapter(tabsAdapter);
            // Four columns; for example, 10 tags lay out in 3 rows.
            tagsRecycler.setLayoutManager(new UnLimitGridLayoutManager(C2CHotPersonActivity.this, 4));
            DividerLinearDecoration decoration = new DividerLinearDecoration(C2CHotPersonActivity.this, R.color.c2c_hot_person_divider_line, 1, 15);
            tagsRecycler.addItemDecoration(decoration);
            // Highlights the first tag to match the pager's initial page 0.
            tabsAdapter.selectTab(0);

            tabsAdapter.listener = new TabsAdapter.OnTabSelectedListener() {
                @Override public void onTabSelected(int position) {
                    tabPager.setCurrentItem(position);
                }
            };

            tabPager.setAdapter(new TagPagerAdapter(getSupportFragmentManager()));
            // The pager must have its adapter before PagerSlidingTabStrip.setViewPager is called,
            // or the strip rejects it.
            tabStrip.setViewPager(tabPager);
            // Posted so the sizes read in layoutAdjuster come from a completed layout pass.
            tagsRecycler.post(layoutAdjuster);
        }

        @Override public void onError(Exception e) {
            hotSaleTitleContainer.setVisibility(View.GONE);
        }
    };

    private Runnable layoutAdjuster = new Runnable() {
        @Override public void run() {
            // 根据PagerSlidingTabStrip的高度手动调整ViewPager的高度,
            // 让其占满除状态栏、PagerSlidingTabStrip、底部导航栏高度之外的区域，从而可以滑动上去
            final Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int top = frame.top;   // 状态栏高度
            int navbar = AppUtils3.getNavigationBarHeight(mContext);  // 底部导航栏高度

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDisplayMetrics().heightPixels - tabStrip.getHeight() - top - navbar);
            tabPager.setLayoutParams(lp);
        }
    };

    // One C2CHotPersonFragment per tag, with the page count and titles read live from the
    // activity's tags list.
    final class TagPagerAdapter extends AnalyseFragmentPagerAdapter {
        private C2CHotPersonActivity activity;

        public TagPagerAdapter(FragmentManager fm) {
            super(fm);
            activity = C2CHotPersonActivity.this;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's arguments come from the tag at that index, plus the shared puids;
            // is_order is always false here.
            C2CHotPersonFragment fragment = new C2CHotPersonFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_type", activity.tags.get(position).mType);
            bundle.putString("cids", activity.tags.get(position).mCids);
            bundle.putString("puids", activity.puids);

            bundle.putBoolean("is_order", false);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Matches the tag grid's count, so a grid position maps directly to a page.
            return activity.tags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return activity.tags.get(position).mTagName;
        }

    }

    private View.OnClickListener adsClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            AdRouter.openAd(ads, mContext);
        }
    };

}
