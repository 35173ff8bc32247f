/*
 * Shows a paged list of new fashion items beneath three ad headers: a rotating banner, a single
 * big-brand image and a grid of category images. onCreate reads the screen width, registers with
 * EventBus, builds the headers from whatever ads the ad manager already holds, then requests page
 * 1. An AdsEvent for one of the four ad types re-runs the loader for that header. Paging state
 * (request, pageNo, hasMore) is shared by refreshData, loadMore and the two response listeners. A
 * Handler re-posts the banner task every 5 seconds until onDestroy removes it, and a notice strip
 * slides in at most once per server date.
 */
package com.valsaro.minebex.martshow.newfashion;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.MineBexAdsManager.AdsType;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.umeng.analytics.MobclickAgent;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.EmptyView;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack
@Router(bundleName = "MartShow", value = {"bb/martshow/new_fashion", "new_fashion"})
public class NewFashionHomeActivity extends BaseActivity{
    // Pull-to-refresh wrapper; its inner LoadMoreListView, kept in loadMoreListView, holds the
    // header views and is told when a load-more round completes or fails.
    protected AutoLoadMoreListView listView;
    protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    protected EmptyView emptyView;
    // Last page loaded: set to 1 when the first page arrives and incremented on each next-page
    // response; loadMore asks for pageNo + 1.
    protected int pageNo = 1;
    protected int pageSize = 30;
    // Returned by canLoadMore, so while it is false the list does not call loadMore.
    protected boolean hasMore = true;
    // Reset to false in addHeaders and set to true by loadBanner once banner ads exist.
    protected boolean hasBanner;
    private int screenWidth;
    // Backing list handed to NewFashionAdapter; the listeners change it through the adapter's
    // clear and append.
    List<NewFashionItem> items = new ArrayList<>();

    private TextView messageText;
    private NewFashionAdapter itemAdapter;
    // The page request most recently queued; refreshData and loadMore finish it first if it has
    // not finished, then replace it, so only one is tracked.
    private GetNewFashionDataRequest request;

    private AdViewPager bannerPager;
    private CirclePageIndicator bannerIndicator;
    private BannerPagerAdapter bannerAdapter;
    // The same list given to BannerPagerAdapter, so loadBanner refills it in place rather than
    // replacing it.
    private List<Ads> bannerAds = new ArrayList<>();
    private LinearLayout row01Layout;
    private LinearLayout row02Layout;
    private LinearLayout row03Layout;
    // Images 01 and 02 are filled from promotion-category ads; images 03 to 08 from category-show
    // ads.
    ImageView categoryImage01;
    ImageView categoryImage02;
    ImageView categoryImage03;
    ImageView categoryImage04;
    ImageView categoryImage05;
    ImageView categoryImage06;
    ImageView categoryImage07;
    ImageView categoryImage08;
    private ImageView bigBrandImage;
    private LinearLayout windowLayout;

    // Created with no Looper argument, so it posts to the looper of the thread that constructs the
    // activity.
    private Handler handler = new Handler();
    // Advances the banner by one page unless the activity is paused, then schedules itself again 5
    // seconds later. Removing pending copies first keeps repeated scheduling from loadBanner and
    // onPageSelected from piling up runs.
    private Runnable bannerSwitchTask = new Runnable() {

        @Override
        public void run() {
            if (this != null && !isPause) {
                int currentItem = bannerPager.getCurrentItem() + 1;
                bannerPager.setCurrentItem(currentItem);
            }
            try {
                handler.removeCallbacks(bannerSwitchTask);
                handler.postDelayed(bannerSwitchTask, 5000);// 每隔5秒滑一次
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    // Order matters: screenWidth must be set before initViews, because the big-brand and category
    // headers size their images from it, and initViews must run before refreshData, which scrolls
    // loadMoreListView.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_activity_newfashion_home);
        mActionBar.setTitle("新品·快时尚");
        screenWidth = DisplayUtils.getScreenWidth(this);
        EventBus.getDefault().register(this);
        initViews();
        refreshData();
    }

    public void initViews() {
        listView = (AutoLoadMoreListView) findViewById(R.id.lv_newfashion_home);
        emptyView = (EmptyView)findViewById(R.id.ev_empty);
        // The list shows this view while the adapter is empty; resetAsFetching below puts it in
        // the loading state until the first response.
        listView.getRefreshableView().setEmptyView(emptyView);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        emptyView.resetAsFetching();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });
        windowLayout = (LinearLayout)findViewById(R.id.ll_window);
        messageText = (TextView) findViewById(R.id.tv_new_message);
        // The notice strip starts 52dp above its place; slideWindow uses the same offset as its
        // hidden position.
        windowLayout.setTranslationY(-DisplayUtils.dpToPx(MineBexApplication.getApp(), 52.0f));
        // Headers are added before setAdapter, as ListView required on older Android versions.
        addHeaders(loadMoreListView);
        itemAdapter = new NewFashionAdapter(this, items);
        listView.setAdapter(itemAdapter);
    }

