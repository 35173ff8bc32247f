/*
 * Shows one sale event's item list in a pull-to-refresh list that loads further pages on demand,
 * with a banner header, a collapsible story header, a sort and filter bar, a sticky promotion
 * strip, two sliding coupon bars and a recommendation footer. The intent feeds loadFromIntent,
 * which rebuilds the adapter and calls refresh. requestItems sends page 1 to itemListener, whose
 * handleFirstPage runs bindItems and then picks one coupon path. loadNextPage sends currentPage +
 * 1 to loadMoreListener, which calls appendItems. itemRequest is the single list request shared by
 * both paths, and sortType2, mFilterSellout, filterCatId and filterVids shape every request built
 * from it.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter2;
import com.valsaro.minebex.dialog.BrandCouponDialog;
import com.valsaro.minebex.dialog.ConfirmDialog;
import com.valsaro.minebex.event.ShowEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.BrandCat;
import com.valsaro.minebex.model.BrandCouponGetModel;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.MartShow;
import com.valsaro.minebex.model.MartShowItemList;
import com.valsaro.minebex.model.ShowTopBar;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.model.net.request.AddCollectionEventRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.CheckCouponBrandRequest;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.net.request.GetCouponBrandRequest;
import com.valsaro.minebex.model.net.request.GetMartShowItemRequest;
import com.valsaro.minebex.model.net.request.GetMartShowPromotionRequest;
import com.valsaro.minebex.module.mine.MyCollectionActivity;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.views.MeasuredGridView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.CouponStorage;

/**
 * Sort-bar clicks arrive through onClick; the extra-touch and show-top callbacks from the
 * pull-to-refresh list all end in showHeaderBar or hideHeaderBar.
 */
