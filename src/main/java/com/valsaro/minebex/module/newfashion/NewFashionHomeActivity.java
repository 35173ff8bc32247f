/*
 * Shows a paged product list below three ad headers: a rotating banner, one large brand image, and
 * a grid of up to eight category tiles. onCreate registers for ad events, builds the headers and
 * the list adapter in initViews, and then fetches page 1. Pull-to-refresh reloads page 1 through
 * firstPageListener. Reaching the list end calls loadNextPage, answered by nextPageListener, for
 * as long as hasMore stays true. Both loaders share the single request field, so starting one
 * finishes any unfinished earlier request. Ad headers are filled from MineBexAdsManager's current
 * data and filled again when an AdsEvent arrives, while a handler loop advances the banner every
 * five seconds until onDestroy removes it.
 */
package com.valsaro.minebex.module.newfashion;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.tuan.support.TuanNavigator;

public class NewFashionHomeActivity extends BaseActivity {
    protected AutoLoadMoreListView listView;
    protected LoadMoreListView refreshableList;
    protected EmptyView emptyView;

    /**
     * Last page number merged into the adapter; firstPageListener resets it to 1, nextPageListener
     * increments it, and loadNextPage asks for pageIndex + 1.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;
    /**
     * Read by the OnLoadMoreHelper's canLoadMore; recomputed on each reply from the adapter's
     * count against the server's mCount.
     */
    protected boolean hasMore = true;
    LinearLayout windowLayout;
    TextView newMessageView;
    /**
     * Handed to NewFashionAdapter in initViews; the code below changes list contents only through
     * adapter.clear and adapter.addItems.
     */
    List<NewFashionItem> items = new ArrayList<NewFashionItem>();
    NewFashionAdapter adapter;
    /**
     * Shared by loadFirstPage and loadNextPage; each one calls finish on an unfinished request
     * before replacing it.
     */
    private GetNewFashionDataRequest request;
    ImageView categoryImage1, categoryImage2, categoryImage3, categoryImage4, categoryImage5, categoryImage6, categoryImage7, categoryImage8;
    AdViewPager bannerPager;
    private AdsPagerAdapter bannerAdapter;
    /**
     * Handed to AdsPagerAdapter once; refreshBanner replaces its contents in place and then
     * notifies the same adapter instance.
     */
    private List<Ads> bannerAds = new ArrayList<Ads>();
    private CirclePageIndicator bannerIndicator;
    protected boolean bannerVisible;
    Handler handler = new Handler();
    /**
     * Each run moves the banner one page forward unless isPaused is set, then reschedules itself
     * 5000 ms later. Since onPageSelected also reposts it, a manual swipe restarts the five-second
     * wait.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (this != null && !isPaused) {
                int index = bannerPager.getCurrentItem();
                index = index + 1;
                bannerPager.setCurrentItem(index);
            }
            try {
                // removeCallbacks drops every pending post of this runnable first, so only one
                // copy stays queued even after refreshBanner or onPageSelected has posted it too.
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private ImageView bigBrandView;
    private LinearLayout categoryRow1;
    private LinearLayout categoryRow2;
    private LinearLayout categoryRow3;
    private int screenWidth;
    /**
     * Reads the Ads that refreshBigBrand stored as the view's tag, logs an analytics event with a
     * fixed label, then hands the ad to onAdsClick.
     */
    private View.OnClickListener bigBrandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            MobclickAgent.onEvent(MineBexApplication.getAppContext(), "kNewArrivalAdsClick ", "轮播");
            onAdsClick(ads);
        }
    };
    /**
     * Same path as the big-brand listener, but the analytics label is the ad's title; the tag is
     * set by refreshPromotionCategories or refreshCategoryShow together with this listener.
     */
    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads) v.getTag();
            MobclickAgent.onEvent(MineBexApplication.getAppContext(), "kNewArrivalAdsClick ", ads.title);
            onAdsClick(ads);
        }
    };
    /**
     * Handles page-1 replies for both the initial load and pull-to-refresh. Non-empty items
     * replace the adapter contents, an empty list shows the no-items view, and null data is routed
     * to onError.
     */
    private ApiRequestListener<NewFashionData> firstPageListener = new SimpleListener() {
        @Override
        public void onSuccess(Object data) {
            handleData((NewFashionData) data);
        }

        public void handleData(NewFashionData data) {
            if (data != null) {
                // Reset so that the next loadNextPage asks for page 2.
                pageIndex = 1;
                // Runs before the item check, so the pull-to-refresh indicator also stops when the
                // reply has no items.
                listView.onRefreshComplete();
                if (data.mItems != null && data.mItems.size() > 0) {
                    adapter.clear();
                    adapter.addItems(data.mItems);
                    String currentTime = TimeUtils.formatTime(0L);
                    String userLastTime = PrefUtils.getString(getApplicationContext(), "last_show_time");
                    // The tip bar shows only when isSameDay returns false for the stored
                    // last_show_time and the current formatted time, and the server's mIsShow flag
                    // is set. The stored value is then overwritten, and the next first-page reply
                    // compares against it.
                    if (!TimeUtils.isSameDay(userLastTime, currentTime) && data.mIsShow) {
                        windowLayout.setVisibility(View.VISIBLE);
                        newMessageView.setText(data.mNewbeeTips);
                        PrefUtils.putString(getApplicationContext(), "last_show_time", TimeUtils.formatTime(0L));
                        // With isShowing false, slideView moves the bar from the 52 dp offset set
                        // in initViews down to 0. The delayed call 3000 ms later moves it back up
                        // by the same distance.
                        slideView(windowLayout, false, -DisplayUtils.dpToPx(MineBexApplication.getAppContext(), 52.0F));
                        windowLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                slideView(windowLayout, true, -DisplayUtils.dpToPx(MineBexApplication.getAppContext(), 52.0F));
                            }
                        }, 3000L);
                    }
                    // Example: mCount 45 with 20 items now in the adapter gives hasMore true; with
                    // 45 items in the adapter it becomes false.
                    hasMore = adapter.getDataCount() < data.mCount;
                    adapter.notifyDataSetChanged();
                    // A reply with fewer than 3 items while more exist requests the next page at
                    // once, instead of waiting for the load-more trigger.
                    if (hasMore && data.mItems.size() < 3) {
                        loadNextPage();
                    }
                } else {
                    // 没有任何商品
                    emptyView.reset(R.drawable.img_hwgou_none, com.valsaro.minebex.R.string.no_oversea_show_item, -1, R.string.go_to_home, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TuanNavigator.openHome(NewFashionHomeActivity.this);
                            finish();
                        }
                    });
                    hasMore = false;
                }
            } else {
                // Null data shows the same failure view as a network error.
                onError(new RuntimeException());
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // Shows a load-failed state whose button switches the empty view back to fetching and
            // reloads page 1.
            emptyView.reset(R.drawable.ic_quan_nothing, com.valsaro.minebex.R.string.load_failed, R.string.load_failed_stub, -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    loadFirstPage();
                }
            });
        }
    };
    /**
     * Handles load-more replies; null data is routed to onError.
     */
    private ApiRequestListener<NewFashionData> nextPageListener = new SimpleListener() {
        @Override
        public void onSuccess(Object data) {
            handleData((NewFashionData) data);
        }

        public void handleData(NewFashionData data) {
            if (data != null) {
                // Incremented before the limit check, so the check counts the page this reply
                // answered.
                pageIndex = pageIndex + 1;
                // Once pageIndex passes mCount / mPageSize (integer division), load-more is
                // switched off and this branch adds nothing. Otherwise non-empty items are
                // appended and hasMore is recomputed from the adapter count.
                if (pageIndex > data.mCount / data.mPageSize) {
                    hasMore = false;
                } else if (data.mItems != null && data.mItems.size() > 0) {
                    adapter.addItems(data.mItems);
                    hasMore = adapter.getDataCount() < data.mCount;
                    adapter.notifyDataSetChanged();
                }
                // Called in both branches and also for an empty item list, so the load-more footer
                // always leaves its loading state.
                refreshableList.onLoadMoreCompleted();
            } else {
                onError(new RuntimeException());
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // pageIndex is left unchanged here, so a retried load-more asks for the same page
            // again.
            refreshableList.onLoadMoreFailed();
        }
    };

    /**
     * screenWidth must be set before initViews, because the header builders size their views from
     * it. loadFirstPage needs refreshableList, which initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfashion_home);
        mActionBar.setTitle("新品·快时尚");
        screenWidth = DisplayUtils.getScreenWidth(this);
        de.greenrobot.event.EventBus.getDefault().register(this);
        initViews();
        loadFirstPage();
    }

    public void initViews() {
        listView = (AutoLoadMoreListView) findViewById(R.id.lv_newfashion_home);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        ((ListView) listView.getRefreshableView()).setEmptyView(emptyView);

        refreshableList = (LoadMoreListView) listView.getRefreshableView();
        listView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        // Starts in the fetching state until the first reply replaces it.
        emptyView.resetAsFetching();
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        windowLayout = (LinearLayout) findViewById(R.id.ll_window);
        newMessageView = (TextView) findViewById(R.id.tv_new_message);
        // The tip bar starts 52 dp above its layout position, the same distance slideView later
        // animates across.
        windowLayout.setTranslationY(-DisplayUtils.dpToPx(MineBexApplication.getAppContext(), 52.0F));
        // Headers are added before setAdapter; on platform versions before 4.4, ListView rejects
        // addHeaderView once an adapter is set.
        addHeaders(refreshableList);
        adapter = new NewFashionAdapter(this, items);
        listView.setAdapter(adapter);
    }

    /**
     * The initial pager height is 300/750 of the screen width, for example 1080 px wide gives 432
     * px. refreshBanner may replace it using the first ad's own ratio.
     */
    private View createBannerView() {
        View view = View.inflate(this, R.layout.header_loop_ads, null);

        bannerPager = (AdViewPager) view.findViewById(R.id.user_guide_viewpager);
        int heightPx = DisplayUtils.getScreenWidth(NewFashionHomeActivity.this) * 300 / 750;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
        bannerPager.setLayoutParams(params);

        bannerIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        bannerAdapter = new AdsPagerAdapter(NewFashionHomeActivity.this, bannerAds);
        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerPager);

        bannerIndicator.setRadius(DisplayUtils.dpToPx(NewFashionHomeActivity.this, 3.5f));
        bannerIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        bannerIndicator.setPageColor(getResources().getColor(R.color.alpha_white));
        bannerIndicator.setStrokeColor(getResources().getColor(R.color.alpha_white));
        bannerIndicator.setStrokeWidth(0);
        // The listener goes on the indicator because CirclePageIndicator takes the pager's
        // page-change listener in setViewPager and forwards events to the listener set here.
        bannerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, 5000);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Must run after bannerPager, bannerIndicator and bannerAdapter are assigned above, since
        // refreshBanner uses all three.
        refreshBanner();
        return view;
    }

    /**
     * With no ads, both pager and indicator are hidden. Otherwise the ads are copied into
     * bannerAds, the indicator gets one circle per ad, and auto-scroll is scheduled.
     */
    private void refreshBanner() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.mNewMartArrivalBanner);
        if (ads == null || ads.isEmpty()) {
            bannerPager.setVisibility(View.GONE);
            bannerIndicator.setVisibility(View.GONE);
        } else {
            bannerVisible = true;
            bannerAds.clear();
            bannerAds.addAll(ads);
            bannerIndicator.setCircleCount(ads.size());

            bannerPager.setVisibility(View.VISIBLE);
            // The pager is sized to the first ad's aspect ratio only when both its sizes are
            // non-zero. Example: screen 1080 px, ad 750 x 300 gives 1080 * 300 / 750 = 432 px.
            if (ads.get(0).height != 0 && ads.get(0).width != 0) {
                int heightPx = ads.get(0).height;
                int imageHeight = DisplayUtils.getScreenWidth(NewFashionHomeActivity.this) * heightPx / ads.get(0).width;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
                bannerPager.setLayoutParams(params);
            }
            bannerIndicator.setVisibility(View.VISIBLE);
            bannerAdapter.notifyDataChanged();
            handler.postDelayed(autoScrollTask, 5000);
        }
    }

    public View createBigBrandView() {
        View view = View.inflate(this, R.layout.newfashion_ads_big_brand, null);
        bigBrandView = (ImageView) view.findViewById(R.id.iv_big_brand);
        // Example: screen width 1080 gives 1080 * 300 / 750 = 432 px high, with a 9 dp gap above
        // the image.
        int heightPx = screenWidth * 300 / 750;
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(screenWidth, heightPx);
        layoutParam.setMargins(0, DisplayUtils.dpToPx(this, 9.0F), 0, 0);
        bigBrandView.setLayoutParams(layoutParam);
        refreshBigBrand();
        return view;
    }

    public void refreshBigBrand() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.mNewMartArrivalActivity);
        if (ads == null || ads.isEmpty()) {
            bigBrandView.setVisibility(View.GONE);
        } else {
            if (ads.size() > 0) {
                Ads ad = ads.get(0);
                // The image is loaded only when a network is available; tag and click listener are
                // set either way, so the view stays clickable.
                if (ToastUtils.isNetworkAvailable(MineBexApplication.getAppContext())) {
                    ImageLoader.with(this)
                            .load(ad.img)
                            .into(bigBrandView);
                }
                // Same ratio rule as the banner: height = screen width * ad.height / ad.width,
                // applied only when both sizes are non-zero.
                if (ad.height != 0 && ad.width != 0) {
                    int heightPx = ad.height;
                    int imageHeight = DisplayUtils.getScreenWidth(NewFashionHomeActivity.this) * heightPx / ad.width;
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
                    bigBrandView.setLayoutParams(layoutParam);
                }
                bigBrandView.setTag(ad);
                bigBrandView.setOnClickListener(bigBrandClickListener);
            }
        }
    }

    public View createCategoryHeader() {
        View view = View.inflate(this, R.layout.header_newfasion_itemkind, null);
        categoryRow1 = (LinearLayout) view.findViewById(R.id.ll_01);
        categoryRow2 = (LinearLayout) view.findViewById(R.id.ll_02);
        categoryRow3 = (LinearLayout) view.findViewById(R.id.ll_03);

        categoryImage1 = (ImageView) view.findViewById(R.id.iv_category_01);
        categoryImage2 = (ImageView) view.findViewById(R.id.iv_category_02);
        // Row 1 tiles are half the screen wide. Example: 1080 px gives 1080 * 132 / 2 / 374 = 190
        // px high, with integer division truncating 190.58.
        int heightPx = screenWidth * 132 / 2 / 374;
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(screenWidth / 2, heightPx);
        categoryImage1.setLayoutParams(layoutParam);
        layoutParam.setMargins(DisplayUtils.dpToPx(this, 1.0F), 0, 0, 0);
        categoryImage2.setLayoutParams(layoutParam);

        categoryImage3 = (ImageView) view.findViewById(R.id.iv_category_03);
        categoryImage4 = (ImageView) view.findViewById(R.id.iv_category_04);
        categoryImage5 = (ImageView) view.findViewById(R.id.iv_category_05);
        categoryImage6 = (ImageView) view.findViewById(R.id.iv_category_06);
        categoryImage7 = (ImageView) view.findViewById(R.id.iv_category_07);
        categoryImage8 = (ImageView) view.findViewById(R.id.iv_category_08);
        // Rows 2 and 3 tiles are a third of the screen wide. Example: 1080 px gives 1080 * 96 / 3
        // / 248 = 139 px high.
        int heightPx1 = screenWidth * 96 / 3 / 248;
        LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(screenWidth / 3, heightPx1);
        categoryImage3.setLayoutParams(layoutParam1);
        layoutParam1.setMargins(DisplayUtils.dpToPx(this, 1.0F), 0, 0, 0);
        categoryImage4.setLayoutParams(layoutParam1);
        categoryImage5.setLayoutParams(layoutParam1);
        layoutParam1.setMargins(0, 0, 0, 0);
        categoryImage6.setLayoutParams(layoutParam1);
        layoutParam1.setMargins(DisplayUtils.dpToPx(this, 1.0F), 0, 0, 0);
        categoryImage7.setLayoutParams(layoutParam1);
        categoryImage8.setLayoutParams(layoutParam1);
        // Fills the rows from the ad manager's current data; onEventMainThread calls the same
        // methods when new ad data arrives.
        refreshPromotionCategories();
        refreshCategoryShow();
        return view;
    }

    public void refreshPromotionCategories() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.mNewMartArrivalPromotionCat);
        // Row 1 needs at least two ads; ads 0 and 1 go to the two tiles and any extra ads are
        // ignored.
        if (ads == null || ads.isEmpty() || ads.size() < 2) {
            categoryRow1.setVisibility(View.GONE);
        } else {
            categoryRow1.setVisibility(View.VISIBLE);
            Ads ad = ads.get(0);
            if (ToastUtils.isNetworkAvailable(MineBexApplication.getAppContext())) {
                ImageLoader.with(this)
                        .load(ad.img)
                        .into(categoryImage1);
            }
            categoryImage1.setTag(ad);
            categoryImage1.setOnClickListener(categoryClickListener);

            Ads ad1 = ads.get(1);
            if (ToastUtils.isNetworkAvailable(MineBexApplication.getAppContext())) {
                ImageLoader.with(this)
                        .load(ad1.img)
                        .into(categoryImage2);
            }
            categoryImage2.setTag(ad1);
            categoryImage2.setOnClickListener(categoryClickListener);
        }
    }

    public void refreshCategoryShow() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.mNewMartArrivalCatShow);
        // Rows 2 and 3 need at least six ads and are shown or hidden together. Ads 0 to 5 map in
        // order to tiles 3 to 8, and any extra ads are ignored.
        if (ads == null || ads.isEmpty() || ads.size() < 6) {
            categoryRow2.setVisibility(View.GONE);
            categoryRow3.setVisibility(View.GONE);
        } else {
            categoryRow2.setVisibility(View.VISIBLE);
            categoryRow3.setVisibility(View.VISIBLE);
            Ads ad = ads.get(0);
            if (ToastUtils.isNetworkAvailable(MineBexApplication.getAppContext())) {
                ImageLoader.with(this)
                        .load(ad.img)
                        .into(categoryImage3);
            }
            categoryImage3.setTag(ad);
            categoryImage3.setOnClickListener(categoryClickListener);

            Ads ad1 = ads.get(1);
            if (ToastUtils.isNetworkAvailable(MineBexApplication.getAppContext())) {
                ImageLoader.with(this)
                        .load(ad1.img)
                        .into(categoryImage4);
            }
            categoryImage4.setTag(ad1);
            categoryImage4.setOnClickListener(categoryClickListener);

            Ads ad2 = ads.get(2);
            if (ToastUtils.isNetworkAvailable(MineBexApplication.getAppContext())) {
                ImageLoader.with(this)
                        .load(ad2.img)
                        .into(categoryImage5);
            }
            categoryImage5.setTag(ad2);
            categoryImage5.setOnClickListener(categoryClickListener);

            Ads ad3 = ads.get(3);
            if (ToastUtils.isNetworkAvailable(MineBexApplication.getAppContext())) {
                ImageLoader.with(this)
                        .load(ad3.img)
                        .into(categoryImage6);
            }
            categoryImage6.setTag(ad3);
            categoryImage6.setOnClickListener(categoryClickListener);

            Ads ad4 = ads.get(4);
            if (ToastUtils.isNetworkAvailable(MineBexApplication.getAppContext())) {
                ImageLoader.with(this)
                        .load(ad4.img)
                        .into(categoryImage7);
            }
            categoryImage7.setTag(ad4);
            categoryImage7.setOnClickListener(categoryClickListener);

            Ads ad5 = ads.get(5);
            if (ToastUtils.isNetworkAvailable(MineBexApplication.getAppContext())) {
                ImageLoader.with(this)
                        .load(ad5.img)
                        .into(categoryImage8);
            }
            categoryImage8.setTag(ad5);
            categoryImage8.setOnClickListener(categoryClickListener);
        }
    }

    /**
     * The call order fixes the header order from top to bottom: banner, big brand, then category
     * grid.
     */
    private void addHeaders(ListView itemkindList) {
        // Add headers view
        bannerVisible = false;
        View headerView = createBannerView();
        itemkindList.addHeaderView(headerView);
        headerView = createBigBrandView();
        itemkindList.addHeaderView(headerView);
        headerView = createCategoryHeader();
        itemkindList.addHeaderView(headerView);
    }

    /**
     * Always asks for page 1; pageIndex is changed only when firstPageListener gets a reply.
     * setSelection(0) scrolls the list back to the top.
     */
    public void loadFirstPage() {
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetNewFashionDataRequest();
        request.setPage(1);
        request.setPageSize(pageSize);
        request.setRequestListener(firstPageListener);
        sendRequest(request);
        refreshableList.setSelection(0);
    }

    /**
     * Asks for pageIndex + 1 without advancing pageIndex; only a successful nextPageListener reply
     * moves it forward.
     */
    public void loadNextPage() {
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetNewFashionDataRequest();
        request.setPage(pageIndex + 1);
        request.setPageSize(pageSize);
        request.setRequestListener(nextPageListener);
        sendRequest(request);
    }

    // 获取运营位广告通知后，更新界面
    public void onEventMainThread(AdsEvent event) {
        // 获取成功，刷新, 否则，保持原状
        if (event.success) {
            // EventBus delivers this method on the main thread because of its name. Each of the
            // four ad types refreshes only its own header, and other types are ignored.
            if (AdsType.mNewMartArrivalBanner == event.type) {
                refreshBanner();
            } else if (AdsType.mNewMartArrivalActivity == event.type) {
                refreshBigBrand();
            } else if (AdsType.mNewMartArrivalPromotionCat == event.type) {
                refreshPromotionCategories();
            } else if (AdsType.mNewMartArrivalCatShow == event.type) {
                refreshCategoryShow();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Removing autoScrollTask ends its
        // self-rescheduling loop.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Delegates routing to AdClickHandler. An unknown target logs an analytics event with the
     * target and the ad's JSON, and a completed jump opens the home screen. Any exception from the
     * handler is only printed, so a click does not crash the screen.
     */
    private void onAdsClick(final Ads ads) {
        try {
            AdClickHandler.getInstance().handleClick(ads, new AdsJumpCallback() {
                @Override
                public void onUnknownTarget() {
                    MobclickAgent.onEvent(MineBexApplication.getAppContext(), "kAdNoTarget", String.format("in HomeFragment onAdsClick, unknow ad jump target[%s], ad content[%s]", ads.target, ads.toJsonString()));
                }

                @Override
                public void onJumped() {
                    TuanNavigator.openHome(NewFashionHomeActivity.this);
                }

                @Override
                public void onFinish() {
                }
            }, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates a 0-to-1 value over 500 ms. With isShowing true, translationY goes from 0 to
     * distance; with false, it goes from distance to 0. Example: if dpToPx returns 156 px, showing
     * moves -156 to 0.
     */
    private void slideView(final View view, final boolean isShowing, final float distance) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (isShowing) {
                    float translationY = value * distance;
                    view.setTranslationY(translationY);
                } else {
                    float translationY1 = (1 - value) * distance;
                    view.setTranslationY(translationY1);
                }
            }
        });
        valueAnimator.start();
    }
}