    private View createBannerView() {
        View view = View.inflate(this, R.layout.header_loop_ads, null);
        bannerPager = (AdViewPager) view.findViewById(R.id.user_guide_viewpager);

        // Default 750:300 ratio used until an ad supplies its own size; on a 1080px-wide screen
        // the pager is 1080 * 300 / 750 = 432px tall.
        int imgWidth = 750;
        int imgHeight = 300;
        imgHeight = DisplayUtils.getScreenWidth(this) * imgHeight / imgWidth;
        FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imgHeight);
        bannerPager.setLayoutParams(imgLp);
        bannerIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        bannerAdapter = new BannerPagerAdapter(this, bannerAds);
        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerPager);
        bannerIndicator.setRadius(DisplayUtils.dpToPx(this, 3.5f));
        bannerIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        bannerIndicator.setPageColor(getResources().getColor(R.color.alpha_white));
        bannerIndicator.setStrokeColor(getResources().getColor(R.color.alpha_white));
        bannerIndicator.setStrokeWidth(0);
        // Fires for both manual swipes and automatic switches, and restarts the 5-second countdown
        // so the next automatic switch comes a full interval after any page change.
        bannerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                handler.removeCallbacks(bannerSwitchTask);
                handler.postDelayed(bannerSwitchTask, 5000);

            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // Runs after bannerAdapter is assigned, since loadBanner notifies it.
        loadBanner();
        return view;
    }

    // Runs when the header is built and again on a banner AdsEvent; with no ads the pager and
    // indicator are hidden, otherwise the ads are copied into the adapter's list and rotation is
    // scheduled.
    private void loadBanner() {
        List<Ads> data = MineBexAdsManager.getInstance().getAds(AdsType.mNewMartArrivalBanner);

        if (data == null || data.isEmpty()) {
            bannerPager.setVisibility(View.GONE);
            bannerIndicator.setVisibility(View.GONE);
        } else {
            hasBanner = true;
            bannerAds.clear();
            bannerAds.addAll(data);
            bannerIndicator.setCircleCount(data.size());
            bannerPager.setVisibility(View.VISIBLE);
            // Both sizes of the first ad must be non-zero, which also keeps the division from
            // being by zero; a 640x256 ad on a 1080px screen gives 1080 * 256 / 640 = 432px.
            if (data.get(0).height != 0 && data.get(0).width != 0) {
                int imgHeight = data.get(0).height;
                int imgWidth = data.get(0).width;
                imgHeight = DisplayUtils.getScreenWidth(this) * imgHeight / imgWidth;
                FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imgHeight);
                bannerPager.setLayoutParams(imgLp);
            }
            bannerIndicator.setVisibility(View.VISIBLE);
            bannerAdapter.notifyDataSetChanged();
            handler.postDelayed(bannerSwitchTask, 5000);
        }
    }

    // Builds the big-brand header at a 750:300 ratio with a 9dp top margin, then fills it through
    // loadBigBrand.
    public View createBigBrandView(){
        View view = View.inflate(this, R.layout.martshow_newfashion_ads_big_brand, null);
        bigBrandImage = (ImageView)view.findViewById(R.id.iv_big_brand);
        int imgWidth = screenWidth;
        int imgHeight = 300;
        // On a 1080px screen: 1080 * 300 / 750 = 432px tall, full width.
        imgHeight = screenWidth * imgHeight / 750;
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        imgLp.setMargins(0, DisplayUtils.dpToPx(this, 9f), 0, 0);
        bigBrandImage.setLayoutParams(imgLp);
        loadBigBrand();
        return view;
    }

    public void loadBigBrand(){
        List<Ads> data = MineBexAdsManager.getInstance().getAds(AdsType.mNewMartArrivalActivity);

        // Only the first ad is used. Offline, the image load is skipped, but the tag and click
        // listener are still set; with no ads the image is hidden.
        if (data != null && !data.isEmpty()) {
            if (data.size() > 0) {
                Ads ads = data.get(0);
                if (NetworkUtils.isNetworkConnected(MineBexApplication.getApp())) {
                    ImageLoader.with(this).load(ads.img).into(bigBrandImage);
                }
                // Replaces the earlier layout params with full width and a height scaled from the
                // ad's own width and height.
                if (ads.height != 0 && ads.width != 0) {
                    int imgHeight = ads.height;
                    int imgWidth = ads.width;
                    imgHeight = DisplayUtils.getScreenWidth(this) * imgHeight / imgWidth;
                    LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
                    bigBrandImage.setLayoutParams(imgLp);
                }
                bigBrandImage.setTag(ads);
                bigBrandImage.setOnClickListener(bigBrandClickListener);
            }
        }else{
            bigBrandImage.setVisibility(View.GONE);
        }
    }

    // Builds two grid rows of fixed aspect, then fills them from two ad lists.
    public View createCategoryView(){
        View view = View.inflate(this, R.layout.martshow_header_newfasion_itemkind, null);

        row01Layout = (LinearLayout)view.findViewById(R.id.ll_01);
        row02Layout = (LinearLayout)view.findViewById(R.id.ll_02);
        row03Layout = (LinearLayout)view.findViewById(R.id.ll_03);
        categoryImage01 = (ImageView)view.findViewById(R.id.iv_category_01);
        categoryImage02 = (ImageView)view.findViewById(R.id.iv_category_02);
        // On a 1080px screen each top image is 540px wide and 1080 * 66 / 374 = 190px tall.
        int imgWidth = screenWidth / 2;
        int imgHeight = 132;
        imgHeight = screenWidth * (imgHeight / 2) / 374;
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        categoryImage01.setLayoutParams(imgLp);
        imgLp.setMargins(DisplayUtils.dpToPx(this, 1.0f) ,0, 0, 0);
        categoryImage02.setLayoutParams(imgLp);

        categoryImage03 = (ImageView)view.findViewById(R.id.iv_category_03);
        categoryImage04 = (ImageView)view.findViewById(R.id.iv_category_04);
        categoryImage05 = (ImageView)view.findViewById(R.id.iv_category_05);
        categoryImage06 = (ImageView)view.findViewById(R.id.iv_category_06);
        categoryImage07 = (ImageView)view.findViewById(R.id.iv_category_07);
        categoryImage08 = (ImageView)view.findViewById(R.id.iv_category_08);
        // Lower images are one third of the width: 360px wide and 1080 * 32 / 248 = 139px tall on
        // a 1080px screen.
        imgWidth = screenWidth / 3;
        imgHeight = 96;
        imgHeight = screenWidth * (imgHeight / 3) / 248;
        imgLp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        categoryImage03.setLayoutParams(imgLp);
        imgLp.setMargins(DisplayUtils.dpToPx(this, 1.0f) ,0, 0, 0);
        categoryImage04.setLayoutParams(imgLp);
        categoryImage05.setLayoutParams(imgLp);
        imgLp.setMargins(0 ,0, 0, 0);
        categoryImage06.setLayoutParams(imgLp);
        imgLp.setMargins(DisplayUtils.dpToPx(this, 1.0f) ,0, 0, 0);
        categoryImage07.setLayoutParams(imgLp);
        categoryImage08.setLayoutParams(imgLp);
        loadCategoryPromotion();
        loadCategoryShow();
        return view;
    }

    // Needs at least two ads, uses only the first two, and hides the row otherwise; images load
    // only when a network is connected.
    public void loadCategoryPromotion(){
        List<Ads> data = MineBexAdsManager.getInstance().getAds(AdsType.mNewMartArrivalPromotionCat);

        if (data != null && !data.isEmpty() && data.size() >= 2) {
            row01Layout.setVisibility(View.VISIBLE);
            Ads ads = data.get(0);
            if (NetworkUtils.isNetworkConnected(MineBexApplication.getApp())) {
                ImageLoader.with(this).load(ads.img).into(categoryImage01);
            }
            categoryImage01.setTag(ads);
            categoryImage01.setOnClickListener(adClickListener);
            Ads ads2 = data.get(1);
            if (NetworkUtils.isNetworkConnected(MineBexApplication.getApp())) {
                ImageLoader.with(this).load(ads2.img).into(categoryImage02);
            }
            categoryImage02.setTag(ads2);
            categoryImage02.setOnClickListener(adClickListener);
        }else{
            row01Layout.setVisibility(View.GONE);
        }
    }

    // Needs at least six ads and uses the first six in order; rows 02 and 03 are shown or hidden
    // together.
    public void loadCategoryShow(){
        List<Ads> data = MineBexAdsManager.getInstance().getAds(AdsType.mNewMartArrivalCatShow);

        if (data != null && !data.isEmpty() && data.size() >= 6) {
            row02Layout.setVisibility(View.VISIBLE);
            row03Layout.setVisibility(View.VISIBLE);
            Ads ads = data.get(0);
            if (NetworkUtils.isNetworkConnected(MineBexApplication.getApp())) {
                ImageLoader.with(this).load(ads.img).into(categoryImage03);
            }
            categoryImage03.setTag(ads);
            categoryImage03.setOnClickListener(adClickListener);

            Ads ads1 = data.get(1);
            if (NetworkUtils.isNetworkConnected(MineBexApplication.getApp())) {
                ImageLoader.with(this).load(ads1.img).into(categoryImage04);
            }
            categoryImage04.setTag(ads1);
            categoryImage04.setOnClickListener(adClickListener);

            Ads ads2 = data.get(2);
            if (NetworkUtils.isNetworkConnected(MineBexApplication.getApp())) {
                ImageLoader.with(this).load(ads2.img).into(categoryImage05);
            }
            categoryImage05.setTag(ads2);
            categoryImage05.setOnClickListener(adClickListener);

            Ads ads3 = data.get(3);
            if (NetworkUtils.isNetworkConnected(MineBexApplication.getApp())) {
                ImageLoader.with(this).load(ads3.img).into(categoryImage06);
            }
            categoryImage06.setTag(ads3);
            categoryImage06.setOnClickListener(adClickListener);

            Ads ads4 = data.get(4);
            if (NetworkUtils.isNetworkConnected(MineBexApplication.getApp())) {
                ImageLoader.with(this).load(ads4.img).into(categoryImage07);
            }
            categoryImage07.setTag(ads4);
            categoryImage07.setOnClickListener(adClickListener);

            Ads ads5 = data.get(5);
            if (NetworkUtils.isNetworkConnected(MineBexApplication.getApp())) {
                ImageLoader.with(this).load(ads5.img).into(categoryImage08);
            }
            categoryImage08.setTag(ads5);
            categoryImage08.setOnClickListener(adClickListener);
        }else{
            row02Layout.setVisibility(View.GONE);
            row03Layout.setVisibility(View.GONE);
        }
    }

    // Reads the Ads stored as the view tag by loadBigBrand; logs a fixed label rather than the ad
    // title.
    private View.OnClickListener bigBrandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads)v.getTag();
            MobclickAgent.onEvent(NewFashionHomeActivity.this, "kNewArrivalAdsClick", "轮播");
            openAd(ads);
        }
    };

    // Shared by all category images; the tag set in the load methods supplies the ad, and its
    // title is the event label.
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Ads ads = (Ads)v.getTag();
            MobclickAgent.onEvent(NewFashionHomeActivity.this, "kNewArrivalAdsClick", ads.title);
            openAd(ads);
        }
    };

    // Header order here is the order on screen: banner, big brand, then categories.
    private void addHeaders(ListView listView) {
        hasBanner = false;
        listView.addHeaderView(createBannerView());
        listView.addHeaderView(createBigBrandView());
        listView.addHeaderView(createCategoryView());
    }

    // Always requests page 1, whatever pageNo holds, and scrolls the list back to the top.
    public void refreshData() {
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetNewFashionDataRequest();
        request.setPage(1);
        request.setPageSize(pageSize);
        request.setRequestListener(firstPageListener);
        addRequestToQueue(request);
        loadMoreListView.setSelection(0);
    }

    // Requests the page after the last one loaded, using nextPageListener for the response.
    public void loadMore() {
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetNewFashionDataRequest();
        request.setPage(pageNo + 1);
        request.setPageSize(pageSize);
        request.setRequestListener(nextPageListener);
        addRequestToQueue(request);
    }

    // Handles page 1: on items, replaces the adapter contents and recomputes hasMore; on an empty
    // list, shows an empty state; on null, falls through to onError.
    private RequestListener<NewFashionData> firstPageListener = new SimpleListener<NewFashionData>() {
        @Override
        public void onSuccess(NewFashionData data) {
            if (data != null) {
                pageNo = 1;
                listView.onRefreshComplete();
                if (data.mItems != null && data.mItems.size() > 0) {
                    itemAdapter.clear();
                    itemAdapter.append(data.mItems);
                    // The notice is shown only when data.mIsShow is set and the stored date
                    // differs from the server date; saving the date first limits it to once per
                    // server day. It slides in, then out after 3 seconds.
                    if(!TextUtils.equals(PrefUtils.getString(getApplicationContext(), "last_show_time"), TimeUtils.getServerDate()) && data.mIsShow){
                        windowLayout.setVisibility(View.VISIBLE);
                        messageText.setText(data.mNewbeeTips);
                        PrefUtils.putString(getApplicationContext(), "last_show_time", TimeUtils.getServerDate());
                        slideWindow(windowLayout,false,-DisplayUtils.dpToPx(MineBexApplication.getApp(), 52.0f));
                        windowLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                slideWindow(windowLayout,true,-DisplayUtils.dpToPx(MineBexApplication.getApp(), 52.0f));
                            }
                        }, 3000);
                    }
                    // With mCount 95 and 30 items loaded, 30 < 95, so more pages remain.
                    hasMore = itemAdapter.getDataCount() >= data.mCount ? false : true;
                    itemAdapter.notifyDataSetChanged();
                    // A first page of fewer than 3 items with more still on the server triggers
                    // the next page at once.
                    if (hasMore && data.mItems.size() < 3) {
                        loadMore();
                    }
                } else {
                    // The button goes home and finishes this activity.
                    emptyView.reset(R.drawable.img_order_empty_bg, R.string.no_oversea_show_item, -1, R.string.go_to_home,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentUtils.goHome(NewFashionHomeActivity.this);
                                NewFashionHomeActivity.this.finish();
                            }
                        });
                    hasMore = false;
                }
            } else {
                onError(new RuntimeException());
            }
        }

        // Shows a failure empty state whose button restarts the fetch from page 1.
        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.reset(R.drawable.img_order_empty_bg, R.string.load_failed,
                R.string.load_failed_stub, -1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.resetAsFetching();
                        refreshData();
                    }
                });
        }
    };

    // Handles later pages; the page number is advanced before checking the bound.
    private RequestListener<NewFashionData> nextPageListener = new SimpleListener<NewFashionData>() {
        @Override
        public void onSuccess(NewFashionData data) {
            if (data != null) {
                //页数超过总页数后不再加载更多
                pageNo++;
                // The bound is the integer quotient mCount / mPageSize: with 90 items of 30 per
                // page it is 3, so a response counted as page 4 appends nothing and ends paging.
                if (pageNo > data.mCount / data.mPageSize) {
                    hasMore = false;
                } else if (data.mItems != null && data.mItems.size() > 0) {
                    itemAdapter.append(data.mItems);
                    hasMore = itemAdapter.getDataCount() < data.mCount ? true : false;
                    itemAdapter.notifyDataSetChanged();
                }
                // Tells the list this round is done so it can ask canLoadMore again.
                loadMoreListView.onLoadMoreCompleted();
            } else {
                onError(new RuntimeException());
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // Marks the load-more round failed on the list.
            loadMoreListView.onLoadMoreFailed();
        }
    };

    // Called by greenrobot EventBus on the main thread; a successful ad event re-runs the loader
    // for the header of the same ad type, and failed events are ignored.
    public void onEventMainThread(AdsEvent event){
        if(event.success){
            if(AdsType.mNewMartArrivalBanner == event.adsType){
                loadBanner();
            }else if(AdsType.mNewMartArrivalActivity == event.adsType){
                loadBigBrand();
            }else if(AdsType.mNewMartArrivalPromotionCat == event.adsType){
                loadCategoryPromotion();
            }else if(AdsType.mNewMartArrivalCatShow == event.adsType){
                loadCategoryShow();
            }
        }
    }

    // Removing the pending banner task stops it from running against the destroyed activity.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(bannerSwitchTask);
    }

    // Hands the ad click to AdsDispatcher with the context from BaseActivity.
    private void openAd(Ads ads) {
        AdsDispatcher.handleClick(ads, mContext);
    }

    // Runs 500ms with progress from 0 to 1: hiding moves from 0 to targetY, showing moves from
    // targetY back to 0. With targetY -156px, halfway is -78px either way.
    private void slideWindow(final View view, final boolean isHide, final float targetY){
        ValueAnimator oa = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(500);
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                if(isHide){
                    view.setTranslationY(progress * targetY);
                }else{
                    view.setTranslationY((1-progress) * targetY);
                }
            }
        });
        oa.start();
    }
}