public class BrandActivity extends BaseActivity implements View.OnClickListener, com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnExtraTouchListener,
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnShowTopListener {
    protected LinearLayout storyMaxLayout;
    protected BackToTopButton backToTop;
    protected ImageView storyImage;
    protected ImageView arrowUp;
    protected ImageView arrowDown;
    /**
     * martId, eventId and itemId come from intent extras on each load. mBrandId is set only from a
     * first-page response and keys the favorite requests and the collection cache.
     */
    protected int martId, eventId, mBrandId, itemId;
    protected String logoUrl, title, brandName;
    /**
     * These come from intent extras and are overwritten from any response that carries a title.
     * updateTimeLabel compares their distance from now with 24*60*60, a day counted in seconds.
     */
    protected long beginTime, endTime;
    protected String manJianPromotion;
    protected String fromSource;
    protected String catParams;
    protected String catTitle;
    protected String mainImage;
    protected int imageWidth;
    protected int imageHeight;
    /**
     * Cycles 1 to 2 to 3 and back to 1 on each price-tab tap. In mode 2 the ascending icon is lit,
     * in mode 3 the descending icon is lit, and in mode 1 neither is.
     */
    private int mSortMode = 1;
    /**
     * bindItems resets this to 1 and appendItems sets it to the page the server reports.
     * loadNextPage asks for this value plus one.
     */
    int currentPage = 1;
    private int pageSize = 40;
    /**
     * The load-more helper reads this flag before calling loadNextPage. setHasMore is its only
     * writer after the initial true.
     */
    protected boolean hasMore = true;
    protected String promotionInfo;
    /**
     * Only ever set to true in this class. While it is true, the story logo image stays hidden.
     */
    boolean hasMainImage = false;
    protected boolean mFilterSellout;
    /**
     * This is the sort key sent with every list request. It starts as "hot" to match the tab
     * selected in onCreate, and applySort or a titled response replaces it.
     */
    protected String sortType2 = "hot";
    /**
     * Comes from the filter screen's "isSelected" result. onResume mirrors it on the filter tab,
     * and tracking adds filter fields only while it is true.
     */
    private boolean filterApplied = false;
    /**
     * Replaced by the first page's recommendations. The footer grid shows them once setHasMore
     * learns that no pages remain.
     */
    List<MartShow> recommendShows = new ArrayList<>();
    /**
     * 0 means not collected and 1 means collected. The value chooses the menu icon and whether the
     * favorite item adds or removes.
     */
    int mCollectedState = 0;
    /**
     * The favorite and share menu items stay absent until a first page has been bound.
     */
    boolean mLoaded = false;
    /**
     * onClick ignores every click until a first-page response has been handled, so sorting cannot
     * start before data exists.
     */
    boolean mDataReady;
    int totalCount;
    /**
     * Records the last hot or price tab tapped. Its only use is the "tab" value in tracking.
     */
    private int sortTabId = R.id.ll_sort_hot;

    protected AutoLoadMoreListView mListView;
    protected com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView mRefreshableList;
    protected BaseListAdapter2<MartShow> mAdapter;
    protected EmptyView emptyView;
    protected RelativeLayout bannerContainer;
    View mSortBar;
    View sortFilterView;
    protected View storyView;
    protected TextView storyMinText;
    protected TextView storyMaxText;
    protected LinearLayout storyMinLayout;

    /**
     * Filter state returned by BrandFilterActivity. It is sent on every list request and passed
     * back to the filter screen on the next open.
     */
    private int filterCatId;
    private List<Integer> filterVids;
    private int filterSelected;
    /**
     * Categories from the last bind. The filter tab does nothing while this is null.
     */
    private List<BrandCat> brandCats;
    LoadingDialog mLoadingDialog;
    private View backgroundView;
    ProgressBar mProgressBar;
    private AddCollectionEventRequest addCollectionRequest;
    boolean storyExpanded;
    CouponBrand coupon;
    private RecommendAdapter recommendAdapter;
    private MeasuredGridView recommendGrid;
    private RelativeLayout recommendDivider;
    private ImageView ascPriceIcon;
    private ImageView descPriceIcon;
    private View filterSelloutView;
    private CheckBox filterSelloutCheck;
    private List<View> sortTabs;
    private ImageView filterIcon;
    private TextView filterLabel;
    private View bannerHeader;
    private ImageView headerImage;
    private ImageView bannerClock;
    private TextView bannerPromotion;
    private TextView shopTime;
    TextView mjHeader;
    View mjHeaderLayout;
    RelativeLayout getCouponContainer;
    private TextView getCouponPrice;
    private TextView getCouponPriceLabel;
    private TextView getCouponUserLabel;
    private TextView getCouponBrandName;
    TextView getCouponClick;
    RelativeLayout showCouponContainer;
    TextView showCouponPrice;
    TextView showCouponPriceLabel;
    TextView showCouponTip;
    /**
     * Pixel distances the coupon bars sit below their resting place while hidden.
     * animateTranslation slides them between this value and 0.
     */
    int couponTopOffset;
    int showCouponOffset;
    private DelCollectionEventRequest delCollectionRequest;
    /**
     * The one list request at a time. requestItems finishes an unfinished one before replacing it,
     * while loadNextPage simply returns if one is pending.
     */
    private GetMartShowItemRequest itemRequest;
    private PopupWindow popupWindow;
    private CouponCountDown couponCountDown;
    GetCouponBrandRequest getCouponRequest;
    private CheckCouponBrandRequest checkCouponRequest;
    GetMartShowPromotionRequest promotionRequest;

    @Override
    protected void trackPageView() {
        // The event id is added to the page-view data only when it is nonzero.
        Map<String, Object> param = new HashMap<>();
        if (eventId != 0) {
            param.put("", eventId);
        }
        AnalyseManager.getInstance().pageStartWithData(getClass().getSimpleName(), param);
    }

    @Override
    protected void trackListExposure() {
        super.trackListExposure();
        if (mRefreshableList != null && mAdapter != null) {
            // List positions count header views, so subtracting the header count turns the last
            // visible position into an adapter index. With two headers and last visible position
            // 7, the adapter is asked for index 5.
            String finalIds = mAdapter.getShownIds(mRefreshableList.getLastVisiblePosition() - mRefreshableList.getHeaderViewsCount());
            // Nothing is tracked when the adapter returns no id string.
            if (finalIds != null) {
                Map<String, Object> param = new HashMap<>();
                param.put("page", this.getClass().getSimpleName());
                param.put("event_id", eventId);
                param.put("ids", finalIds);
                AnalyseManager.getInstance().trackEvent("list_show", param);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_brand);

        if (mActionBar != null) {
            mActionBar.setTitle(getString(R.string.title_activity_brand_shop));
        }

        this.emptyView = (EmptyView) this.findViewById(R.id.ev_empty);
        mProgressBar = (ProgressBar) findViewById(R.id.product_info_pb);
        // Stays hidden until loadFromCache shows it; handleFirstPage and the error path hide it
        // again.
        mProgressBar.setVisibility(View.GONE);

        // One dialog is shared by the favorite actions, the sort and filter reloads and the coupon
        // claim. Each caller checks or dismisses it rather than creating its own.
        mLoadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme, "");

        mListView = ((AutoLoadMoreListView) this.findViewById(R.id.listview));
        // Headers, footers, the adapter and selection go on this inner list. Mode, refresh, scroll
        // and top-bar listeners go on the wrapper.
        mRefreshableList = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();

        backgroundView = findViewById(R.id.v_bg);
        backgroundView.setVisibility(View.GONE);
        backToTop = (BackToTopButton) findViewById(R.id.back_top);
        // header
        mSortBar = findViewById(R.id.ll_sort);
        filterSelloutView = mSortBar.findViewById(R.id.ll_filter_sellout);
        filterSelloutCheck = (CheckBox) mSortBar.findViewById(R.id.rb_filter_sellout);
        filterSelloutView.setOnClickListener(this);

        // The tab order must match MartShowItemList.SORT_VALUES, because onClick maps a tab's
        // index in this list to its sort value.
        sortTabs = new ArrayList<View>(3);
        sortTabs.add(mSortBar.findViewById(R.id.ll_sort_hot));
        sortTabs.add(mSortBar.findViewById(R.id.ll_sort_price));
        ascPriceIcon = (ImageView) mSortBar.findViewById(R.id.img_sort_asc_price);
        descPriceIcon = (ImageView) mSortBar.findViewById(R.id.img_sort_desc_price);
        sortFilterView = mSortBar.findViewById(R.id.ll_sort_filter);
        sortFilterView.setOnClickListener(this);
        filterIcon = (ImageView) mSortBar.findViewById(R.id.img_sort_filter);
        filterLabel = (TextView) mSortBar.findViewById(R.id.tv_sort_filter);

        // Marking the first tab selected matches the initial sortType2 and sortTabId.
        sortTabs.get(0).setSelected(true);
        for (View tab : sortTabs) {
            tab.setOnClickListener(this);
        }

        // Refresh is by pulling from the top only. Further pages come from the load-more helper
        // set in loadFromIntent.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        setRandomLoadingTip();
        mListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        mListView.setmOnShowTopListener(this);

        mRefreshableList.setOnExtraTouchListener(this);

        bannerHeader = getLayoutInflater().inflate(R.layout.layout_brand_header_baner, null);
        headerImage = (ImageView) bannerHeader.findViewById(R.id.iv_header_image);
        bannerClock = (ImageView) bannerHeader.findViewById(R.id.iv_banner_clock);
        bannerContainer = (RelativeLayout) bannerHeader.findViewById(R.id.ll_banner_container);
        shopTime = (TextView) bannerHeader.findViewById(R.id.tv_brand_shop_time);
        bannerPromotion = (TextView) bannerHeader.findViewById(R.id.tv_banner_pj);
        // The banner is added before the story header, so with both attached getHeaderViewsCount
        // is 2. The scroll listener and the list_show index math depend on that count.
        mRefreshableList.addHeaderView(bannerHeader);

        // martshow推荐
        addRecommendFooter();

        // Converts 52 dp and 44 dp to pixels for the current screen density.
        couponTopOffset = DisplayUtils.dp2px(MineBexApplication.getApp(), 52.0F);
        showCouponOffset = DisplayUtils.dp2px(MineBexApplication.getApp(), 44.0F);
        // coupon
        getCouponContainer = (RelativeLayout) findViewById(R.id.rl_get_coupon_container);
        // The bar starts pushed down by its own offset, so it is out of view. animateTranslation
        // with down set to true brings it to 0.
        getCouponContainer.setTranslationY(couponTopOffset);
        getCouponPrice = (TextView) findViewById(R.id.tv_get_coupon_price);
        getCouponPriceLabel = (TextView) findViewById(R.id.tv_get_coupon_price_label);
        getCouponBrandName = (TextView) findViewById(R.id.tv_get_coupon_brand);
        getCouponUserLabel = (TextView) findViewById(R.id.tv_get_coupon_user_label);
        getCouponClick = (TextView) findViewById(R.id.tv_get_coupon_click);
        // show coupon
        showCouponContainer = (RelativeLayout) findViewById(R.id.rl_show_coupon_container);
        showCouponContainer.setTranslationY(showCouponOffset);
        showCouponPrice = (TextView) findViewById(R.id.tv_show_coupon_price);
        showCouponPriceLabel = (TextView) findViewById(R.id.tv_show_coupon_price_label);
        showCouponTip = (TextView) findViewById(R.id.tv_show_coupon_tip);

        // story
        storyView = getLayoutInflater().inflate(R.layout.layout_brand_story, null);
        // Hidden until a bind supplies story text.
        storyView.setVisibility(View.GONE);
        storyMinLayout = (LinearLayout) storyView.findViewById(R.id.ll_story_min);
        storyMaxLayout = (LinearLayout) storyView.findViewById(R.id.ll_story_max);
        storyImage = (ImageView) storyView.findViewById(R.id.img_story);
        arrowDown = (ImageView) storyView.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) storyView.findViewById(R.id.arrow_up);
        storyMaxText = (TextView) storyView.findViewById(R.id.text_story_max);
        storyMinText = (TextView) storyView.findViewById(R.id.text_story_min);
        storyMinLayout.setVisibility(View.VISIBLE);
        storyMaxLayout.setVisibility(View.GONE);
        // Tapping the collapsed layout swaps in the expanded one, and the listener below swaps
        // back.
        storyMinLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                storyMinLayout.setVisibility(View.GONE);
                storyMaxLayout.setVisibility(View.VISIBLE);
            }
        });

        storyMaxLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                storyMaxLayout.setVisibility(View.GONE);
                storyMinLayout.setVisibility(View.VISIBLE);
            }
        });
        mRefreshableList.addHeaderView(storyView);

        mjHeader = (TextView) findViewById(R.id.mj_header);
        mjHeaderLayout = findViewById(R.id.mj_header_layout);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // This counts the headers still attached, so it drops by one after bindItems
                // removes the story header.
                int storyIndex = mRefreshableList.getHeaderViewsCount();
                // The strip text is set only by a network bind that carries a promotion, so the
                // strip never appears before such a bind.
                boolean hasStory = !TextUtils.isEmpty(mjHeader.getText().toString()) ? true : false;
                // With two headers, storyIndex is 2 and the strip shows once the first visible
                // position reaches 1. Higher up, the sort bar is shown again and the strip is
                // hidden.
                if (hasStory && firstVisibleItem >= storyIndex - 1) {
                    if (!mjHeaderLayout.isShown())
                        mjHeaderLayout.setVisibility(View.VISIBLE);
                } else {
                    // header 隐藏逻辑在这
                    if (firstVisibleItem < storyIndex)
                        showHeaderBar();
                    // INVISIBLE keeps the strip's layout space, so the list does not shift.
                    mjHeaderLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Loading starts only after every view above exists, because bindItems and the listeners
        // touch them. The EventBus registration is undone in onDestroy.
        loadFromIntent();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the whole load sequence again, including a new adapter and a page-1 request.
        loadFromIntent();
    }

    private void loadFromIntent() {
        // Clears recommendations from an earlier event so setHasMore cannot show them for this
        // one.
        recommendShows.clear();
        Intent intent = getIntent();
        // This runs first because it also sets beginTime and endTime, which the adapter's preview
        // flag and setTime below read.
        readIntentExtras(intent);
        martId = intent.getIntExtra("mid", 0);
        eventId = intent.getIntExtra("event_id", 0);
        itemId = intent.getIntExtra("", 0);
        fromSource = intent.getStringExtra("from");
        catParams = getIntent().getStringExtra("cat_params");
        catTitle = getIntent().getStringExtra("cat_title");

        mainImage = intent.getStringExtra("main_img");
        imageHeight = intent.getIntExtra("height", 0);
        imageWidth = intent.getIntExtra("width", 0);

        TrackingReporter.logEvent(this, 6100, String.valueOf(eventId), "");

        // A new adapter is built on each load, which drops all earlier items. createAdapter is
        // protected, so a subclass can supply its own.
        mAdapter = createAdapter();
        mAdapter.setManJianPromotion(manJianPromotion);
        mRefreshableList.setAdapter(mAdapter);
        mAdapter.setFrom(fromSource);
        mAdapter.setTime(beginTime, endTime);

        // The cached preview binds only when the intent carries a main image with positive width
        // and height.
        if (!TextUtils.isEmpty(mainImage) && imageWidth > 0 && imageHeight > 0) {
            loadFromCache();
        }

        // The helper checks canLoadMore before calling onLoadMore, so hasMore gates paging.
        mRefreshableList.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // 是否还有更多
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // 请求下一页
                loadNextPage();
            }
        });
        // refresh calls requestItems(false), so the first load shows no loading dialog.
        refresh();
    }

    public void showHeaderBar() {
        // Both flags guard against repeated callbacks: nothing runs while the bar is shown or
        // mid-animation. animating is cleared on end or cancel.
        if (!headerShown && !animating) {
            headerShown = true;
            animating = true;
            AnimatorSet animatorSet = new AnimatorSet();
            // The sort bar, the list and the strip move together from minus the bar's current
            // height to 0 over 300 ms. For a 48 px bar that is -48 to 0.
            animatorSet.playTogether(ObjectAnimator.ofFloat(mSortBar, "translationY", -mSortBar.getHeight(), 0),
                    ObjectAnimator.ofFloat(mListView, "translationY", -mSortBar.getHeight(), 0),
                    ObjectAnimator.ofFloat(mjHeaderLayout, "translationY", -mSortBar.getHeight(), 0));
            animatorSet.setDuration(300).start();
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    public void hideHeaderBar() {
        // This mirrors showHeaderBar: it slides the same three views from 0 up by the bar height,
        // over 500 ms.
        if (headerShown && !animating) {
            headerShown = false;
            animating = true;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(mSortBar, "translationY", 0, -mSortBar.getHeight()),
                    ObjectAnimator.ofFloat(mListView, "translationY", 0, -mSortBar.getHeight()),
                    ObjectAnimator.ofFloat(mjHeaderLayout, "translationY", 0, -mSortBar.getHeight()));
            animatorSet.setDuration(500).start();
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        }
    }

    /**
     * EventBus delivers ShowTopBar posts on the main thread, and each one reveals the sort bar.
     */
    public void onEventMainThread(ShowTopBar showBar) {
        showHeaderBar();
    }

    public void onEventMainThread(ShowEvent showEvent) {

    }

    /**
     * Binds an item-less list built from intent values, so the banner, times and promotion show
     * before the network answers. Passing isFromCache as true keeps the story header and
     * suppresses the empty view.
     */
    private void loadFromCache() {
        emptyView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        MartShowItemList showItemList = new MartShowItemList();
        showItemList.mBeginTime = beginTime;
        showItemList.mEndTime = endTime;
        showItemList.mImgHeight = imageHeight;
        showItemList.mImgWidth = imageWidth;
        showItemList.mMainImg = mainImage;
        showItemList.mManJianPromotion = manJianPromotion;
        showItemList.mMartSHowItems = new ArrayList<MartShow>();
        bindItems(showItemList, true);
    }

    final void refreshCollectedState() {
        // Reads the cache by mBrandId, so the result is meaningful only after a first page has set
        // the brand id.
        if (CollectionCache.isEventCollected(this, mBrandId))
            mCollectedState = 1;
        else
            mCollectedState = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sortFilterView != null) {
            // onActivityResult is delivered before onResume, so a new filterApplied value from the
            // filter screen is reflected here.
            sortFilterView.setSelected(filterApplied);
        }
    }

    @Override
    public void onClick(View view) {
        if (!mDataReady)
            return;
        // applySort returns true only when it sent a request. Only then does the highlight move to
        // the tapped tab.
        if (sortTabs.contains(view)) {
            boolean selectedChanged = applySort(MartShowItemList.SORT_VALUES[sortTabs.indexOf(view)]);
            if (selectedChanged) {
                for (View sortTab : sortTabs) {
                    sortTab.setSelected(false);
                }
                view.setSelected(true);
            }
        }
        // Tracking runs for every accepted click, sort or filter, before any state changes below.
        trackListShow();
        switch (view.getId()) {
            case R.id.ll_filter_sellout:
                // Scrolls to the top, toggles the checkbox and reloads page 1 with the dialog,
                // using the new checked state as mFilterSellout.
                mRefreshableList.setSelection(0);
                MobclickAgent.onEvent(this, "kMartshowSort", getString(R.string.order_goods_exist));
                filterSelloutCheck.setChecked(!filterSelloutCheck.isChecked());
                mFilterSellout = filterSelloutCheck.isChecked();
                requestItems(true);
                break;
            case R.id.ll_sort_hot:
                MobclickAgent.onEvent(this, "kMartshowSort", getString(R.string.order_hot));
                mRefreshableList.setSelection(0);
                sortTabId = view.getId();
                break;
            case R.id.ll_sort_price:
                MobclickAgent.onEvent(this, "kMartshowSort", getString(R.string.order_price));
                mRefreshableList.setSelection(0);
                sortTabId = view.getId();
                // This switch runs after applySort, so the request sent by this tap was built with
                // the mode from before the switch.
                switch (mSortMode) {
                    case 1:
                        mSortMode = 2;
                        ascPriceIcon.setSelected(true);
                        descPriceIcon.setSelected(false);
                        break;
                    case 2:
                        mSortMode = 3;
                        ascPriceIcon.setSelected(false);
                        descPriceIcon.setSelected(true);
                        break;
                    case 3:
                        mSortMode = 1;
                        ascPriceIcon.setSelected(false);
                        descPriceIcon.setSelected(false);
                        // On wrapping back to mode 1, the hot tab view is marked selected again.
                        View hot = mSortBar.findViewById(R.id.ll_sort_hot);
                        hot.setSelected(true);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.ll_sort_filter:// 分类筛选
                // Opens the filter screen with the categories and the current choice as JSON.
                // Request code 2015 is matched in onActivityResult.
                if (brandCats != null) {
                    Intent intent = new Intent(this, BrandFilterActivity.class);
                    intent.putExtra("brandcat", JsonUtils.toJsonString(brandCats));
                    intent.putExtra("vids_key", JsonUtils.toJsonString(filterVids));
                    intent.putExtra("selected_key", filterSelected);
                    IntentUtils.startActivityForResult(this, intent, 2015);
                }
                break;
            default:
                break;

        }

    }

    private void trackListShow() {
        if (mRefreshableList != null && mAdapter != null) {
            String finalIds = mAdapter.getShownIds(mRefreshableList.getLastVisiblePosition() - mRefreshableList.getHeaderViewsCount());

            Map<String, Object> param = new HashMap<>();

            String tabName = "";
            // The tab name is added only for the hot or price tab. Any other id leaves the "tab"
            // field out.
            switch (sortTabId) {
                case R.id.ll_sort_hot:
                    tabName = getResources().getString(R.string.order_hot);
                    param.put("tab", tabName);
                    break;
                case R.id.ll_sort_price:
                    tabName = getResources().getString(R.string.order_price);
                    param.put("tab", tabName);
                    break;
                default:
                    break;
            }

            // Filter fields are added only while a filter is applied, and vids only when the list
            // exists.
            if (filterApplied) {
                param.put("", filterCatId);
                if (filterVids != null)
                    param.put("vids", trimBrackets(JsonUtils.toJsonString(filterVids)));
            }
            param.put("page", this.getClass().getSimpleName());
            param.put("ids", finalIds);
            param.put("event_id", eventId);
            AnalyseManager.getInstance().trackEvent("list_show", param);
        }
    }

    private String trimBrackets(String string) {
        // Drops the first and last characters, so a JSON array "[3,5]" becomes "3,5". The input
        // needs at least two characters.
        return string.substring(1, string.length() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes an open popup.
        if (popupWindow != null)
            popupWindow.dismiss();
        return super.onTouchEvent(event);
    }

    @Override
    public void onShowTopBar() {
        showHeaderBar();
    }

    @Override
    public void onShowTop() {
        showHeaderBar();
    }

    @Override
    public void onHideTopBar() {
        hideHeaderBar();
    }

    private boolean applySort(String type) {
        boolean updated = false;
        // A request goes out when the current sort is price, so every price tap re-requests, or
        // when the tapped type differs. Example: on "hot", tapping hot returns false and sends
        // nothing, while tapping price sends a request.
        if (TextUtils.equals("price", sortType2)
                || !TextUtils.equals(type, sortType2)) {
            // A price sort is replaced by a value chosen from mSortMode before it is stored.
            if (TextUtils.equals("price", type)) {

                if (mSortMode == 1)// 综合
                {
                    type = "";
                } else if (mSortMode == 2)// 价格升序
                {
                    type = "";
                } else if (mSortMode == 3) {
                    type = "";
                }
            }
            TrackingReporter.logEvent(this, 6102, type, mFilterSellout ? "" : "");
            // sortType2 must be set before requestItems, because buildItemRequest reads it.
            sortType2 = type;
            requestItems(true);
            updated = true;
        }
        return updated;
    }

    protected BaseListAdapter2<MartShow> createAdapter() {
        BaseListAdapter2<MartShow> adapter = new BaseListAdapter2<MartShow>(this, new ArrayList<MartShow>());
        // The preview flag is fixed when the adapter is built, from beginTime at that moment.
        adapter.setPreview(beginTime > TimeUtils.elapsedSince(0L));
        adapter.setEventId("" + eventId);
        return adapter;
    }

    final void setRandomLoadingTip() {
        // Picks one of two tips with equal chance for the pull-to-refresh label. Each first-page
        // completion picks again.
        int index = new Random().nextBoolean() ? R.string.loading_tips1 : R.string.loading_tips2;
        String label = getResources().getString(index);
        mListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    protected void updateBrandTitle() {
        // An empty brand name keeps the action bar's earlier title.
        if (!TextUtils.isEmpty(brandName))
            if (mActionBar != null)
                mActionBar.setTitle(brandName + "");
    }

    private void readIntentExtras(Intent intent) {
        // A null intent skips reading and only refreshes the title, time label and countdown;
        // bindItems uses this after copying fields from a response. Missing strings become "", so
        // the StringBuilder in onShareClick gets a non-null title from the intent.
        if (intent != null) {
            beginTime = intent.getLongExtra("gmt_begin", 0L);
            endTime = intent.getLongExtra("gmt_end", 0L);
            title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
            brandName = intent.getStringExtra("brand") != null ? intent.getStringExtra("brand") : "";
            logoUrl = intent.getStringExtra("logo") != null ? intent.getStringExtra("logo") : "";
            manJianPromotion = intent.getStringExtra("mj_promotion") != null ? intent.getStringExtra("mj_promotion") : "";
        }
        updateBrandTitle();
        updateTimeLabel();
        startCountDown();
    }

    /**
     * There are three states: not started shows the begin time, running shows the time left, and
     * ended shows the closed text and stops the countdown.
     */
    final void updateTimeLabel() {
        if (TimeUtils.elapsedSince(beginTime) > 0) {
            if (TimeUtils.elapsedSince(endTime) < 0) {
                String remaining = "";
                // The negative distance to endTime is negated before formatting. An endTime 3600
                // ahead gives -3600, which is formatted as 3600.
                remaining += TimeUtils.formatRemaining(-TimeUtils.elapsedSince(endTime));
                shopTime.setText(remaining);
                if (TimeUtils.elapsedSince(endTime) > -24 * 60 * 60) { // 如果剩余时间小于1天
                    shopTime.setTextColor(getResources().getColor(R.color.white));
                    bannerClock.setImageResource(R.drawable.img_headertime_white);
                } else {
                    shopTime.setTextColor(getResources().getColor(R.color.white));
                    bannerClock.setImageResource(R.drawable.img_headertime_white);
                }
            } else {
                shopTime.setText(R.string.closed);
                shopTime.setTextColor(getResources().getColor(R.color.white));
                bannerClock.setImageResource(R.drawable.img_headertime_white);
                cancelCountDown();
            }
        } else {
            String start = TimeUtils.formatBeginTime(beginTime);
            shopTime.setText(start + "");
            shopTime.setTextColor(getResources().getColor(R.color.white));
            bannerClock.setImageResource(R.drawable.img_headertime_white);
        }
    }

    /**
     * This id differs from the share item's id 1, so onOptionsItemSelected can tell the two apart.
     */
    private final int favorMenuId = 8;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on each invalidateOptionsMenu, so the icon follows
        // mCollectedState and mLoaded.
        menu.clear();
        if (mLoaded) {
            if (mCollectedState == 0) {
                menu.add(0, favorMenuId, 0, "").setIcon(R.drawable.ic_detail_love).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                menu.add(0, favorMenuId, 0, "").setIcon(R.drawable.ic_detail_loved).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            MenuItem shareMenuItem = menu.add(0, 1, 0, R.string.ic_actionbar_menu_share);
            shareMenuItem.setIcon(R.drawable.ic_detail_share);
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case 1:
                showShareDialog(this, null);
                break;
            case favorMenuId:
                // Favoriting needs a logged-in user; otherwise a toast shows and login opens.
                if (MineBexApplication.getApp().isLogin()) {
                    if (mCollectedState == 0) {
                        MobclickAgent.onEvent(MineBexApplication.getApp(), "kBrandCollection");
                        addToFavorites();
                    } else {
                        removeFromFavorites();
                    }
                } else {
                    ToastUtils.showToastById(R.string.no_login);
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    IntentUtils.startActivity(this, intentLogin);
                }
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onShareClick(int channel) {
        // The share text starts with the event title, with the promotion appended when one exists.
        StringBuilder builder = new StringBuilder(title);
        if (!TextUtils.isEmpty(promotionInfo))
            builder.append("").append(promotionInfo).append("");

        TrackingReporter.logEvent(this, 6104, String.valueOf(channel), "");

        String eventUrl = String.format("", Integer.valueOf(eventId));
        String contentTitle = "\u3010\u5206\u4eab%s\u3011\u8fd9\u662f\u6211\u5728\u8d1d\u8d1d\u53d1\u73b0\u7684\u54c1\u724c\u7279\u5356\uff0c\u8d85\u5212\u7b97\uff0c\u800c\u4e14\u5168\u573a\u5305\u90ae\uff01";
        // The template has one %s, which receives the title and promotion text built above.
        contentTitle = String.format(contentTitle, builder.toString());
        shareContent(channel, contentTitle, eventUrl, logoUrl, builder.toString(), builder.toString(), 0);

        super.onShareClick(channel);
    }

    final void addToFavorites() {
        // Opens the shared dialog unless it is already up. addCollectionListener's onComplete
        // dismisses it. The coupon dialog's collect button also calls this method.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        TrackingReporter.logEvent(this, 6103, ""); // 点击收藏统计
        Map<String, Object> param = new HashMap<>();
        param.put("page", this.getClass().getSimpleName());
        param.put("", eventId);
        param.put("", mBrandId);
        param.put("favor", 1);
        AnalyseManager.getInstance().trackEvent("favor", param);
        addCollectionRequest = new AddCollectionEventRequest();
        addCollectionRequest.setEventId(eventId).setBrandId(mBrandId).setRequestListener(addCollectionListener);
        addRequestToQueue(addCollectionRequest);
    }

    private void removeFromFavorites() {
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        TrackingReporter.logEvent(this, 6103, ""); // 点击取消收藏统计
        Map<String, Object> param = new HashMap<>();
        param.put("page", this.getClass().getSimpleName());
        param.put("", eventId);
        param.put("", mBrandId);
        param.put("favor", 0);
        AnalyseManager.getInstance().trackEvent("favor", param);
        delCollectionRequest = new DelCollectionEventRequest();
        // Removal is keyed only by brand id, sent as a string.
        delCollectionRequest.setBrandId("" + mBrandId).setRequestListener(delCollectionListener);
        addRequestToQueue(delCollectionRequest);
    }

    private ApiRequestListener<CommonData> addCollectionListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            // On success, the collection is written to the cache, the state becomes 1 and the menu
            // redraws. An "out_of_limit" reply opens a dialog leading to the collection screen.
            // Any other failure shows the server message.
            handleCollectionResult(data);
        }

        @Override
        public void onComplete() {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        public void handleCollectionResult(CommonData data) {
            if (data.success) {
                CollectionEvent collectionEvent = new CollectionEvent();
                collectionEvent.brandId = mBrandId;
                collectionEvent.beginTime = beginTime;
                // Locking on the class object serializes this write with the removal in
                // delCollectionListener, which uses the same lock.
                synchronized (CollectionCache.class) {
                    CollectionCache.addCollectionEvent(BrandActivity.this, collectionEvent);
                }
                ToastUtils.showToast((CharSequence) "");
                mCollectedState = 1;
                invalidateOptionsMenu();
            } else if (TextUtils.equals("out_of_limit", data.data)) // 收藏数超过上限
            {
                new AlertDialog.Builder(BrandActivity.this).setTitle(R.string.dialog_title_notice).setMessage(
                        data.message).setPositiveButton(R.string.dialog_btn_go_to_collection,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(BrandActivity.this, MyCollectionActivity.class);
                                intent.putExtra("type", 1);
                                IntentUtils.startActivity(BrandActivity.this, intent);
                            }
                        }).setNegativeButton(R.string.dialog_btn_cancel, null).show();
            } else {
                ToastUtils.showToast((CharSequence) data.message);
            }
        }
    };

    private ApiRequestListener<CommonData> delCollectionListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleUncollectResult(data);
        }

        @Override
        public void onComplete() {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // The menu redraws here whether or not removal succeeded, so the icon follows
            // mCollectedState either way.
            invalidateOptionsMenu();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        public void handleUncollectResult(CommonData data) {
            if (data.success) {
                synchronized (CollectionCache.class) {
                    CollectionCache.removeCollectionEvent(BrandActivity.this, mBrandId);
                }
                ToastUtils.showToast((CharSequence) "");
                mCollectedState = 0;
            } else {
                ToastUtils.showToast((CharSequence) data.message);
            }
        }
    };

    private void requestCouponCheck(CouponBrand couponBrand) {
        // At most one coupon check runs at a time; a tap while one is pending is dropped.
        if (checkCouponRequest != null && !checkCouponRequest.isFinished) {
            return;
        }
        checkCouponRequest = new CheckCouponBrandRequest();
        checkCouponRequest.setCouponBrandId(couponBrand.mMyCouponId);
        checkCouponRequest.setRequestListener(checkCouponListener);
        this.addRequest((com.valsaro.minebex.frame.BaseRequest) checkCouponRequest);
    }

    protected GetMartShowItemRequest buildItemRequest(int requestedPage, int requestPageSize, String sort,
                                                      boolean filterSellout, int eventId) {
        // Besides returning the request, this stores it in itemRequest, so callers share one
        // tracked request.
        itemRequest = new GetMartShowItemRequest();

        itemRequest.setPage(requestedPage);
        itemRequest.setPageSize(requestPageSize);
        itemRequest.setSort(sort);
        itemRequest.setFilterSellout(filterSellout);
        itemRequest.setEventId(eventId).setCatId(filterCatId).setId(itemId).setVids(filterVids);
        MinebexUserInfo user = MineBexApplication.getApp().getUserInfo();
        // The gender-age key is added only when user info exists.
        if (user != null) {
            itemRequest.setGenderAge(user.mGenderAgeKey);
        }
        if (filterVids != null) {
            String vidsStr = "";
            for (int vid : filterVids) {
                vidsStr += String.valueOf(vid) + " ";
            }
            android.util.Log.i("", String.valueOf(filterCatId));
            android.util.Log.i("request vids:", vidsStr);
        }
        return itemRequest;
    }

    public void refresh() {
        requestItems(false);
    }

    public void requestItems(boolean animate) {
        // Any unfinished list request is finished and dropped first, so a stale page cannot reach
        // a listener after the sort or filter changes.
        if (itemRequest != null && !itemRequest.isFinished) {
            itemRequest.finish();
            itemRequest = null;
        }
        // The loading dialog opens only when animate is true, as for sort, sellout and filter
        // reloads; pull-to-refresh passes false.
        applyLoadingState(true, animate);
        itemRequest = buildItemRequest(1, pageSize, sortType2, mFilterSellout, eventId);
        itemRequest.setRequestListener(itemListener);
        com.valsaro.minebex.MineBexApplication.getApp().getRequestQueue().add(itemRequest);

        // Without a usable cached banner, the empty view shows its fetching state during the load.
        if (TextUtils.isEmpty(mainImage) || !(imageWidth > 0 && imageHeight > 0)) {
            this.emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFetching();
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    private ApiRequestListener<MartShowItemList> promotionListener = new ApiRequestListener<MartShowItemList>() {
        @Override
        public void onSuccess(MartShowItemList result) {
            handlePromotion(result);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }

        public void handlePromotion(MartShowItemList itemList) {
            // The listener acts only when the result carries a coupon. Errors and completion are
            // ignored.
            if (itemList == null || itemList.mCoupon == null)
                return;
            coupon = itemList.mCoupon;
            showCouponBanner(itemList.mCoupon);
        }
    };

    private ApiRequestListener<MartShowItemList> itemListener = new ApiRequestListener<MartShowItemList>() {

        public void handleFirstPage(MartShowItemList martShowItems) {
            // The progress and empty views are cleared and clicks are enabled before the result is
            // checked, so a null result still unlocks the sort bar.
            emptyView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mDataReady = true;
            if (martShowItems == null) {
                emptyView.resetAsEmpty(R.string.no_mart_show_item, -1, null);
            } else {
                // 刷新底部商品总量
                BrandActivity.this.totalCount = martShowItems.mCount;
                backToTop.attachWithNumber(mListView, 20, totalCount, 2);
                // Recommendations must be stored before bindItems, because bindItems ends in
                // setHasMore, which reads them.
                recommendShows = martShowItems.mRecommendShows;

                bindItems(martShowItems, false);
                ((ListView) mListView.getRefreshableView()).setSelection(0);
                mLoaded = true;
                // The brand id is set before refreshCollectedState, which looks it up in the
                // cache.
                mBrandId = martShowItems.mBrandId;
                refreshCollectedState();

                promotionInfo = martShowItems.mPromotion;
                // 检查有没有满件的优惠券
                CouponBrand couponBrand = CouponStorage.getCoupon(MineBexApplication.getApp(), eventId);
                if (couponBrand != null) {
                    if (couponBrand.isShow)
                        requestCouponCheck(couponBrand);
                } else if (martShowItems.mHasPromotion) {
                    if (promotionRequest != null && !promotionRequest.isFinished)
                        return;
                    promotionRequest = new GetMartShowPromotionRequest();
                    promotionRequest.setEventId(eventId);
                    promotionRequest.setRequestListener(promotionListener);
                    BrandActivity.this.addRequestToQueue(promotionRequest);
                } else if (martShowItems.mCoupon != null) {
                    // 店铺券
                    coupon = martShowItems.mCoupon;
                    showCouponBanner(martShowItems.mCoupon);
                }
                invalidateOptionsMenu();
            }
        }

        @Override
        public void onSuccess(MartShowItemList result) {
            handleFirstPage(result);
        }

        @Override
        public void onComplete() {
            // setLoadingState(false) becomes applyLoadingState(false, true), which dismisses the
            // dialog.
            setLoadingState(false);
            mListView.onRefreshComplete();
            setRandomLoadingTip();
            TrackingReporter.logEvent(BrandActivity.this, 6101, String.valueOf(currentPage));
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            ToastUtils.showToastById(R.string.martshow_item_load_failed);
            mProgressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The failed state offers a retry that re-requests page 1 and switches back to the
            // fetching look.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    refresh();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    public void loadNextPage() {
        // Nothing is sent while any list request is unfinished, including a page-1 reload.
        if (itemRequest != null && !itemRequest.isFinished) {
            return;
        }
        // setLoadingState(true) becomes applyLoadingState(true, false), so paging redraws the menu
        // but shows no dialog.
        setLoadingState(true);
        itemRequest = buildItemRequest(currentPage + 1, pageSize, sortType2, mFilterSellout, eventId);
        itemRequest.setRequestListener(loadMoreListener);
        addRequest(itemRequest);
    }

    private ApiRequestListener<MartShowItemList> loadMoreListener = new ApiRequestListener<MartShowItemList>() {
        @Override
        public void onSuccess(MartShowItemList result) {
            handleNextPage(result);
        }

        @Override
        public void onComplete() {
            setLoadingState(false);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            ToastUtils.showToastById(R.string.martshow_item_load_failed);
            // Tells the list that the load failed, so it can offer loading the page again.
            mRefreshableList.onLoadMoreFailed();
        }

        public void handleNextPage(MartShowItemList martShowItems) {
            // A null page leaves the list's load-more state untouched.
            if (martShowItems != null) {
                appendItems(martShowItems);
                mRefreshableList.onLoadMoreCompleted();
            }
        }
    };

    final void setLoadingState(boolean loading) {
        // animate is the opposite of loading, so this never opens the dialog and only closes it.
        applyLoadingState(loading, !loading);
    }

    private void applyLoadingState(boolean loading, boolean animate) {
        // The menu is redrawn on every loading change, before the dialog branch.
        invalidateOptionsMenu();
        if (animate) {
            if (loading) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;

        // The footer is filled only when no pages remain and recommendations exist. The divider
        // shows and the grid gets a new adapter.
        if (!this.hasMore && recommendShows != null && recommendShows.size() > 0) {
            recommendDivider.setVisibility(View.VISIBLE);
            recommendAdapter = new RecommendAdapter(this, this, recommendShows);
            recommendGrid.setAdapter(recommendAdapter);
        }
    }

    private void startCountDown() {
        // Cancelling first nulls the field, so a new countdown is always built from the current
        // endTime.
        cancelCountDown();
        if (couponCountDown == null) {
            // The duration is the seconds left until endTime times 1000L, which makes the product
            // a long, with a tick every 1000 ms.
            couponCountDown = new CouponCountDown(this, TimeUtils.secondsUntil(endTime) * 1000L, 1000L);
            couponCountDown.start();
        }
    }

    private void cancelCountDown() {
        if (couponCountDown != null) {
            couponCountDown.cancel();
            couponCountDown = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, then stops the countdown and drops any unfinished
        // list request.
        EventBus.getDefault().unregister(this);

        cancelCountDown();

        if (itemRequest != null && !itemRequest.isFinished) {
            itemRequest.finish();
            itemRequest = null;
        }
    }

    protected void bindItems(MartShowItemList style, boolean isFromCache) {
        Logger.debug("", "get count & item.size :" + style.mCount + "," + style.mPageSize);

        // Each bind restarts paging at page 1 and replaces, rather than adds to, the adapter's
        // items.
        currentPage = 1;
        mAdapter.getData().clear();
        brandCats = style.mBrandCatLit;
        int storyHeight = 0;
        // Pages opened from "big_brand" get their own banner and story layout, with no
        // progress-bar padding.
        if ("big_brand".equals(fromSource)) {
            if (!TextUtils.isEmpty(style.mMainImg) && style.mImgHeight > 0 && style.mImgWidth > 0) {
                hasMainImage = true;
                bannerContainer.setVisibility(View.VISIBLE);
                // The height keeps the image's aspect ratio at full screen width. For example,
                // 1080 * 400 / 750 gives 576. The multiplication is done before the division.
                int height = (int) (DisplayUtils.getScreenWidth(BrandActivity.this) * style.mImgHeight / style.mImgWidth);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                headerImage.setLayoutParams(layoutParams);
                ImageLoader.with(this).load(style.mMainImg).centerCrop().into(headerImage);
            } else {
                bannerContainer.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(style.mBrandStory)) {
                storyView.setVisibility(View.VISIBLE);
                storyView.setBackgroundColor(getResources().getColor(R.color.white));
                storyMaxText.setText(style.mBrandStory);
                storyMinText.setText(style.mBrandStory);
                // The logo shows in the story only when no banner image has been bound.
                if (!hasMainImage && !TextUtils.isEmpty(style.mLogo)) {
                    storyImage.setVisibility(View.VISIBLE);
                    ImageLoader.with(this).load(style.mLogo).into(storyImage);
                } else {
                    storyImage.setVisibility(View.GONE);
                }
                //需要在这里才能get到行数
                storyMinText.post(new Runnable() {
                    @Override
                    public void run() {
                        //2行以下的话，不需要箭头
                        if (storyMinText.getLineCount() > 2 || storyExpanded) {
                            storyExpanded = true;
                            arrowDown.setVisibility(View.VISIBLE);
                            arrowUp.setVisibility(View.VISIBLE);
                            storyMinText.setMaxLines(2);
                        } else {
                            arrowDown.setVisibility(View.GONE);
                            arrowUp.setVisibility(View.GONE);
                        }
                    }

                });
            } else if (!isFromCache) { // make sure that loadFromCache header not be
                // removed.
                mRefreshableList.removeHeaderView(storyView);
            }
        } else {
            int height;
            if (!TextUtils.isEmpty(style.mMainImg) && style.mImgHeight > 0 && style.mImgWidth > 0) {
                hasMainImage = true;
                height = (int) (DisplayUtils.getScreenWidth(BrandActivity.this) * style.mImgHeight / style.mImgWidth);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                headerImage.setLayoutParams(layoutParams);
                ImageLoader.with(this).centerCrop().load(style.mMainImg).into(headerImage);
            } else {
                bannerContainer.setVisibility(View.GONE);
                // With no banner, only the story allowance below pads the progress bar.
                height = 0;
            }

            if (!TextUtils.isEmpty(style.mBrandStory)) {
                storyView.setVisibility(View.VISIBLE);
                storyView.setBackgroundColor(getResources().getColor(R.color.white));
                storyMaxText.setText(style.mBrandStory);
                storyMinText.setText(style.mBrandStory);

                if (!hasMainImage && !TextUtils.isEmpty(style.mLogo)) {
                    storyImage.setVisibility(View.VISIBLE);
                    ImageLoader.with(this).load(style.mLogo).into(storyImage);
                } else {
                    storyImage.setVisibility(View.GONE);
                }
                storyMinText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (storyMinText.getLineCount() > 2 || storyExpanded) {
                            storyExpanded = true;
                            arrowDown.setVisibility(View.VISIBLE);
                            arrowUp.setVisibility(View.VISIBLE);
                            storyMinText.setMaxLines(2);
                        } else {
                            arrowDown.setVisibility(View.GONE);
                            arrowUp.setVisibility(View.GONE);
                        }
                    }
                });
            } else if (!isFromCache) {// 从本地缓存返回时,不需要清除头尾
                mRefreshableList.removeHeaderView(storyView);
            }
            storyHeight = DisplayUtils.dp2px(this, 130.0F);
            // The padding pushes the spinner below the banner and a 130 dp story allowance. A 576
            // px banner with 390 px of story gives 966 px.
            mProgressBar.setPadding(0, height + storyHeight, 0, 0);
        }

        // Only a network bind sets the sticky strip text; the cached bind changes just the banner
        // label.
        if (!isFromCache) {

            if (!TextUtils.isEmpty(style.mManJianPromotion)) {
                bannerPromotion.setVisibility(View.VISIBLE);
                bannerPromotion.setText(style.mManJianPromotion);
                mjHeader.setText(style.mManJianPromotion);
            } else {
                bannerPromotion.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(style.mManJianPromotion)) {
                bannerPromotion.setVisibility(View.GONE);
            } else {
                bannerPromotion.setVisibility(View.VISIBLE);
                bannerPromotion.setText(style.mManJianPromotion);
            }
        }

        mAdapter.getData().addAll(style.mMartSHowItems);
        mAdapter.notifyDataSetChanged();
        // An empty list shows the empty view only for a network result, so the item-less cached
        // bind never does.
        if (mAdapter.getData().isEmpty() && !isFromCache) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsEmpty(R.string.no_mart_show_item, -1, null);
        }

        // A titled response overwrites the event fields, sort and sellout flag. Then
        // readIntentExtras(null) refreshes the title, time label and countdown. The cached object
        // has no title and skips this step.
        if (!TextUtils.isEmpty(style.mTitle)) {
            this.logoUrl = style.mLogo;
            this.brandName = style.mBrand;
            this.beginTime = style.mBeginTime;
            this.endTime = style.mEndTime;
            this.title = style.mTitle;
            sortType2 = style.mSort;
            mFilterSellout = style.mFilterSellout;

            if (!TextUtils.isEmpty(style.mManJianPromotion)) {
                manJianPromotion = style.mManJianPromotion;
                mAdapter.setManJianPromotion(manJianPromotion);
            }

            readIntentExtras(null);
        }
        // Paging stops when the page size is 0 or all items fit on one page. With count 95 and
        // page size 40, paging continues. With count 40, it stops.
        setHasMore(!(style.mPageSize == 0 || style.mCount <= style.mPageSize));
    }

    protected void appendItems(MartShowItemList gmt) {
        Logger.debug("", "get count & item.size :" + gmt.mCount + "," + gmt.mPageSize + ", mData.size():"
                + mAdapter.getData().size());
        // Items and the page number are taken only when the server reports a positive page size.
        if (gmt.mPageSize > 0) {
            currentPage = gmt.mPage;
            TrackingReporter.logEvent(this, 6101, String.valueOf(currentPage));
            mAdapter.getData().addAll(gmt.mMartSHowItems);
            mAdapter.notifyDataSetChanged();
        }
        // Paging stops once the adapter holds count items. With count 95, pages of 40, 40 and 15
        // reach 95 and stop.
        if (gmt.mCount <= mAdapter.getData().size()) {
            setHasMore(false);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call on this activity passes through prepareIntent first.
        prepareIntent(intent);
        super.startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2015 matches the filter launch in onClick. A cancelled filter screen
        // changes nothing.
        if (requestCode == 2015 && resultCode == RESULT_OK) {
            filterCatId = data.getIntExtra("", 0);
            filterVids = data.getIntegerArrayListExtra("vids_key");
            filterSelected = data.getIntExtra("selected_key", 0);
            filterApplied = data.getBooleanExtra("isSelected", false);

            Map<String, Object> params = new HashMap<>();
            String tabName = "";
            switch (sortTabId) {
                case R.id.ll_sort_hot:
                    tabName = getResources().getString(R.string.order_hot);
                    params.put("tab", tabName);
                    break;
                case R.id.ll_sort_price:
                    tabName = getResources().getString(R.string.order_price);
                    params.put("tab", tabName);
                    break;
                default:
                    break;
            }
            params.put("page", getClass().getSimpleName());
            if (filterApplied) {
                MobclickAgent.onEvent(this, "kMartshowFilter", "");
                params.put("", filterCatId);
                params.put("vids", trimBrackets(JsonUtils.toJsonString(filterVids)));
            } else {
                MobclickAgent.onEvent(this, "kMartshowFilter", "");
            }
            AnalyseManager.getInstance().clickEventWithData("filter_item", params);
            // Reloads page 1 with the dialog, using the new filter fields that buildItemRequest
            // reads.
            requestItems(true);
        }
    }

    // 满件
    private ApiRequestListener<CommonData> checkCouponListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleCouponStatus(data);
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {

        }

        public void handleCouponStatus(CommonData data) {
            // The stored coupon is re-read and its isShow flag set from the reply. It is then
            // saved back, so on the next first page a coupon the server rejected is not checked
            // again.
            CouponBrand couponBrand = CouponStorage.getCoupon(MineBexApplication.getApp(), eventId);
            if (couponBrand != null) {
                couponBrand.isShow = data.success;
                if (data != null && data.success) {
                    animateTranslation(showCouponContainer, true, showCouponOffset);
                    String price = DisplayUtils.formatPrice(couponBrand.mDenominations, 100);
                    showCouponPrice.setText(price);
                    showCouponPriceLabel.setText(couponBrand.mTip);
                    showCouponTip.setText(couponBrand.mMartshowTitle);
                    // Slides the bar in, then slides it back out 3500 ms later.
                    showCouponContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateTranslation(showCouponContainer, false, showCouponOffset);
                        }
                    }, 3500);
                }
                CouponStorage.saveCoupon(BrandActivity.this, couponBrand);
            }
        }

    };

    private ApiRequestListener<BrandCouponGetModel> couponGetListener = new ApiRequestListener<BrandCouponGetModel>() {
        @Override
        public void onSuccess(BrandCouponGetModel result) {
            handleCouponGet(result);
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        public void handleCouponGet(BrandCouponGetModel result) {
            CouponBrand couponBrand = new CouponBrand();
            // Empty data leaves a blank CouponBrand to pass to the dialog.
            if (!TextUtils.isEmpty(result.data)) {
                couponBrand = JsonUtils.fromJsonClass(result.data, CouponBrand.class);
                // The coupon is stored only with nonzero coupon and event ids, and its end is set
                // to this page's endTime.
                if (couponBrand.mCouponId != 0 && couponBrand.mEventId != 0) {
                    couponBrand.mGmtEnd = endTime;
                    CouponStorage.saveCoupon(MineBexApplication.getApp(), couponBrand);
                }
                getCouponClick.setText("");
            }
            // The claim bar slides away 3000 ms after any reply, whether or not a coupon was
            // parsed.
            getCouponContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateTranslation(getCouponContainer, false, couponTopOffset);
                }

            }, 3000);

            handleCouponResult(result, couponBrand);

        }

    };

    private void showCouponBanner(CouponBrand couponBrand) {
        // Shows only a coupon with nonzero ids whose begin and end, in seconds times 1000,
        // strictly bracket the server time in milliseconds.
        if (couponBrand != null && couponBrand.mCouponId != 0 && couponBrand.mEventId != 0
                && TimeUtils.getServerTimeMillis() > couponBrand.mGmtBegin * 1000L
                && TimeUtils.getServerTimeMillis() < couponBrand.mGmtEnd * 1000L) {
            animateTranslation(getCouponContainer, true, couponTopOffset);
            String price = DisplayUtils.formatPrice(couponBrand.mDenominations, 100);
            getCouponPrice.setText(price);
            getCouponPriceLabel.setText(couponBrand.mTip);
            getCouponBrandName.setText(couponBrand.mTitle);
            if (TextUtils.isEmpty(couponBrand.mSendLimit)) {
                getCouponUserLabel.setVisibility(View.GONE);
            } else {
                getCouponUserLabel.setVisibility(View.VISIBLE);
                getCouponUserLabel.setText(couponBrand.mSendLimit);
            }
            getCouponClick.setText("");
            // The id is copied into a final local so the click listener below can capture it.
            final int couponId = couponBrand.mCouponId;
            getCouponContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MineBexApplication.getApp().isLogin()) {
                        // Logged-in taps send at most one claim request at a time. Other users are
                        // sent to login.
                        if (getCouponRequest != null && !getCouponRequest.isFinished) {
                            return;
                        }
                        PrefUtils.markCouponClicked(MineBexApplication.getApp());
                        showLoadingDialog();
                        getCouponRequest = new GetCouponBrandRequest();
                        getCouponRequest.setEventId(eventId);
                        getCouponRequest.setCouponId(couponId);
                        getCouponRequest.setSource("martshow");
                        getCouponRequest.setRequestListener(couponGetListener);
                        addRequestToQueue(getCouponRequest);
                    } else {
                        TuanNavigator.startLogin(BrandActivity.this);
                    }
                }
            });
        }
    }

    private void handleCouponResult(BrandCouponGetModel result, CouponBrand couponBrand) {
        if (result.success) {
            BrandCouponDialog bcDialog = new BrandCouponDialog();
            final Dialog dialog = bcDialog.createDialog(this, couponBrand);
            // The dialog shows the favorited or unfavorited view from mIsFav. Its collect button
            // runs addToFavorites and closes the dialog.
            if (result.mIsFav == 0) {
                bcDialog.favoredView.setVisibility(View.GONE);
                bcDialog.unfavoredView.setVisibility(View.VISIBLE);
            } else {
                bcDialog.favoredView.setVisibility(View.VISIBLE);
                bcDialog.unfavoredView.setVisibility(View.GONE);
            }
            bcDialog.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }

            });
            bcDialog.collectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToFavorites();
                    dialog.dismiss();
                }

            });
            dialog.show();
        } else {
            // A failure with mOutOfLimit 0 gets a single-button notice. With 1, the right button
            // opens the coupon list. Any other value shows nothing.
            if (result.mOutOfLimit == 0) {
                SingleButtonModel singleButton = new SingleButtonModel();
                singleButton.mDialogTitle = result.message;
                singleButton.mStrBottomButton = "";
                ConfirmDialog confirmDialog = new ConfirmDialog();
                Dialog dialog = confirmDialog.createDialog(this, singleButton);
                dialog.show();
            } else if (result.mOutOfLimit == 1) {
                SingleButtonModel singleButton = new SingleButtonModel();
                singleButton.mDialogTitle = result.message;
                singleButton.mIsDoubleButton = true;
                singleButton.mStrLeftButton = "";
                singleButton.mStrRightButton = "";
                ConfirmDialog confirmDialog = new ConfirmDialog();
                final Dialog dialog = confirmDialog.createDialog(this, singleButton);
                confirmDialog.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }

                });
                confirmDialog.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentUtils.startCoupons(BrandActivity.this);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        }
    }

    private void animateTranslation(final View view, final boolean down, final float dis) {
        // Animates a fraction from 0 to 1 over 500 ms. Down moves from dis to 0 to show the view;
        // otherwise it moves from 0 to dis to hide it. With dis 132 at 0.25, down gives 99 and up
        // gives 33.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = (Float) valueAnimator.getAnimatedValue();
                if (down) {
                    view.setTranslationY((1 - percent) * dis);
                } else {
                    view.setTranslationY(percent * dis);
                }
            }
        });
        animator.start();
    }

    /**
     * The sort bar starts shown and idle, which matches its layout position before any animation.
     */
    private boolean headerShown = true;
    boolean animating = false;

    public void addRecommendFooter() {
        // 推荐
        View view = LayoutInflater.from(this).inflate(R.layout.layout_martshow_recommon, null);
        recommendDivider = (RelativeLayout) view.findViewById(R.id.divder);
        recommendDivider.setVisibility(View.GONE);
        TextView titleView = (TextView) view.findViewById(R.id.tv_header_titile);
        titleView.setText("");
        TextView decView = (TextView) view.findViewById(R.id.tv_header_dec);
        decView.setVisibility(View.GONE);
        ImageView tagView = (ImageView) view.findViewById(R.id.divider_left);
        tagView.setImageResource(R.drawable.ic_like);
        recommendGrid = (MeasuredGridView) view.findViewById(R.id.grid_martshow_recommend);
        mRefreshableList.addFooterView(view);
    }
}
