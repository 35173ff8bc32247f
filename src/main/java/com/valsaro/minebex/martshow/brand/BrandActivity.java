/*
 * Shows one brand sale: a pull-to-refresh product list with a banner header, an optional brand
 * story, an in-list sort and filter bar mirrored by a pinned copy outside the list, a category and
 * size filter popup, a collect toggle, a footer of recommended sales and a brand coupon widget.
 * handleData copies the launch intent into fields, builds the adapter and calls onRefresh, which
 * sends a page-1 request whose listener feeds onRefreshDataLoaded and then handleCoupon; automatic
 * load-more calls onMore for later pages. Sort state (mSort, mSortConfig, mSortConfigStatus),
 * filter state (catId, vids, isSelected) and mEventId are shared fields that buildRequest reads
 * for every page, so paging keeps the current order and filter. Most taps are ignored until the
 * first successful refresh sets stickClickAble. A countdown timer redraws the time label until the
 * sale ends, and EventBus events both bring back the pinned bar and finish the share-then-claim
 * coupon flow.
 */
package com.valsaro.minebex.martshow.brand;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.annotation.FieldAnalyse;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.dialog.SingleButtonDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.adapter.BrandAdapter;
import com.valsaro.minebex.martshow.brand.adapter.RecommendAdapter;
import com.valsaro.minebex.martshow.brand.request.GetCouponBrandRequest;
import com.valsaro.minebex.martshow.brand.request.GetMartShowItemRequest;
import com.valsaro.minebex.martshow.brand.request.GetMartShowPromotionRequest;
import com.valsaro.minebex.martshow.model.BrandCat;
import com.valsaro.minebex.martshow.model.BrandCouponGetModel;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.model.net.request.CheckCouponBrandRequest;
import com.valsaro.minebex.martshow.util.CollectionHelper;
import com.valsaro.minebex.martshow.util.CouponBrandCache;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.SingleButtonModel;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MeasuredGridView;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌特卖二级活动
 */
@PageAnalyse(name = "", pageView = true, listShow = true)
public class BrandActivity extends com.valsaro.minebex.activity.BaseActivity implements
        View.OnClickListener, AutoLoadMoreListView.OnExtraTouchListener,
        PullToRefreshBase.OnShowTopListener, CollectionHelper.CollectionListener {

    /**
     * Price sort directions; mSortConfig holds the direction currently applied and shown,
     * mSortConfigStatus the direction the next price tap switches to.
     */
    private static final int SORT_ASC = 1;// 升序
    private static final int SORT_DESC = 2;// 降序
    private static final int SORT_NORMAL = 3;// 默认
    /**
     * Values for mShareContent (what the share dialog sends: brand sale or coupon page) and
     * mAddCollectContent (whether a successful collect shows its own toast); onShareDialogClick
     * switches on the same 0 and 1.
     */
    private static int SHARE_BRAND = 0;
    private static int SHARE_COUPUN = 1;
    private static int ADD_COLLECTION = 0;
    private static int SHARE_AND_ADD = 1;

    // banner部分
    private View mBannerFl;
    private ImageView mBannerImg;
    private TextView tvBannerTime;
    private TextView tvBannerMj;

    // 故事部分
    protected View mStoryView;
    protected ImageView mImgStrory;

    protected LinearLayout mLlStoryMin;
    protected LinearLayout mLlStoryMax;
    protected ImageView mImgDown;
    protected ImageView mImgUp;
    protected TextView mTextStoryMax;
    protected TextView mTextStoryMin;
    /**
     * Set once the short story text has been measured at more than two lines; it keeps the arrows
     * and the two-line cap on later refreshes even if the new layout pass reports fewer lines.
     */
    private boolean storyFalg;

    protected LinearLayout llBannerContainer;
    private TextView mBrandName;
    private TextView mSaleCount;

    protected BackToTopButton mBackToTop;
    protected EmptyView mEmptyView;

    /**
     * Pinned container above the list holding the outer sort panel; onScroll shows it once the
     * in-list sort header reaches the top, and showTopBar/hideTopBar slide it together with the
     * list.
     */
    private LinearLayout mLlMjSortContainer;
    View mSortPanel;
    private ImageView mIvSortPriceAscOut;
    private ImageView mIvSortPriceDescOut;
    private ImageView ivSortPriceAscIn;
    private ImageView ivSortPriceDescIn;
    private List<View> mSortByViewsIn;
    private List<View> mSortByViewsOut;
    private ViewGroup.LayoutParams mParams;
    private View vFilterSellIn;

    View mFilterView;
    private ImageView mBrandLogo;

    protected List<MartShowItem> mProductsList = new ArrayList<>();
    private View mFootContainer;
    private LinearLayout mFootView;
    // 品牌id
    protected int mBrandId;
    private ProgressBar progressBar;
    /**
     * Gate for onClick: false until the refresh listener's first onSuccess, so sort, filter,
     * collect and coupon taps made before any data arrives are dropped.
     */
    private boolean stickClickAble;

    /**
     * Read by sortByPrcie just before each request is built, so the request carries the direction
     * the icons show.
     */
    private int mSortConfig = SORT_ASC;// 升降序 默认升序
    /**
     * Read by sortBy before onClick flips it; starting at ASC, the first price tap shows ascending
     * and stores DESC here.
     */
    private int mSortConfigStatus = SORT_ASC;// 升降排序状态,用来控制点击默认之后升降序的切换

    // 分页部分
    private int mCurrentPage = 1;// 当前页
    /**
     * Page size sent with each request; a refresh whose reported page size reaches this value
     * keeps load-more enabled.
     */
    private int mPageSize = 30;// 页大小
    /**
     * Read by the list's load-more helper through canLoadMore; only onLoadFoot writes it.
     */
    protected boolean mCanLoadMore = true;// 是否可以加载下一页

    private int mShareContent = SHARE_BRAND;
    private int mAddCollectContent = ADD_COLLECTION;
    private ImageView mIvCollection;
    private TextView mTvCollection;
    private LinearLayout mLlColloection;
    /**
     * 1 means the coupon must be shared before it can be claimed, so tapping the coupon opens the
     * share dialog instead of claiming; copied from the coupon in initCoupon.
     */
    private int mNeedShare = 1;
    /**
     * Coupon widget state used by showOpenAnimation and the frame tap: 1 expanded, 2 collapsed, 0
     * while an animation runs so further taps and scroll triggers are ignored.
     */
    private int mState = 1;
    // 服务器提供的排序字段
    protected String mSort = "";
    // 筛选缩小时的view
    View mImgSortFilter;
    // 是否选择了筛选 true为选择
    private boolean isSelected = false;
    /**
     * Inner list of mPullRefreshListView; every header and the footer are added to it, and its
     * header count is used to turn list positions into product indices.
     */
    protected AutoLoadMoreListView.LoadMoreListView mListView;

    private LinearLayout mLlCouponOpen;
    private LinearLayout mLlCouponClose;

    /**
     * Measured width of the collapsed layout; the gap between this and mCouponCoutWidth is how far
     * the coupon frame slides.
     */
    private int mCounponPriceWidth;
    /**
     * Measured width of the expanded layout; the coupon frame is sized to this width plus 44dp.
     */
    private int mCouponCoutWidth;
    /**
     * Right edge of the expanded layout captured when an animation starts, the base from which
     * setRight moves it.
     */
    private int mRight;
    // 滑动时参数
    protected RelativeLayout mRlCouponContainer;
    private RelativeLayout mRlShowCouponContainer;
    private TextView mTvShowCouponPrice;
    private TextView mTvShowCouponMartTitle;
    private TextView mTvIsShare;
    private LinearLayout mLlCouponOut;
    private ImageView mIvArrow;

    private RotateAnimation mAnimationLineaLayout;
    /**
     * Half-turn of the filter arrow around its own center, kept after it ends through fillAfter;
     * started when the popup opens and reversed by mAnimationRotateBack on dismiss.
     */
    private RotateAnimation mAnimationRotate;
    private RotateAnimation mAnimationRotateBack;
    /**
     * Event id of the sale; parsed from the intent in handleData and sent with every list request,
     * coupon request and most analytics payloads.
     */
    @FieldAnalyse(key = "event_id")
    protected int mEventId;
    protected int mMId; // 一等活动id

    protected int mIId; //档期id（iId）
    protected String mCat; //分类id（cat）
    protected String mCatTitle;//分类标题
    protected String mMainImg;
    protected int mImgHeight;
    protected int mImgWidth;
    protected String mTitle;
    // 品牌名
    protected String mBrand;
    // 品牌logo
    protected String mLogo;
    protected long mGmtBegin;
    protected long mGmtEnd;
    protected String mManjianPromotion;
    protected boolean mFilterSellout;

    /**
     * 44dp in pixels; the slide distance of the small coupon strip and the extra width given to
     * the coupon frame.
     */
    private int mDp44;

    protected String mPromotion;
    private int mCouponId;
    private TextView mTvCouponPrice;
    private TextView mTvCouponCount;

    private View mHeaderBrandItem;
    protected RecommendAdapter mRecommendMartShowAdapter;
    private BrandShareInfo mBrandShareInfo;
    protected BrandAdapter mBrandAdapter;
    private LinearLayout mLlRecommend;
    private CollectionHelper mCollectionHelper;
    protected AutoLoadMoreListView mPullRefreshListView;
    protected List<MartShow> mRecommendShows = new ArrayList<MartShow>();

    /**
     * 0 not collected, 1 collected; derived from CollectionStore after each refresh and changed by
     * the collection callbacks, and read to choose add or delete on the next tap.
     */
    private int isCollected = 0;
    private TextView mMjHeader;

    private View mMjHeaderLayout;

    /**
     * The share menu item is added only after a successful refresh sets this.
     */
    private boolean loadInfoSuccess = false;

    /**
     * Set when a banner is drawn and never cleared; the story's own logo is shown only while it
     * stays false.
     */
    boolean showBanner = false;
    private View shareHeaderView;
    /**
     * Id of the last tapped sort tab; picks the tab label sent with list_show and filter_item
     * analytics.
     */
    private int lastClickLl = R.id.ll_sort_hot;

    /**
     * Runs only when the page has products. A cached, still-valid coupon for this event is
     * rechecked with the server only while its isShow flag is set; with no cached coupon, a
     * promotion flag starts a separate promotion request (not resent while one is running);
     * otherwise a coupon carried in the list response is shown directly.
     */
    private void handleCoupon(MartItemList martShowList) {
        if (martShowList.mMartSHowItems != null && !martShowList.mMartSHowItems.isEmpty()) {
            CouponBrand couponBrand = CouponBrandCache.getValidCouponBrand(AppGlobals.getApplication(), mEventId);
            if (couponBrand != null) {
                if (couponBrand.isShow) {
                    checkCouponBrandIsAvailable(couponBrand);
                }
            } else if (martShowList.mHasPromotion) {
                if (mGetMartShowPromotionRequest == null || mGetMartShowPromotionRequest.isFinished) {
                    mGetMartShowPromotionRequest = new GetMartShowPromotionRequest();
                    mGetMartShowPromotionRequest.withEventId(mEventId);
                    mGetMartShowPromotionRequest.setRequestListener(mGetMartShowPromotionRequestListener);
                    addRequestToQueue(mGetMartShowPromotionRequest);
                }
            } else if (martShowList.mCoupon != null) {
                initCoupon(martShowList.mCoupon);
            }
        }
    }

    @Override
    protected void pageOnResume() {
        // Page-start analytics carry the event id only when one was parsed, so a zero id sends an
        // empty map.
        Map<String, Object> map = new HashMap<>();
        if (mEventId != 0) {
            map.put("", mEventId);
        }
        AnalyseManager.getInstance().pageStartWithData(getClass().getSimpleName(), map);
    }

    @Override
    protected void pageOnPause() {
        super.pageOnPause();
        if (mListView != null && mBrandAdapter != null) {
            // Last visible list position minus the header count gives the index of the last
            // product on screen; the adapter turns that index into an id string, and no event is
            // sent when it returns null.
            String ids = mBrandAdapter.getAnalyseIds(mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount());
            if (ids != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("page", getClass().getSimpleName());
                data.put("event_id", mEventId);
                data.put("ids", ids);
                AnalyseManager.getInstance().trackEvent("list_show", data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_activity_brand);
        // Order matters: init binds mListView and mPullRefreshListView, which initOutPanel,
        // initFoot and initHeader add views to; initCoupon binds the coupon views handleCoupon
        // uses later; handleData runs last because it sets the adapter and starts the first
        // request, whose results touch all of them.
        init();
        initOutPanel();
        initFoot();
        initHeader();
        initCoupon();
        handleData();
        // Registered after setup so the ShowTopBarEvent and ShareResultEvent handlers never see
        // unbound views; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void init() {
        // 标题
        if (mActionBar != null) {
            mActionBar.setTitle(getString(R.string.title_activity_brand_shop));
        }
        mDp44 = ScreenUtils.dip2px(AppGlobals.getApplication(), 44);

        mLlMjSortContainer = (LinearLayout) findViewById(R.id.ll_mj_sort_container);

        mParams = mLlMjSortContainer.getLayoutParams();
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        progressBar = (ProgressBar) findViewById(R.id.product_info_pb);
        // Hidden until initView shows it for the banner preloaded from the intent; the refresh
        // listener hides it again.
        progressBar.setVisibility(View.GONE);
        AnalyticsUtils.onEvent("kMartshowDetailClicks");

        // The helper reports back through addCollectionSuccess, delCollectionSuccess and
        // collectionComplete on this activity.
        mCollectionHelper = new CollectionHelper(this);

        mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);

        //返回的view
        mBackToTop = (BackToTopButton) findViewById(R.id.back_top);

        mListView = (AutoLoadMoreListView.LoadMoreListView) mPullRefreshListView.getRefreshableView();

        //下拉刷新的监听
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                BrandActivity.this.onRefresh();
            }
        });
        // Both the pull-to-refresh wrapper and the inner list report scroll direction; the
        // callbacks route to showTopBar and hideTopBar, which are guarded against overlapping
        // runs.
        mPullRefreshListView.setmOnShowTopListener(this);
        mListView.setOnExtraTouchListener(this);

        mMjHeader = (TextView) findViewById(R.id.mj_header);
        mMjHeaderLayout = findViewById(R.id.mj_header_layout);
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Does nothing until products are loaded. Once the first visible row reaches the
                // last header (index headerCount - 1, the in-list sort bar; with banner, story and
                // sort bar that is row 2), the pinned bar takes its place; above it the pinned bar
                // is hidden and the top bar is forced back into view.
                if (!mProductsList.isEmpty()) {

                    final int headerCount = mListView.getHeaderViewsCount();

                    if (firstVisibleItem >= headerCount - 1) {
                        mLlMjSortContainer.setVisibility(View.VISIBLE);

                        // Scrolling past row 6 collapses the coupon widget and going back above
                        // row 6 expands it; at exactly 6 neither runs. showOpenAnimation returns
                        // at once when already in the requested state or mid-animation, so
                        // repeated scroll calls cost little.
                        if (firstVisibleItem > 6 && mRlCouponContainer.isShown()) {
                            showOpenAnimation(false);
                        } else if (firstVisibleItem < 6 && mRlCouponContainer.isShown()) {
                            showOpenAnimation(true);
                        }
                    } else {
                        if (firstVisibleItem < headerCount) {
                            showTopBar();
                        }
                        mLlMjSortContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 排序和过滤布局
     */
    private void initOutPanel() {
        // The pinned panel's sort tabs are kept in the order hot, price, sold; this index must
        // match MartItemList.SORT_VALUES and the in-list mSortByViewsIn, because onClick selects
        // by the same index in both lists.
        mSortPanel = findViewById(R.id.ll_sort);
        mSortByViewsOut = new ArrayList<>(3);
        mSortByViewsOut.add(mSortPanel.findViewById(R.id.ll_sort_hot));
        mSortByViewsOut.add(mSortPanel.findViewById(R.id.ll_sort_price));
        mSortByViewsOut.add(mSortPanel.findViewById(R.id.ll_sort_sold_num));
        mIvSortPriceAscOut = (ImageView) mSortPanel.findViewById(R.id.img_sort_asc_out_price);
        mIvSortPriceDescOut = (ImageView) mSortPanel
                .findViewById(R.id.img_sort_desc_out_price);
        mFilterView = mSortPanel.findViewById(R.id.ll_sort_filter);
        mFilterView.setOnClickListener(this);
        mImgSortFilter = mSortPanel.findViewById(R.id.img_sort_filter);
        // Rotation pivots at the view center (0.5 of its own size) and lasts 300ms; fillAfter
        // keeps the arrow turned while the popup stays open.
        mAnimationRotate = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationRotate.setFillAfter(true);
        mAnimationRotate.setDuration(300);
        mAnimationRotateBack = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationRotateBack.setFillAfter(true);
        mAnimationRotateBack.setDuration(300);
        mTvFilterOut = (TextView) mSortPanel
                .findViewById(R.id.tv_sort_filter_out);

        // The hot tab starts selected in the pinned copy, matching the in-list copy set in
        // initHeader.
        mSortByViewsOut.get(0).setSelected(true);

        //设置监听
        for (View view : mSortByViewsOut) {
            view.setOnClickListener(this);
        }
    }

    private TextView mTvFilterOut;


    /**
     * 初始化头部
     */
    private void initHeader() {
        // Adds three header views in this order: banner, brand story, then the in-list sort and
        // filter bar. onScroll relies on the sort bar being the last header, so any new header
        // must go before it.
        mBannerFl = getLayoutInflater().inflate(R.layout.martshow_layout_brand_header_baner, null);

        // 初始化头部banner
        mBannerImg = (ImageView) mBannerFl.findViewById(R.id.iv_header_image);
        // 品牌logo
        mBrandLogo = (ImageView) mBannerFl.findViewById(R.id.iv_brand_logo);
        mBrandName = (TextView) mBannerFl.findViewById(R.id.tv_brand_name);
        mSaleCount = (TextView) mBannerFl.findViewById(R.id.tv_sale_count);
        mLlColloection = (LinearLayout) mBannerFl.findViewById(R.id.ll_collection);
        mIvCollection = (ImageView) mBannerFl.findViewById(R.id.iv_collection);
        mTvCollection = (TextView) mBannerFl.findViewById(R.id.tv_collection);

        mLlColloection.setOnClickListener(this);

        mListView.addHeaderView(mBannerFl);

        //品牌故事
        mStoryView = getLayoutInflater().inflate(R.layout.layout_brand_story, null);
        // Hidden until a refresh brings a non-empty story; a real response without one removes
        // this header entirely.
        mStoryView.setVisibility(View.GONE);
        mLlStoryMin = (LinearLayout) mStoryView.findViewById(R.id.ll_story_min);
        mLlStoryMax = (LinearLayout) mStoryView.findViewById(R.id.ll_story_max);
        mImgDown = (ImageView) mStoryView.findViewById(R.id.arrow_down);
        mImgUp = (ImageView) mStoryView.findViewById(R.id.arrow_up);
        mTextStoryMax = (TextView) mStoryView.findViewById(R.id.text_story_max);
        mTextStoryMin = (TextView) mStoryView.findViewById(R.id.text_story_min);

        mLlStoryMin.setVisibility(View.VISIBLE);
        mLlStoryMax.setVisibility(View.GONE);

        // Tapping the short story swaps in the full text and logs an analytics event; tapping the
        // full text collapses it again without logging.
        mLlStoryMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlStoryMin.setVisibility(View.GONE);
                mLlStoryMax.setVisibility(View.VISIBLE);
                Map<String, Object> data = new HashMap<>();
                data.put("event_id", mEventId);
                data.put("type", 0);
                analyse("", data);
            }
        });
        mLlStoryMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlStoryMax.setVisibility(View.GONE);
                mLlStoryMin.setVisibility(View.VISIBLE);
            }
        });


        mListView.addHeaderView(mStoryView);
        mHeaderBrandItem = getLayoutInflater().inflate(R.layout.martshow_header_brand_activity_manjian, null);
        llBannerContainer = (LinearLayout) mHeaderBrandItem.findViewById(R.id.ll_banner_container);
        tvBannerTime = (TextView) mHeaderBrandItem.findViewById(R.id.tv_brand_shop_time);
        tvBannerMj = (TextView) mHeaderBrandItem.findViewById(R.id.tv_banner_pj);
        // In-list copy of the sort panel using the same view ids as the pinned one, so onClick
        // handles both and always moves the selection in both lists together.
        vFilterSellIn = mHeaderBrandItem.findViewById(R.id.ll_sort_filter);
        vFilterSellIn.setOnClickListener(this);
        mSortByViewsIn = new ArrayList<>(3);
        mSortByViewsIn.add(mHeaderBrandItem.findViewById(R.id.ll_sort_hot));
        mSortByViewsIn.add(mHeaderBrandItem.findViewById(R.id.ll_sort_price));
        mSortByViewsIn.add(mHeaderBrandItem.findViewById(R.id.ll_sort_sold_num));
        ivSortPriceAscIn = (ImageView) mHeaderBrandItem.findViewById(R.id.img_sort_asc_out_price);
        ivSortPriceDescIn = (ImageView) mHeaderBrandItem
                .findViewById(R.id.img_sort_desc_out_price);

        tvFilterIn = (TextView) mHeaderBrandItem
                .findViewById(R.id.tv_sort_filter_out);
        mSortByViewsIn.get(0).setSelected(true);
        //设置监听
        for (View view : mSortByViewsIn) {
            view.setOnClickListener(this);
        }
        // INVISIBLE keeps its space in the list but hides it until the first successful refresh
        // makes it visible.
        mHeaderBrandItem.setVisibility(View.INVISIBLE);
        // 把头部item 放入到listview中
        mListView.addHeaderView(mHeaderBrandItem);
    }

    private TextView tvFilterIn;

    /**
     * 优惠券布局
     */
    protected void initCoupon() {
        // The open and close layouts overlap and are cross-faded by alpha in showOpenAnimation, so
        // open starts at 1 and close at 0. The whole widget stays GONE until
        // initCoupon(CouponBrand) accepts a coupon.
        mTvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);
        mTvCouponCount = (TextView) findViewById(R.id.tv_coupon_count);

        mRlCouponContainer = (RelativeLayout) findViewById(R.id.rl_coupon_container);
        mRlCouponContainer.setVisibility(View.GONE);

        mLlCouponOut = (LinearLayout) findViewById(R.id.ll_coupon_frame);
        mLlCouponOut.setOnClickListener(this);
        mIvArrow = (ImageView) findViewById(R.id.iv_coupon_arrow);
        mLlCouponOpen = (LinearLayout) findViewById(R.id.ll_open);
        mLlCouponOpen.setOnClickListener(this);
        mLlCouponOpen.setAlpha(1);
        mLlCouponClose = (LinearLayout) findViewById(R.id.ll_close);
        mLlCouponClose.setAlpha(0);
        mLlCouponClose.setOnClickListener(this);
        mIvArrow.setOnClickListener(this);
        mTvIsShare = (TextView) findViewById(R.id.tv_is_share);

        mAnimationLineaLayout = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationLineaLayout.setFillAfter(true);
        mAnimationLineaLayout.setDuration(1);

        //导航滑动后领券
        mRlShowCouponContainer = (RelativeLayout) findViewById(R.id.rl_show_coupon_container);
        // The small coupon strip starts pushed down by 44dp; addAnimation slides it to 0 and back
        // down when the server confirms a cached coupon.
        mRlShowCouponContainer.setTranslationY(mDp44);
        mTvShowCouponPrice = (TextView) findViewById(R.id.tv_show_coupon_price);
        mTvShowCouponMartTitle = (TextView) findViewById(R.id.tv_show_coupon_tip);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 初始化数据且创建适配器
     */
    protected void handleData() {
        // Copies intent extras into fields before generateAdapter runs, because the adapter reads
        // mGmtBegin and mEventId when it is built.
        mRecommendShows.clear();
        Intent intent = getIntent();

        // Reads begin and end time, title, brand and logo first, so the title and countdown are
        // set before the network answer.
        refreshHeaderView(intent);

        mMId = intent.getIntExtra("mid", 0);
        Object obj = intent.getExtras().get("event_id");
        // A missing or non-numeric event id shows a toast and finishes; finish only schedules
        // closing, so the rest of this method still runs with mEventId left at 0.
        if (obj == null || !TextUtils.isDigitsOnly(obj.toString())) {
            ToastUtils.show("");
            finish();
        } else {
            mEventId = Integer.parseInt(obj.toString());
        }

        Object iidObj = intent.getExtras().get("");
        // Optional numeric id stored in mIId and sent as the item id on every list request;
        // missing or non-numeric leaves 0.
        if (iidObj != null && TextUtils.isDigitsOnly(iidObj.toString())) {
            mIId = Integer.parseInt(iidObj.toString());
        }


        mCat = getIntent().getStringExtra("cat_params");
        mCatTitle = getIntent().getStringExtra("cat_title");
        mMainImg = intent.getStringExtra("main_img");
        mImgHeight = intent.getIntExtra("height", 0);
        mImgWidth = intent.getIntExtra("width", 0);

        mBrandAdapter = generateAdapter();

        mBrandAdapter.setManjianPromotion(mManjianPromotion);
        mListView.setAdapter(mBrandAdapter);
        mBrandAdapter.setmGmtBegin(mGmtBegin, mGmtEnd);
        // banner 高宽和url
        if (!TextUtils.isEmpty(mMainImg) && mImgWidth > 0 && mImgHeight > 0) {
            initView();
        }

        // 监听
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                onMore();
            }
        });

        onRefresh();
    }

    /**
     * Top bar visibility and an in-progress flag: show only runs from hidden, hide only from
     * shown, and neither starts while another animation is running.
     */
    private boolean isShow = true;
    private boolean isDoing = false;

    /**
     * Slides the pinned sort container and the whole list together from minus the panel height
     * back to 0 over 300ms; isDoing is cleared on end or cancel so the next hide can run.
     */
    public void showTopBar() {
        if (!isShow && !isDoing) {
            isShow = true;
            isDoing = true;
            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.playTogether(ObjectAnimator.ofFloat(mLlMjSortContainer, "translationY", -mSortPanel.getHeight(), 0),
                    ObjectAnimator.ofFloat(mPullRefreshListView, "translationY", -mSortPanel.getHeight(), 0));
            animatorSet.setDuration(300).start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isDoing = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isDoing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }

    /**
     * Moves both up by the panel height over 500ms, and is skipped entirely when the panel is not
     * on screen, leaving isShow true.
     */
    public void hideTopBar() {
        if (isShow && !isDoing) {
            if (mSortPanel.isShown()) {
                isShow = false;
                isDoing = true;
                AnimatorSet animatorSet = new AnimatorSet();

                animatorSet.playTogether(ObjectAnimator.ofFloat(mLlMjSortContainer, "translationY", 0, -mSortPanel.getHeight()),
                        ObjectAnimator.ofFloat(mPullRefreshListView, "translationY", 0, -mSortPanel.getHeight()));
                animatorSet.setDuration(500).start();
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isDoing = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isDoing = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
    }

    /**
     * 接收EventBus传来的需要显示TopBar的事件，来显示顶部条
     *
     * @param event
     */
    public void onEventMainThread(ShowTopBarEvent event) {
        showTopBar();
    }

    /**
     * 初始化banner
     */

    private void initView() {
        // Builds a placeholder list from the intent's times, image and promotion and runs it
        // through onRefreshDataLoaded with isFake true; its empty item list keeps the products
        // empty while the flag keeps the story header and skips the empty-state handling.
        mEmptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        MartItemList martItemList = new MartItemList();
        martItemList.mBeginTime = mGmtBegin;
        martItemList.mEndTime = mGmtEnd;
        martItemList.mImgHeight = mImgHeight;
        martItemList.mImgWidth = mImgWidth;
        martItemList.mMainImg = mMainImg;
        martItemList.mManJianPromotion = mManjianPromotion;
        martItemList.mMartSHowItems = new ArrayList<>();
        onRefreshDataLoaded(martItemList, true);
    }

    private void handleCollection() {
        // Only repaints the icon and label from isCollected; callers set isCollected first.
        if (isCollected == 0) {
            mIvCollection.setImageResource(R.drawable.martshow_ic_zhuanc_collection);
            mTvCollection.setText("");
        } else {
            mIvCollection.setImageResource(R.drawable.martshow_ic_zhuanc_collection_red);
            mTvCollection.setText("");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the filter tab's selected look from isSelected each time the page returns to
        // the front.
        if (mFilterView != null) {
            mFilterView.setSelected(isSelected);
        }
        // Resets the shared pref flag to 0; onEventMainThread(ShareResultEvent) only claims a
        // coupon while the flag reads 0.
        PrefUtils.putInt(AppGlobals.getApplication(), "activity_name", 0);
    }

    @Override
    public void onClick(View v) {
        if (!stickClickAble) {
            return;
        }
        final int id = v.getId();
        // Index of the tapped view among the sort tabs, taken from whichever copy (pinned or
        // in-list) holds it; views that are not sort tabs fall back to index 0.
        int position = mSortByViewsOut.contains(v) ? mSortByViewsOut.indexOf(v) : 0;
        if (mSortByViewsIn.contains(v)) {
            position = mSortByViewsIn.indexOf(v);
        }
        // Any view other than the filter tab reaches sortBy; when it reports a change, the
        // selection is cleared in both copies and set at the same index in each.
        if (id != R.id.ll_sort_filter) {
            if (sortBy(MartItemList.SORT_VALUES[position])) {
                for (View view : mSortByViewsOut) {
                    view.setSelected(false);
                }
                for (View view : mSortByViewsIn) {
                    view.setSelected(false);
                }
                mSortByViewsOut.get(position).setSelected(true);
                mSortByViewsIn.get(position).setSelected(true);
            }
        }
        // Logged before the branches below update lastClickLl, so the event records products seen
        // under the previous tab.
        analyseListShow();

        if (id == R.id.ll_sort_hot) {
            MobclickAgent.onEvent(this, "kMartshowSort", getString(R.string.order_comprehensive));
            // Jumps to the top of the list because the order is about to change.
            mListView.setSelection(0);
            lastClickLl = v.getId();
            Map<String, Object> data = new HashMap<>();
            data.put("", mEventId);
            data.put("type", getString(R.string.order_comprehensive));
            analyse("", data);
            closePopupWindow();
        } else if (id == R.id.ll_sort_price) {
            MobclickAgent.onEvent(this, "kMartshowSort", getString(R.string.order_price));
            mListView.setSelection(0);
            lastClickLl = v.getId();
            Map<String, Object> data = new HashMap<>();
            data.put("", mEventId);
            // The state being left becomes the shown direction and the other is stored for next
            // time: from ASC, a tap shows ascending and stores DESC; the following tap shows
            // descending and stores ASC. No code here assigns SORT_NORMAL, so that case leaves
            // everything as is.
            switch (mSortConfigStatus) {
                case SORT_NORMAL:
                    break;
                case SORT_DESC:
                    mSortConfigStatus = SORT_ASC;
                    mSortConfig = SORT_DESC;
                    mIvSortPriceAscOut.setSelected(false);
                    mIvSortPriceDescOut.setSelected(true);
                    ivSortPriceAscIn.setSelected(false);
                    ivSortPriceDescIn.setSelected(true);
                    data.put("type", "");
                    break;
                case SORT_ASC:
                    mSortConfigStatus = SORT_DESC;
                    mSortConfig = SORT_ASC;
                    mIvSortPriceAscOut.setSelected(true);
                    mIvSortPriceDescOut.setSelected(false);
                    ivSortPriceAscIn.setSelected(true);
                    ivSortPriceDescIn.setSelected(false);
                    data.put("type", "");
                    break;
                default:
                    break;
            }
            analyse("", data);
            closePopupWindow();

        } else if (id == R.id.ll_sort_sold_num) {
            MobclickAgent.onEvent(this, "kMartshowSort", getString(R.string.order_sold_count));
            mListView.setSelection(0);
            lastClickLl = v.getId();
            Map<String, Object> data = new HashMap<>();
            data.put("", mEventId);
            data.put("type", "");
            analyse("", data);
            closePopupWindow();
        } else if (id == R.id.ll_sort_filter) {
            // A filter tap while the popup is open only closes it, making the tab a toggle.
            if (closePopupWindow()) {
                return;
            }
            // Scrolls to the first product row so the pinned sort panel is on screen, since the
            // popup is anchored below that panel.
            int headerViewCount = mListView.getHeaderViewsCount();
            mListView.requestFocusFromTouch();
            mListView.setSelection(headerViewCount);

            Map<String, Object> data = new HashMap<>();
            data.put("", mEventId);
            data.put("type", "");
            analyse("", data);
            showPopwindow();
        } else if (id == R.id.ll_collection) {
            // A guest is sent to login. A logged-in tap goes through doCollection and through the
            // add or delete branch below, both chosen by isCollected, which only changes when the
            // helper's callback arrives.
            mAddCollectContent = ADD_COLLECTION;
            if (!AccountManager.isLoggedIn()) {
                BrandNavigator.requireLogin(mContext);
            } else {
                doCollection(isCollected);
                if (isCollected == 0) {
                    MobclickAgent.onEvent(AppGlobals.getApplication(), "kBrandCollection");
                    mCollectionHelper.addCollection(mEventId, mBrandId);
                } else {
                    mCollectionHelper.delCollection("" + mBrandId);
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("", mEventId);
            data.put("type", isCollected);
            analyse("", data);
        }

        // Open or close layout tap: when the coupon needs a share, the share dialog opens and the
        // claim waits for a ShareResultEvent; otherwise expired cached coupons are purged, a claim
        // is sent (not while one is in flight) and the brand is collected as well.
        if (id == R.id.ll_open || id == R.id.ll_close) {
            mAddCollectContent = SHARE_AND_ADD;
            if (mNeedShare == 1) {
                showBrandShareDialog();
            } else {
                if (mGetCouponBrandRequest != null && !mGetCouponBrandRequest.isFinished) {
                    return;
                }
                CouponBrandCache.removeExpiredCoupons(AppGlobals.getApplication());
                showLoadingDialog();
                mGetCouponBrandRequest = new GetCouponBrandRequest();
                mGetCouponBrandRequest.setEventId(mEventId);
                mGetCouponBrandRequest.setCouponId(mCouponId);
                mGetCouponBrandRequest.setSource("martshow");
                mGetCouponBrandRequest.setRequestListener(mGetCouponBrandRequestListener);
                addRequestToQueue(mGetCouponBrandRequest);
                mCollectionHelper.addCollection(mEventId, mBrandId);

            }
            Map<String, Object> data = new HashMap<>();
            data.put("", mEventId);
            data.put("type", 0);
            analyse("", data);
        }

        // Frame tap toggles the widget: expanded (1) collapses, collapsed (2) expands; while an
        // animation runs mState is 0 and nothing happens.
        if (id == R.id.ll_coupon_frame) {
            Map<String, Object> data = new HashMap<>();
            data.put("", mEventId);
            data.put("type", mState);
            analyse("", data);
            if (mState == 1) {
                showOpenAnimation(false);
            } else if (mState == 2) {
                showOpenAnimation(true);
            }
        }
    }

    /**
     * Sends one list_show event with the ids of products seen, the label of lastClickLl and, when
     * a filter is applied, the category id and chosen size ids.
     */
    private void analyseListShow() {
        if (mListView != null && mBrandAdapter != null) {
            String ids = mBrandAdapter.getAnalyseIds(mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount());
            Map<String, Object> data = new HashMap<>();
            if (lastClickLl == R.id.ll_sort_hot) {
                data.put("tab", getResources().getString(R.string.order_hot));
            } else if (lastClickLl == R.id.ll_sort_price) {
                data.put("tab", getResources().getString(R.string.order_price));
            } else if (lastClickLl == R.id.ll_sort_sold_num) {
                data.put("tab", getResources().getString(R.string.order_sold_count));
            }
            if (isSelected) {
                data.put("",catId);
                if(vids!=null){
                    // vids are serialized as a JSON array and subList strips the brackets, so
                    // [3,5] is sent as 3,5.
                    data.put("vids",subList(JsonUtils.toJsonString(vids)));
                }
            }
            data.put("page", getClass().getSimpleName());
            data.put("ids", ids);
            data.put("event_id", mEventId);
            AnalyseManager.getInstance().trackEvent("list_show", data);
        }
    }

    /**
     * Drops the first and last characters; the input must be at least two characters long.
     */
    private String subList(String substring) {
        return substring.substring(1, substring.length() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        closePopupWindow();
        return super.onTouchEvent(event);
    }

    /**
     * Returns true only when it actually dismissed an open popup, which the filter tab uses to
     * decide between closing and opening.
     */
    private boolean closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Needs the category list from the last refresh; with none it shows a toast and stops. A new
     * window and views are built on each open, while the selection lives in activity fields, so
     * the previous choice is highlighted again.
     */
    private void showPopwindow() {
        if (mBrandCatList == null || mBrandCatList.size() == 0) {
            ToastUtils.show("没有筛选信息");
            return;
        }

        mPopupWindowView = LayoutInflater.from(this).inflate(R.layout.martshow_activity_brand_filter, null);

        popupWindow = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        // Must be bound before initDate, whose resetSizes toggles this container's visibility.
        this.sizeContainer = mPopupWindowView.findViewById(R.id.ll_brand_filter_size);

        // On dismiss the arrow turns back, and both tab labels stay red only when a filter has
        // been applied.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mImgSortFilter.startAnimation(mAnimationRotateBack);
                if (isSelected) {
                    mTvFilterOut.setTextColor(getResources().getColor(R.color.favor_red));
                    tvFilterIn.setTextColor(getResources().getColor(R.color.favor_red));
                } else {
                    mTvFilterOut.setTextColor(getResources().getColor(R.color.text_main_66));
                    tvFilterIn.setTextColor(getResources().getColor(R.color.text_main_66));

                }
            }
        });

        //响应点击背景消失
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.bg_bigbrand_black_40));
        // A non-null background lets taps outside the content dismiss the popup, and the dim
        // colour shades the list behind it.
        popupWindow.setBackgroundDrawable(cd);

        // initDate picks the sizes of the selected category before the two grid adapters are built
        // from mSizeList.
        initDate();
        initPopupWindowView();
        mImgSortFilter.startAnimation(mAnimationRotate);

        if (!popupWindow.isShowing()) {
            mTvFilterOut.setTextColor(getResources().getColor(R.color.favor_red));
            tvFilterIn.setTextColor(getResources().getColor(R.color.favor_red));
            PopupWindowUtils.showAsDropDown(this, popupWindow, mSortPanel);
        }
    }

    private MeasuredGridView categoryGrid;
    private MeasuredGridView sizeGrid;
    private BrandGridAdapter catGridAdapter;
    private BrandGridAdapter sizeGridAdapter;
    private Button btnDone;

    private View mPopupWindowView;

    private List<BrandCat.Size> mSizeList;
    private List<BrandCat> mBrandCatList;
    /**
     * Index into mBrandCatList of the chosen category; 0 counts as no category filter when Done
     * decides isSelected.
     */
    private int selectedCategoryPosition = 0;
    private int selectedCategory;
    /**
     * Chosen size vids; the value 0 stands for the all-sizes item and is only ever kept on its
     * own.
     */
    private ArrayList<Integer> selectedSizes;
    private View sizeContainer;
    /**
     * Applied filter, copied from the popup state only when Done is pressed; buildRequest sends
     * catId and vids with every page.
     */
    private int catId;
    private List<Integer> vids;
    private PopupWindow popupWindow;

    /**
     * Creates the category list and the size selection on first use; the selection starts as just
     * 0 (all sizes).
     */
    private void initDate() {
        resetSizes();
        if (null == mBrandCatList) {
            mBrandCatList = new ArrayList<>();
        }

        if (null == selectedSizes) {
            selectedSizes = new ArrayList<>();
            selectedSizes.add(0);//默认选中“全部”
        }
    }

    private void initPopupWindowView() {
        this.categoryGrid = (MeasuredGridView) this.mPopupWindowView.findViewById(R.id.grid_brand_filter_category);
        this.sizeGrid = (MeasuredGridView) this.mPopupWindowView.findViewById(R.id.grid_brand_filter_size);
        this.catGridAdapter = new BrandGridAdapter(this, this.mBrandCatList, GRIDADAPTER_TPPE_CATEGORY);
        this.sizeGridAdapter = new BrandGridAdapter(this, this.mSizeList, GRIDADAPTER_TPPE_SIZE);

        this.categoryGrid.setAdapter(this.catGridAdapter);
        this.sizeGrid.setAdapter(this.sizeGridAdapter);

        // Switching to another category resets sizes to all; tapping the current one keeps them.
        // Either way the highlights are repainted and the size grid rebuilt for the category.
        this.categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //切换分类
                int catId = BrandActivity.this.mBrandCatList.get(position).mCid;

                if (selectedCategoryPosition != position) {//判断是否切换了分类

                    //重置选择的分类与尺寸
                    selectedCategory = catId;
                    selectedCategoryPosition = position;

                    if (null != selectedSizes) {
                        selectedSizes.clear();
                        selectedSizes.add(0);//选择分类时同时重置选中尺寸
                    }
                }

                catGridAdapter.refreshCategoryStates();
                resetSizeAdapter();
            }
        });

        this.sizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //切换尺寸
                int vid = BrandActivity.this.mSizeList.get(position).vid;
                // Tapping all (vid 0) clears the rest; tapping a size while all is chosen replaces
                // all; tapping a chosen size removes it and falls back to all when none remain;
                // any other size is added. Example: [0], tap 3 gives [3], tap 5 gives [3,5], tap 3
                // gives [5], tap 5 gives [0].
                if (vid == 0) {
                    selectedSizes.clear();
                    selectedSizes.add(vid);
                } else if (selectedSizes.contains(0)) {//存在全部标签
                    // The Integer cast makes this remove(Object), removing the value 0 rather than
                    // the element at index 0.
                    selectedSizes.remove((Integer) 0);
                    selectedSizes.add(vid);
                } else if (selectedSizes.contains(new Integer(vid))) {
                    //包含vid
                    selectedSizes.remove(new Integer(vid));
                    if (selectedSizes.size() == 0) {
                        //如果尺码为空，则清空时自动选择全部
                        selectedSizes.add(0);
                    }
                } else {
                    selectedSizes.add(new Integer(vid));
                }
                sizeGridAdapter.refreshSizeStates();
            }

        });

        this.btnDone = (Button) this.mPopupWindowView.findViewById(R.id.brand_filter_btn_done);
        this.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //筛选

                if ((selectedSizes != null && selectedSizes.size() != 0) || selectedCategoryPosition != 0) {
                    if (!selectedSizes.contains(0) || selectedCategoryPosition != 0) {
                        isSelected = true;
                    } else {
                        isSelected = false;
                    }

                } else {
                    isSelected = false;
                }

                // Guards against a position past the end of a shorter category list; when out of
                // range nothing is applied and the popup stays open.
                if (selectedCategoryPosition < mBrandCatList.size()) {
                    //filter数据同步
                    catId = mBrandCatList.get(selectedCategoryPosition).mCid;
                    vids = selectedSizes;

                    Map<String, Object> data = new HashMap<>();
                    if (lastClickLl == R.id.ll_sort_hot) {
                        data.put("tab", getResources().getString(R.string.order_hot));
                    } else if (lastClickLl == R.id.ll_sort_price) {
                        data.put("tab", getResources().getString(R.string.order_price));
                    } else if (lastClickLl == R.id.ll_sort_sold_num) {
                        data.put("tab", getResources().getString(R.string.order_sold_count));
                    }
                    data.put("page", BrandActivity.this.getClass().getSimpleName());
                    if (isSelected) {
                        MobclickAgent.onEvent(BrandActivity.this, "kMartshowFilter", "");
                        data.put("", catId);
                        data.put("vids", subList(JsonUtils.toJsonString(vids)));
                    } else {
                        MobclickAgent.onEvent(BrandActivity.this, "kMartshowFilter", "");
                    }

                    AnalyseManager.getInstance().trackEvent("filter_item", data);

                    // Refetches page 1 with the new filter; the true argument makes a loading
                    // dialog cover the request.
                    onRefresh(true);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                }
            }
        });
    }

    /**
     * mSizeList keeps its previous value when the position is out of range; the size area is made
     * INVISIBLE, still holding its space, when there are no sizes.
     */
    private void resetSizes() {
        // 获取对应的尺码
        if (selectedCategoryPosition < mBrandCatList.size()) {
            mSizeList = mBrandCatList.get(selectedCategoryPosition).sizes;
        }
        if (mSizeList == null || mSizeList.size() == 0) {
            sizeContainer.setVisibility(View.INVISIBLE);
        } else {
            sizeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A fresh adapter is built because each BrandGridAdapter keeps its own holder lists tied to
     * the data it was bound with.
     */
    private void resetSizeAdapter() {
        resetSizes();
        sizeGridAdapter = new BrandGridAdapter(this, mSizeList, GRIDADAPTER_TPPE_SIZE);
        sizeGrid.setAdapter(sizeGridAdapter);
    }

    private final int GRIDADAPTER_TPPE_CATEGORY = 1;
    private final int GRIDADAPTER_TPPE_SIZE = 2;

    /**
     * Redraws the header time on every tick and once more when the countdown ends; created by
     * startTimer and cancelled by stopTimer.
     */
    private class RefreshLeftTimeTask extends IntervalCountDownTimer {
        public RefreshLeftTimeTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            refreshHeaderTime();
        }

        @Override
        public void onFinish2() {
            refreshHeaderTime();
        }
    }

    /**
     * Grid adapter for the filter popup, used for both categories and sizes. Bound holders are
     * remembered so selection colours can be repainted on a tap without rebinding the grid.
     */
    public class BrandGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<?> data;
        private Context context;
        private int gridType;
        private List<GridItemHolder> catHolders = new ArrayList<GridItemHolder>();
        private List<GridItemHolder> sizeHolders = new ArrayList<GridItemHolder>();

        public BrandGridAdapter(Context context, List data, int gridType) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.gridType = gridType;
        }


        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data != null ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder;
            String name = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.martshow_item_brand_filter_grid, parent, false);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            // 动态创建 holders
            if (gridType == GRIDADAPTER_TPPE_CATEGORY) {
                name = ((BrandCat) getItem(position)).mName;
                // Category holders are keyed by position and compared with
                // selectedCategoryPosition.
                holder.key = position;
                catHolders.add(holder);
                refreshCategoryStates();
            } else {
                name = ((BrandCat.Size) getItem(position)).name;
                // Size holders are keyed by vid and compared with selectedSizes.
                holder.key = ((BrandCat.Size) getItem(position)).vid;
                sizeHolders.add(holder);
                refreshSizeStates();
            }
            holder.nameView.setText(name);
            return convertView;
        }

        /**
         * 重设每个 holder 默认状态
         */
        private void refreshCategoryStates() {
            // The selected holder gets the checkbox background and red text, every other holder
            // the plain background and gray text.
            for (GridItemHolder gridItemHolder : catHolders) {
                if (selectedCategoryPosition == gridItemHolder.key) {
                    gridItemHolder.nameView.setBackgroundResource(R.drawable.checkbox);
                    gridItemHolder.nameView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                } else {
                    gridItemHolder.nameView.setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
                    gridItemHolder.nameView.setTextColor(getResources().getColor(R.color.text_main_66));
                }
            }
        }

        private void refreshSizeStates() {
            // When all sizes is chosen, the first holder bound is painted selected up front; the
            // loop then paints each holder by whether its vid is in selectedSizes.
            if (selectedSizes.contains(0)) {
                sizeHolders.get(0).nameView.setBackgroundResource(R.drawable.checkbox);
                sizeHolders.get(0).nameView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
            }
            for (GridItemHolder gridItemHolder : sizeHolders) {
                int key = gridItemHolder.key;
                if (selectedSizes.contains(key)) {
                    gridItemHolder.nameView.setBackgroundResource(R.drawable.checkbox);
                    gridItemHolder.nameView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                } else {
                    gridItemHolder.nameView.setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
                    gridItemHolder.nameView.setTextColor(getResources().getColor(R.color.text_main_66));
                }
            }
        }

        private GridItemHolder createHolder(View convertView) {
            GridItemHolder holder = new GridItemHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_brand_filter_grid_item);
            return holder;
        }


        private class GridItemHolder {
            TextView nameView;
            int key;
        }
    }

    @Override
    public void addCollectionSuccess(CollectionResult result) {
        if (result.success) {
            CollectionEvent collectionEvent = new CollectionEvent();
            collectionEvent.brandId = mBrandId;
            collectionEvent.beginTime = mGmtBegin;
            CollectionStore.addEvent(this, collectionEvent);
            if (mAddCollectContent == ADD_COLLECTION) {
                ToastUtils.show("");
            }
            isCollected = 1;
            handleCollection();
        } else {
            if (TextUtils.equals("out_of_limit", result.data)) {
                new AlertDialog.Builder(this).setTitle(R.string.dialog_title_notice)
                        .setMessage(result.message)
                        .setPositiveButton(R.string.dialog_btn_go_to_collection,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = BrandNavigator.getCollectionIntent();
                                        intent.putExtra("type", 1);
                                        BrandNavigator.startActivityAnimFromLeft(BrandActivity.this, intent);
                                    }
                                })
                        .setNegativeButton(R.string.dialog_btn_cancel, null).show();
            } else {
                ToastUtils.show(result.message);
            }
        }
    }

    @Override
    public void delCollectionSuccess(CollectionResult result) {
        if (result.success) {
            CollectionStore.removeEvent(this, mBrandId);
            ToastUtils.show("");
            isCollected = 0;
        } else {
            ToastUtils.show(result.message);
        }
        handleCollection();
    }

    @Override
    public void collectionComplete() {

    }

    /**
     * Scroll callbacks from the list all route to the shared guarded animations.
     */
    @Override
    public void onShowTop() {
        showTopBar();
    }

    @Override
    public void onShowTopBar() {
        showTopBar();
    }

    @Override
    public void onHideTopBar() {
        hideTopBar();
    }

    /**
     * Lets a request through when the tab's sort value differs from mSort or when mSort equals
     * price; it then logs, stores the value and refetches page 1 with a loading dialog. Otherwise
     * it returns false and onClick leaves the tab selection alone.
     */
    private boolean sortBy(String sort) {
        if (TextUtils.equals("price", mSort)
                || !TextUtils.equals(sort, mSort)) {
            if (TextUtils.equals("price", sort)) {
                if (mSortConfigStatus == SORT_NORMAL) {
                    sort = "";
                } else if (mSortConfigStatus == SORT_DESC) {
                    sort = "";
                } else if (mSortConfigStatus == SORT_ASC) {
                    sort = "";
                }
            }
            // Logs the chosen sort with the sell-out filter flag before the refetch.
            TrackingReporter.logEvent(this, 6102, sort, mFilterSellout ? "" : "");
            mSort = sort;
            onRefresh(true);
            return true;
        }
        return false;
    }

    /**
     * Same mapping as sortBy, driven by mSortConfig and without logging or sending; onRefresh and
     * onMore call it just before building a request.
     */
    private void sortByPrcie(String sort) {
        if (TextUtils.equals("price", mSort)
                || !TextUtils.equals(sort, mSort)) {
            if (TextUtils.equals("price", sort)) {
                if (mSortConfig == SORT_NORMAL) {
                    sort = "";
                } else if (mSortConfig == SORT_DESC) {
                    sort = "";
                } else if (mSortConfig == SORT_ASC) {
                    sort = "";
                }
            }
            mSort = sort;
        }

    }

    /**
     * The adapter shares mProductsList, so refreshes and appends show after notifyDataSetChanged.
     * Its upcoming flag is computed from mGmtBegin here, which is why handleData reads the times
     * first.
     */
    protected BrandAdapter generateAdapter() {
        BrandAdapter adapter = new BrandAdapter(this, mProductsList);
        adapter.setIsTomorrow(mGmtBegin > TimeUtils.elapsedSince(0));
        adapter.setEventId(mEventId + "");
        return adapter;
    }

    protected void onSetTitle() {
        // An empty title keeps the default title set in init.
        if (!TextUtils.isEmpty(mTitle)) {
            if (mActionBar != null) {
                mActionBar.setTitle(mTitle);
            }
        }
    }

    /**
     * With an intent, reloads times and texts from its extras (missing strings become empty); with
     * null, keeps the values onRefreshDataLoaded just set. Either way it retitles, redraws the
     * time label and restarts the countdown.
     */
    private void refreshHeaderView(Intent intent) {
        if (intent != null) {
            mGmtBegin = intent.getLongExtra("gmt_begin", 0);
            mGmtEnd = intent.getLongExtra("gmt_end", 0);

            mTitle = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
            mBrand = intent.getStringExtra("brand") != null ? intent.getStringExtra("brand") : "";
            mLogo = intent.getStringExtra("logo") != null ? intent.getStringExtra("logo") : "";

        }
        onSetTitle();
        refreshHeaderTime();
        startTimer();
    }

    private void refreshHeaderTime() {
        // Three cases from TimeUtils.elapsedSince: before the begin time the label shows the begin
        // time; while running it shows the remaining span from formatApproxDuration; after the end
        // it shows the closed text.
        if (TimeUtils.elapsedSince(mGmtBegin) > 0) {
            if (TimeUtils.elapsedSince(mGmtEnd) < 0) {
                String text = TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(mGmtEnd));
                text = "" + text;
                tvBannerTime.setText(text);
                if (TimeUtils.elapsedSince(mGmtEnd) > -86400L) {
                    tvBannerTime.setTextColor(getResources().getColor(R.color.text_main_66));

                } else {
                    tvBannerTime.setTextColor(getResources().getColor(R.color.text_main_66));
                }
            } else {
                tvBannerTime.setText(R.string.closed);
                tvBannerTime.setTextColor(getResources().getColor(R.color.text_main_66));
                // Stopping here ends the ticks once the sale has closed.
                stopTimer();
            }
        } else {
            String text = TimeUtils.formatHourMinute(mGmtBegin);
            text = text + "";
            tvBannerTime.setText(text);
            tvBannerTime.setTextColor(getResources().getColor(R.color.text_main_66));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Share item (id 1) exists only after a successful load; setRefreshState and the refresh
        // listener call invalidateOptionsMenu to rebuild the menu.
        if (loadInfoSuccess) {
            MenuItem shareItem = menu.add(0, 1, 0, R.string.ic_actionbar_menu_share);
            shareItem.setIcon(R.drawable.ic_detail_share);
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    private final int MENU_COLLECTION_BUTTON = 8;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Menu sharing always sends the brand sale, never the coupon page.
                mShareContent = SHARE_BRAND;
                showShareDialog(this, null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onShareDialogClick(int platform) {
        // Case 0 shares the sale with its title plus promotion; case 1 shares the coupon page from
        // the coupon's share info with a signed link. The base class handler runs after either.
        switch (mShareContent) {
            case 0:
                StringBuilder sb = new StringBuilder(mTitle);
                if (!TextUtils.isEmpty(mPromotion)) {
                    sb.append("").append(mPromotion).append("");
                }
                TrackingReporter.logEvent(this, 6104, String.valueOf(platform), "");
                String link = String.format("", mEventId);
                shareToPlatform(platform, String.format("【分享%s】这是我在示例商城发现的品牌特卖，超划算，而且全场包邮！", sb.toString()), link, mLogo,
                        sb.toString(), sb.toString(), 0);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("type", DisplayUtils.getShareChannelName(platform));
                analyse("", data);
                break;
            case 1: {
                // Uses mBrandShareInfo and the logged-in user; this mode is only set by
                // showBrandShareDialog after its login check.
                String title = mBrandShareInfo.mShareTitle;
                String id = UserManager.getUser().mUId + "," + mBrandId;
                // The user id and brand id, joined by a comma, are encrypted with
                // SecurityUtils.desEncrypt and sent as the sign query parameter; for user 12 and
                // brand 34 the encrypted text is 12,34.
                String sign = SecurityUtils.desEncrypt(id);
                String link1 = String.format("%s?eventId=%d&sign=%s", mBrandShareInfo.mShareLink, mEventId, sign);
                shareToPlatform(platform, mBrandShareInfo.mShareDesc, link1, mBrandShareInfo.mShareIcon, title, title, 0);
                Map<String, Object> data1 = new HashMap<String, Object>();
                data1.put("type", DisplayUtils.getShareChannelName(platform));
                analyse("", data1);
            }
            default:
                break;
        }
        super.onShareDialogClick(platform);
    }

    @Override
    public void onShareDialogDismiss() {
        switch (mShareContent) {
            default:
                super.onShareDialogDismiss();
        }
    }

    private GetMartShowItemRequest mGetMartShowItemRequest;

    /**
     * Issues add for 0 or delete for 1, then logs the favour event with the state before the
     * change.
     */
    public void doCollection(int isCollection) {
        if (isCollection == 0) {
            mCollectionHelper.addCollection(mEventId, mBrandId);
        } else {
            mCollectionHelper.delCollection("" + mBrandId);
        }
        analyzerCollection(isCollection);
    }

    /**
     * The favor value mirrors the argument: 0 for an add, 1 for a removal.
     */
    private void analyzerCollection(int walla) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("page", getClass().getSimpleName());
        data.put("", mEventId);
        data.put("", mBrandId);
        if (walla == 0) {
            TrackingReporter.logEvent(this, 6103, "");
            data.put("favor", 0);
        } else {
            TrackingReporter.logEvent(this, 6103, "");
            data.put("favor", 1);
        }
        AnalyseManager.getInstance().trackEvent("favor", data);
    }

    private RequestListener<MartItemList> mMartShowItemRefreshRequestListener = new RequestListener<MartItemList>() {
        @Override
        public void onComplete() {
            // Runs after success or error: setRefreshState(false) dismisses any loading dialog and
            // the pull animation ends.
            setRefreshState(false);
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartItemList martShowList) {
            mEmptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // The first success enables the tab, collect and coupon taps.
            stickClickAble = true;
            // A null body shows the empty view and skips the rest, including collected state and
            // coupon handling.
            if (martShowList == null) {
                mEmptyView.resetAsEmpty(R.string.no_mart_show_item, -1, null);
                return;
            } else {
                mHeaderBrandItem.setVisibility(View.VISIBLE);
                // The back-to-top button is attached to the list and given an analytics listener
                // on each successful refresh.
                mBackToTop.attachToList(mPullRefreshListView, 20);
                mBackToTop.setOnBackTopListener(new BackToTopButton.BackTopListener() {
                    @Override
                    public void onBackTop() {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event_id", mEventId);
                        if (mListView != null) {
                            data.put("position", mListView.getLastVisiblePosition());
                        }
                        analyse("", data);
                    }
                });
            }
            // Recommendations are replaced only when the response carries some; shows with more
            // than two items are kept, since each footer row draws exactly three products.
            if (martShowList.mRecommendShows != null
                    && !martShowList.mRecommendShows.isEmpty()) {
                mRecommendShows.clear();

                // 只保留推荐商品多于2个的活动
                int len = martShowList.mRecommendShows.size();
                for (int i = 0; i < len; i++) {
                    MartShow mMartShow_recommend = martShowList.mRecommendShows.get(i);
                    if (mMartShow_recommend.mRecomItems != null && mMartShow_recommend.mRecomItems.size() > 2) {
                        mRecommendShows.add(mMartShow_recommend);

                    }
                }
            }

            // isFake false lets this pass remove the story header and show the empty view.
            onRefreshDataLoaded(martShowList, false);
            // More pages are assumed when this page has items and its reported page size reaches
            // ours (30); a smaller value ends paging and lets the footer show recommendations.
            if (martShowList.mMartSHowItems != null && !martShowList.mMartSHowItems.isEmpty() && martShowList.mPageSize >= mPageSize) {
                onLoadFoot(true);
            } else {
                onLoadFoot(false);
            }
            // Returns to the top of the list after each refresh.
            mPullRefreshListView.getRefreshableView().setSelection(0);
            loadInfoSuccess = true;
            // The brand id used by collection and the coupon share link comes only from this
            // response.
            mBrandId = martShowList.mBrandId;

            // Collected state comes from the local store for this brand.
            if (CollectionStore.containsEvent(BrandActivity.this, mBrandId)) {
                isCollected = 1;
            } else {
                isCollected = 0;
            }

            handleCollection();

            mPromotion = martShowList.mPromotion;
            // Coupon handling runs after mPromotion is stored, since both come from this response.
            handleCoupon(martShowList);

            // Rebuilds the menu so the share item appears now that loadInfoSuccess is set.
            invalidateOptionsMenu();
        }

        @Override
        public void onError(Exception e) {
            // On failure the empty view becomes a retry button that reruns onRefresh and switches
            // to the fetching state.
            handleException(e);
            ToastUtils.show(R.string.martshow_item_load_failed);
            progressBar.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });

        }
    };

    private RequestListener<MartItemList> mMartShowItemMoreRequestListener = new RequestListener<MartItemList>() {
        @Override
        public void onComplete() {
            // onMore shows no dialog, because setRefreshState(true) passes showDialog false, but
            // completion still dismisses any dialog that is showing.
            setRefreshState(false);
        }

        @Override
        public void onSuccess(MartItemList martShow) {
            // A null body skips both appending and onLoadMoreCompleted.
            if (martShow != null) {
                // 上拉加载更多
                onMoreDataLoaded(martShow);
                mListView.onLoadMoreCompleted();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            ToastUtils.show(R.string.martshow_item_load_failed);
            // Tells the list the page failed so load-more can be tried again.
            mListView.onLoadMoreFailed();
        }
    };

    /**
     * Asks the server whether the cached coupon is still usable; a new check is sent only when
     * none is running.
     */
    private void checkCouponBrandIsAvailable(CouponBrand couponBrand) {
        if (mCheckCouponBrandRequest == null || mCheckCouponBrandRequest.isFinished) {
            mCheckCouponBrandRequest = new CheckCouponBrandRequest();
            mCheckCouponBrandRequest.setCouponBrandId(couponBrand.mMyCouponId);
            mCheckCouponBrandRequest.setRequestListener(mCheckCouponBrandRequestListener);
            addRequestToQueue(mCheckCouponBrandRequest);
        }
    }

    /**
     * Also stores the request in mGetMartShowItemRequest, which onRefresh, onMore and onDestroy
     * use to cancel or skip. The filter, item id and event id go with every page, so paging keeps
     * the filter; gender-age is added only for a known user.
     */
    protected GetMartShowItemRequest buildRequest(int page, int pageSize, String sort,
                                                  boolean filterSellOut, int eventId) {
        mGetMartShowItemRequest = new GetMartShowItemRequest();
        mGetMartShowItemRequest.withPage(page);
        mGetMartShowItemRequest.withPageSize(pageSize);
        mGetMartShowItemRequest.withSort(sort);
        mGetMartShowItemRequest.withFilterSellout(filterSellOut);
        mGetMartShowItemRequest.withEventId(eventId).withCatId(catId).withItemId(mIId).withVids(vids);
        MinebexUserInfo info = UserManager.getUser();
        if (info != null) {
            mGetMartShowItemRequest.withGenderAge(info.mGenderAgeKey);
        }

        // Logs the applied category and size ids being sent.
        if (null != vids) {
            String tips = "";
            for (Integer vid : vids) {
                tips += String.valueOf(vid) + " ";
            }
            Log.i("", String.valueOf(catId));
            Log.i("request vids:", tips);
        }

        return mGetMartShowItemRequest;
    }

    public void onRefresh() {
        // Pull-to-refresh and retry path: no loading dialog.
        onRefresh(false);
    }

    public void onRefresh(boolean isSelected) {
        // Cancels any running list request, including a load-more, so only the newest page-1
        // answer is handled.
        if (mGetMartShowItemRequest != null && !mGetMartShowItemRequest.isFinished) {
            mGetMartShowItemRequest.finish();
            mGetMartShowItemRequest = null;
        }
        // The parameter only chooses whether a loading dialog shows; it is unrelated to the
        // isSelected field of the same name.
        setRefreshState(true, isSelected);

        sortByPrcie(mSort);
        mGetMartShowItemRequest = buildRequest(1, mPageSize, mSort, mFilterSellout, mEventId);
        mGetMartShowItemRequest.setRequestListener(mMartShowItemRefreshRequestListener);
        // Sent through RequestSender.send here, while onMore uses addRequestToQueue.
        com.valsaro.minebex.netlibrary.RequestSender.send(mGetMartShowItemRequest);// 请求数据加入队列
        // Without a banner from the intent the empty view shows a fetching state; with one,
        // initView already drew the header, so the empty view stays hidden.
        if (TextUtils.isEmpty(mMainImg) || mImgWidth <= 0 || mImgHeight <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFetching();
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    //上拉加载更多
    public void onMore() {
        // Skips while any list request is running, so a load-more never overlaps a refresh. Asks
        // for mCurrentPage + 1, and onMoreDataLoaded sets mCurrentPage from the page the response
        // reports.
        if (mGetMartShowItemRequest != null && !mGetMartShowItemRequest.isFinished) {
            return;
        }
        setRefreshState(true);
        sortByPrcie(mSort);
        mGetMartShowItemRequest = buildRequest(mCurrentPage + 1, mPageSize, mSort, mFilterSellout, mEventId);
        mGetMartShowItemRequest.setRequestListener(mMartShowItemMoreRequestListener);
        addRequestToQueue(mGetMartShowItemRequest);
    }

    private void setRefreshState(boolean isBlock) {
        // The one-argument form touches the dialog only when unblocking: true leaves it alone,
        // false dismisses it.
        setRefreshState(isBlock, !isBlock);
    }

    private void setRefreshState(boolean isBlock, boolean showDialog) {
        // The options menu is rebuilt on every state change; the dialog is shown or dismissed only
        // when showDialog is true.
        invalidateOptionsMenu();
        if (showDialog) {
            if (isBlock) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * When paging ends, fills the footer with up to three recommended sales, three product tiles
     * each; while more pages remain, or with no recommendations, the footer is hidden.
     */
    protected void onLoadFoot(boolean isHasMore) {
        // 加载后逻辑
        mCanLoadMore = isHasMore;
        // Tile width is screen width times 226/750; on a 1080px screen that is 1080 / 750 * 226 =
        // 325px, used for image width and height and the title width.
        int mRecommedImgWidth = (int) (ScreenUtils.getScreenWidth(BrandActivity.this) / 750f * 226);
        int mRecommendTextTitleWidth = ScreenUtils.dip2px(BrandActivity.this, 90);
        if (!mCanLoadMore) {
            if (mRecommendShows != null && mRecommendShows.size() > 0) {
                mFootContainer.setVisibility(View.VISIBLE);
                // Old rows are removed first so repeated refreshes do not stack them; the loop
                // stops after index 2, so at most three rows are drawn.
                mLlRecommend.removeAllViews();
                // 推荐栏最多显示三个
                for (int i = 0; i < mRecommendShows.size()
                        && i <= 2; i++) {
                    MartShow recomshows = mRecommendShows.get(i);
                    // Shows with fewer than three items are skipped but still use one of the three
                    // slots.
                    if (recomshows.mRecomItems == null
                            || recomshows.mRecomItems.size() < 3) {
                        continue;
                    }
                    View reCommendView = LayoutInflater.from(BrandActivity.this).inflate(
                            R.layout.martshow_fragment_brand_recommend, null);
                    ImageView ivLogo = (ImageView) reCommendView.findViewById(R.id.iv_brand_recommend);
                    TextView tv_recommend_title = (TextView) reCommendView.findViewById(R.id.tv_recommend_title);
                    TextView tv_recommend_desc = (TextView) reCommendView.findViewById(R.id.tv_recommend_desc);
                    tv_recommend_title.setText(recomshows.mTitle);
                    // The description falls back to the click count when there is no full
                    // promotion text.
                    if (TextUtils.isEmpty(recomshows.mMjPromotionFull)) {
                        tv_recommend_desc.setText(recomshows.mClickNum);
                    } else {
                        tv_recommend_desc.setText(recomshows.mMjPromotionFull);
                    }
                    // 取recomendShows原始数据的三个items
                    LinearLayout recommend_container = (LinearLayout) reCommendView.findViewById(R.id.ll_recommend_product_container);
                    for (int j = 0; j < 3; j++) {
                        Product product = recomshows.mRecomItems.get(j);
                        View itemView = LayoutInflater.from(BrandActivity.this).inflate(
                                R.layout.martshow_item_recycle_remomend, recommend_container, false);
                        ImageView ivCover = (ImageView) itemView.findViewById(R.id.iv_recommend_product);
                        TextView tvBtitle = (TextView) itemView.findViewById(R.id.tv_recomment_product_desc);
                        PriceTextView tvPrice = (PriceTextView) itemView.findViewById(R.id.tv_recommend_product_price);
                        ivCover.getLayoutParams().width = mRecommedImgWidth;
                        ivCover.getLayoutParams().height = mRecommedImgWidth;
                        tvBtitle.getLayoutParams().width = mRecommedImgWidth;
                        ImageLoader.with(this).placeholderMiddle().load(product.mImage)
                                .into(ivCover);
                        tvBtitle.setText(product.mTitle);
                        tvPrice.setPriceText(product.mPrice);
                        // 添加到推荐商品列表容器中
                        recommend_container.addView(itemView);
                    }
                    ImageLoader.with(this).load(recomshows.mLogo).into(ivLogo);
                    // position is the row index, logged with the recommended event id.
                    final int position = i;
                    reCommendView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 底部推荐活动的点击事件
                            AnalyticsUtils.onEvent("kMartshowRecommend");
                            // Opens BrandActivityReco with the same extra keys handleData reads.
                            Intent intent = new Intent(BrandActivity.this, BrandActivityReco.class);
                            intent.putExtra("event_id", recomshows.mEId);
                            intent.putExtra("mid", recomshows.mMId);
                            intent.putExtra("", recomshows.mIId);
                            startActivity(intent);
                            Map<String, Object> data = new HashMap<>();
                            data.put("event_id", mEventId);
                            data.put("recom_event_id", recomshows.mEId);
                            data.put("position", position);
                            analyse("", data);

                        }
                    });
                    mLlRecommend.addView(reCommendView);
                }

            } else {
                mFootContainer.setVisibility(View.GONE);
            }
        } else {
            mFootContainer.setVisibility(View.GONE);
        }
    }

    //以下是头部时间的定时
    private RefreshLeftTimeTask mRefreshLeftTimeTask;

    private void startTimer() {
        // Cancels any running countdown first, so the new one replaces it.
        stopTimer();
        if (mRefreshLeftTimeTask == null) {
            // Runs for the seconds left until mGmtEnd, converted to milliseconds, ticking every
            // second; 90 seconds left gives a 90000ms timer with about 90 redraws.
            mRefreshLeftTimeTask = new RefreshLeftTimeTask(
                    TimeUtils.secondsUntil(mGmtEnd) * 1000L, 1000);
            mRefreshLeftTimeTask.start();
        }
    }

    private void stopTimer() {
        if (mRefreshLeftTimeTask != null) {
            mRefreshLeftTimeTask.cancel();
            mRefreshLeftTimeTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, stops the countdown and cancels a running list request so no
        // callback reaches the destroyed page.
        EventBus.getDefault().unregister(this);
        stopTimer();
        if (mGetMartShowItemRequest != null && !mGetMartShowItemRequest.isFinished) {
            mGetMartShowItemRequest.finish();
            mGetMartShowItemRequest = null;
        }
    }

    /**
     * Replaces products with the first page, takes the filter categories, lays out banner and
     * story, sets promotion text, and switches to empty or recommendations-only layouts. isFake
     * marks the placeholder from initView. A response carrying a title also overwrites the header
     * fields and restarts the countdown.
     */
    protected void onRefreshDataLoaded(MartItemList martShow, boolean isFake) {
        // Resets paging so the next load-more asks for page 2.
        mCurrentPage = 1;

        mProductsList.clear();
        if (martShow.mMartSHowItems != null) {
            mProductsList.addAll(martShow.mMartSHowItems);
        }

        //品牌筛选初始化
        mBrandCatList = martShow.mBrandCatLit;

        int header_height = 0;

        // No banner unless some image URL is present and both image sizes are positive.
        if (TextUtils.isEmpty(martShow.mMainImg) && TextUtils.isEmpty(martShow.mMainImgNologo)) {
            llBannerContainer.setVisibility(View.GONE);
        } else if (martShow.mImgHeight <= 0 || martShow.mImgWidth <= 0) {
            llBannerContainer.setVisibility(View.GONE);
        } else {
            showBanner = true;
            // Height keeps the image's aspect at full screen width: a 1080px screen and a 750x300
            // image give 1080 * 300 / 750 = 432px.
            header_height = ScreenUtils.getScreenWidth(BrandActivity.this) * martShow.mImgHeight
                    / martShow.mImgWidth;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, header_height);
            mBannerImg.setLayoutParams(params);
            // The image without the logo is preferred, since the logo is drawn separately in
            // mBrandLogo.
            if (!TextUtils.isEmpty(martShow.mMainImgNologo)) {
                ImageLoader.with(this).applyBannerStyle().load(martShow.mMainImgNologo).into(mBannerImg);
            } else {
                ImageLoader.with(this).applyBannerStyle().load(martShow.mMainImg).into(mBannerImg);
            }
            ImageLoader.with(this).load(martShow.mLogo).placeholderSmall().into(mBrandLogo);
            mBrandName.setText(martShow.mBrand);
            // Sale count in red followed by a gray label, rendered through Html.fromHtml.
            String priceText = "<font color=\"#ff4965\">" + martShow.mShowItemTotalSaleNum + "</font>" + " <font color=\"#666666\">人已购买</font>";
            mSaleCount.setText(Html.fromHtml(priceText));
            mBrandAdapter.setSaleNum(martShow.mShowItemTotalSaleNum);
        }
        if (!TextUtils.isEmpty(martShow.mBrandStory)) {
            mStoryView.setVisibility(View.VISIBLE);
            mStoryView.setBackgroundColor(getResources().getColor(R.color.white));
            mTextStoryMax.setText(martShow.mBrandStory);
            mTextStoryMin.setText(martShow.mBrandStory);
            if (!showBanner && !TextUtils.isEmpty(martShow.mLogo)) {
                mImgStrory.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(martShow.mLogo).into(mImgStrory);
            } else {
                mImgStrory.setVisibility(View.GONE);
            }

            //品牌故事的收缩 和膨胀
            mTextStoryMin.post(new Runnable() {
                @Override
                public void run() {
                    // The line count is only known after layout, hence the posted check. More than
                    // two lines, or a story already seen as long, caps the short text at two lines
                    // and shows the arrows; otherwise the arrows are hidden.
                    if (mTextStoryMin.getLineCount() > 2 || storyFalg) {
                        storyFalg = true;
                        mImgDown.setVisibility(View.VISIBLE);
                        mImgUp.setVisibility(View.VISIBLE);
                        mTextStoryMin.setMaxLines(2);
                    } else {
                        mImgDown.setVisibility(View.GONE);
                        mImgUp.setVisibility(View.GONE);
                    }
                }
            });
        } else if (!isFake) {
            // A real response without a story removes this header, which lowers the header count
            // that onScroll and the analytics use; the placeholder pass leaves it in.
            mListView.removeHeaderView(mStoryView);
        }
        int h = ScreenUtils.dip2px(this, 130);
        // Pushes the spinner below the banner height plus 130dp so it shows under the header.
        progressBar.setPadding(0, header_height + h, 0, 0);//baner头部之后显示
        // 刷新文字显示
        if (!isFake) {
            // Real data shows the promotion in the banner and the pinned bar only when there are
            // products; the placeholder sets only the banner text and leaves the pinned bar alone.
            if (!TextUtils.isEmpty(martShow.mManJianPromotion) && !mProductsList.isEmpty()) {
                tvBannerMj.setVisibility(View.VISIBLE);
                tvBannerMj.setText(martShow.mManJianPromotion);
                mMjHeader.setText(martShow.mManJianPromotion);
                mMjHeaderLayout.setVisibility(View.VISIBLE);
            } else {
                tvBannerMj.setVisibility(View.GONE);
                mMjHeaderLayout.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(martShow.mManJianPromotion)) {
                tvBannerMj.setVisibility(View.GONE);
            } else {
                tvBannerMj.setVisibility(View.VISIBLE);
                tvBannerMj.setText(martShow.mManJianPromotion);
            }
        }


        mBrandAdapter.notifyDataSetChanged();

        // Empty state only when there are neither products nor recommendations.
        if (mProductsList.isEmpty() && mRecommendShows.isEmpty() && !isFake) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsEmpty(R.string.no_mart_show_item, -1, null);
        }

        // Recommendations-only page: banner container, pinned sort bar and in-list sort header are
        // hidden, pulling is disabled and the list's margins are cleared.
        if (mProductsList.isEmpty() && !mRecommendShows.isEmpty() && !isFake) {
            llBannerContainer.setVisibility(View.GONE);
            mLlMjSortContainer.setVisibility(View.GONE);
            mHeaderBrandItem.setVisibility(View.GONE);
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            ((ViewGroup.MarginLayoutParams) mPullRefreshListView.getLayoutParams()).setMargins(0, 0, 0, 0);

        }

        // A titled response overwrites the intent values, including mSort and mFilterSellout, so
        // later requests use the server's sort; refreshHeaderView(null) then redraws title and
        // time without rereading the intent.
        if (!TextUtils.isEmpty(martShow.mTitle)) {
            mLogo = martShow.mLogo;
            mBrand = martShow.mBrand;
            mGmtBegin = martShow.mBeginTime;
            mGmtEnd = martShow.mEndTime;
            mTitle = martShow.mTitle;
            mSort = martShow.mSort;
            mFilterSellout = martShow.mFilterSellout;

            if (!TextUtils.isEmpty(martShow.mManJianPromotion)) {
                mManjianPromotion = martShow.mManJianPromotion;
                mBrandAdapter.setManjianPromotion(mManjianPromotion);
            }

            refreshHeaderView(null);
        }

    }

    protected void onMoreDataLoaded(MartItemList martshowItemList) {
        // Appends only when the response reports a positive page size, then records its page
        // number for the next request.
        if (martshowItemList.mPageSize > 0) {
            mCurrentPage = martshowItemList.mPage;
            mProductsList.addAll(martshowItemList.mMartSHowItems);
            mBrandAdapter.notifyDataSetChanged();
        }
        // Paging stops once the total count is covered: a count of 45 with 30 + 15 items loaded
        // calls onLoadFoot(false).
        if (martshowItemList.mCount <= mProductsList.size()) {
            onLoadFoot(false);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this page goes through appendH5Source before starting.
        appendH5Source(intent);
        super.startActivity(intent);
    }

    private void initCoupon(CouponBrand couponBrand) {
        // Hides the widget unless both ids are non-zero and server time lies strictly between
        // begin and end; those are multiplied by 1000 to compare with the millisecond server time.
        if (couponBrand == null || couponBrand.mCouponId == 0 || couponBrand.mEventId == 0
                || TimeUtils.getServerTimeMillis() <= couponBrand.mGmtBegin * 1000L
                || TimeUtils.getServerTimeMillis() >= couponBrand.mGmtEnd * 1000L) {
            mRlCouponContainer.setVisibility(View.GONE);
            return;
        }
        String couponPrice = ScreenUtils.formatPrice(couponBrand.mDenominations, 100);
        // Stored for the claim request sent from onClick or after a share.
        mCouponId = couponBrand.mCouponId;
        mRlCouponContainer.setVisibility(View.VISIBLE);

        if (couponPrice != null && couponPrice.length() > 1) {
            mTvCouponPrice.setText(couponPrice + "");
        } else {
            mTvCouponPrice.setText(couponPrice + "");
        }
        mTvCouponCount.setText(couponPrice);

        // Widths exist only after layout, so they are read in a posted task: the open and closed
        // widths drive the slide, and the frame becomes the open width plus 44dp.
        mLlCouponOpen.post(new Runnable() {
            @Override
            public void run() {
                int coutWidth = mLlCouponOpen.getWidth();
                mCouponCoutWidth = coutWidth;
                int priceWidth = mLlCouponClose.getWidth();
                mCounponPriceWidth = priceWidth;
                mLlCouponOut.getLayoutParams().width = coutWidth + mDp44;
                mLlCouponOut.requestLayout();
                mLlCouponOut.invalidate();
            }
        });

        if (couponBrand.mNeedShare == 1) {
            mTvIsShare.setText("");
        } else {
            mTvIsShare.setText("");
        }

        // The share rule is copied for the next coupon tap; existing share info is kept when this
        // coupon has none.
        this.mNeedShare = couponBrand.mNeedShare;
        if (couponBrand.mBrandShareInfo != null) {
            mBrandShareInfo = couponBrand.mBrandShareInfo;
        }

    }

    /**
     * Guests go to login. Otherwise marks the share as a coupon share, so a successful
     * ShareResultEvent sends the claim, and shows the dialog with a header built from share info
     * when available.
     */
    public void showBrandShareDialog() {

        if (!AccountManager.isLoggedIn()) {
            BrandNavigator.requireLogin(this);
        } else {
            mShareContent = SHARE_COUPUN;
            mAddCollectContent = SHARE_AND_ADD;
            shareHeaderView = LayoutInflater
                    .from(AppGlobals.getApplication()).inflate(
                            R.layout.martshow_header_brand_share_dialog, null);
            TextView mShareTitle = (TextView) shareHeaderView.findViewById(R.id.tv_share_title);
            TextView mShareTitleOne = (TextView) shareHeaderView.findViewById(R.id.tv_share_title_two);
            if (mBrandShareInfo != null) {
                mShareTitle.setText(mBrandShareInfo.mShareMainText);
                mShareTitleOne.setText(mBrandShareInfo.mShareSubText);
                showShareDialogWithHeader(this, mBrandShareInfo.mShareChannel, shareHeaderView);

            } else {
                showShareDialog(this, null);
            }
        }

    }

    public void onEventMainThread(ShareResultEvent event) {
        // Acts on the share result only while the pref flag is 0, as set in onResume: a successful
        // coupon share (code 0) sends the claim, unless one is running, and collects the brand.
        // With any other flag value a successful share only hides the coupon widget.
        if (PrefUtils.getInt(AppGlobals.getApplication(), "activity_name", 0) == 0) {

            if (mShareContent == SHARE_COUPUN && event.code == 0) {
                if (mGetCouponBrandRequest != null && !mGetCouponBrandRequest.isFinished) {
                    return;
                }
                CouponBrandCache.removeExpiredCoupons(AppGlobals.getApplication());
                showLoadingDialog();
                mGetCouponBrandRequest = new GetCouponBrandRequest();
                mGetCouponBrandRequest.setEventId(mEventId);
                mGetCouponBrandRequest.setCouponId(mCouponId);
                mGetCouponBrandRequest.setSource("martshow");
                mGetCouponBrandRequest.setRequestListener(mGetCouponBrandRequestListener);
                addRequestToQueue(mGetCouponBrandRequest);
                mCollectionHelper.addCollection(mEventId, mBrandId);
            }
        } else if( event.code==0){
            mRlCouponContainer.setVisibility(View.GONE);
        }


    }

    private GetCouponBrandRequest mGetCouponBrandRequest;
    private RequestListener<BrandCouponGetModel> mGetCouponBrandRequestListener = new RequestListener<BrandCouponGetModel>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(BrandCouponGetModel result) {
            CouponBrand couponBrand = new CouponBrand();
            // Parses the coupon JSON; with both ids set it is cached under this sale's end time,
            // so later refreshes find it through handleCoupon. An empty body leaves a blank
            // CouponBrand.
            if (!TextUtils.isEmpty(result.data)) {
                couponBrand = JsonUtils.fromJsonClass(result.data, CouponBrand.class);
                if (couponBrand.mCouponId != 0 && couponBrand.mEventId != 0) {
                    couponBrand.mGmtEnd = mGmtEnd;
                    CouponBrandCache.saveCouponBrand(AppGlobals.getApplication(), couponBrand);
                }
            }

            if (couponBrand.mNeedShare == 1) {
                mTvIsShare.setText("");
            } else {
                mTvIsShare.setText("");
            }
            // Success or failure dialog chosen from the result flag.
            showCouponBrandDialog(result, couponBrand);

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    private GetMartShowPromotionRequest mGetMartShowPromotionRequest;
    private RequestListener<MartItemList> mGetMartShowPromotionRequestListener = new RequestListener<MartItemList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(MartItemList list) {
            // Errors and responses without a coupon are ignored, leaving the widget hidden.
            if (list != null && list.mCoupon != null) {
                initCoupon(list.mCoupon);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    private void showCouponBrandDialog(BrandCouponGetModel getModel, CouponBrand couponBrand) {
        // Success opens the success dialog. Failure hides the widget and shows the server message:
        // with one button, or, when mAlreadyReceive is 1, with two buttons, the right one opening
        // the coupon page.
        if (getModel.success) {
            AnalyticsUtils.onEvent("kMartshowCouponSuccess");

            createBrandCouponSuccessDialog(couponBrand);

        } else {
            mRlCouponContainer.setVisibility(View.GONE);
            if (getModel.mAlreadyReceive != 1) {
                SingleButtonModel model = new SingleButtonModel();
                model.mDialogTitle = getModel.message;
                model.mStrBottomButton = "";
                Dialog dialog = new SingleButtonDialog().createDialog(this, model);
                dialog.show();
            } else {
                SingleButtonModel model = new SingleButtonModel();
                model.mDialogTitle = getModel.message;
                model.mIsDoubleButton = true;
                model.mStrLeftButton = "";
                model.mStrRightButton = "";
                SingleButtonDialog couponDialog = new SingleButtonDialog();
                final Dialog dialog = couponDialog.createDialog(this, model);
                couponDialog.leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                couponDialog.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserNavigator.openCouponPage(BrandActivity.this);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        }
    }

    private CheckCouponBrandRequest mCheckCouponBrandRequest;
    private RequestListener<CommonData> mCheckCouponBrandRequestListener = new RequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData data) {
            // Reads the cached coupon again; isShow takes the server answer and is saved, so a
            // false answer stops future rechecks in handleCoupon.
            CouponBrand couponBrand = CouponBrandCache.getValidCouponBrand(AppGlobals.getApplication(), mEventId);
            if (couponBrand == null) return;
            couponBrand.isShow = data.success;
            if (data != null && data.success) {
                // A usable coupon slides the small strip in, then out again after 3.5 seconds.
                addAnimation(mRlShowCouponContainer, true, mDp44);
                String couponPrice = ScreenUtils.formatPrice(couponBrand.mDenominations, 100);
                mTvShowCouponPrice.setText(couponPrice);
                mTvShowCouponMartTitle.setText(couponBrand.mMartshowTitle);
                mRlShowCouponContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addAnimation(mRlShowCouponContainer, false, mDp44);
                    }
                }, 3500);
            }
            CouponBrandCache.saveCouponBrand(BrandActivity.this, couponBrand);
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {
        }
    };

    public void createBrandCouponSuccessDialog(CouponBrand couponBrand) {
        // Hides the widget, then builds a dimmed dialog with the first share success text and,
        // when present, the second; it closes after 4 seconds, on the button or on an outside tap.
        mRlCouponContainer.setVisibility(View.GONE);
        mShareSuccessDialog = new Dialog(this, R.style.dialog_dim);
        View layout = LayoutInflater.from(this).inflate(R.layout.martshow_dialog_brand_share_success, null);
        Button btnSuccess = (Button) layout.findViewById(R.id.btn_share_success);
        TextView tv_share_success_content = (TextView) layout.findViewById(R.id.tv_share_success_content);
        TextView tv_share_success_content_one = (TextView) layout.findViewById(R.id.tv_share_success_content_one);
        TextView tv_share_success_coupon_price = (TextView) layout.findViewById(R.id.tv_share_success_coupon_price);
        String couponPrice = ScreenUtils.formatPrice(couponBrand.mDenominations, 100) + "";

        if (mBrandShareInfo != null && mBrandShareInfo.mShareSuccessText != null) {
            List<String> list = mBrandShareInfo.mShareSuccessText;
            if (list != null && list.size() > 0) {
                tv_share_success_content.setText(list.get(0));
                if (list.size() > 1) {
                    tv_share_success_content_one.setText(list.get(1));
                    tv_share_success_content_one.setVisibility(View.VISIBLE);
                } else {
                    tv_share_success_content_one.setVisibility(View.INVISIBLE);
                }
            }
        }

        tv_share_success_coupon_price.setText(couponPrice);
        tv_share_success_coupon_price.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShareSuccessDialog.isShowing()) {
                    mShareSuccessDialog.dismiss();
                }
            }
        }, 4000);
        btnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareSuccessDialog.isShowing()) {
                    mShareSuccessDialog.dismiss();
                }
            }
        });
        mShareSuccessDialog.setContentView(layout);
        mShareSuccessDialog.setCanceledOnTouchOutside(true);
        mShareSuccessDialog.show();
    }

    private Dialog mShareSuccessDialog;

    /**
     * Animates translationY over 500ms: add moves from y to 0 (slide in), otherwise from 0 to y
     * (slide out); with y of 44dp, a slide-in sits at 22dp halfway.
     */
    private void addAnimation(final View target, final boolean add, final float y) {
        ValueAnimator mAnimatorShowCoupon = ValueAnimator.ofFloat(0, 1).setDuration(500);
        mAnimatorShowCoupon.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (add) {

                    target.setTranslationY((1 - value) * y);
                } else {
                    target.setTranslationY(value * y);
                }
            }
        });
        mAnimatorShowCoupon.start();

    }

    /**
     * @op true 为打开  false 为关闭
     */
    private void showOpenAnimation(final boolean op) {
        // Ignored while mState is 0 (animating) or when the target is already showing: for
        // opening, the close layout already at alpha 0; for collapsing, the open layout already at
        // 0.
        if (mState == 0) {
            return;
        }
        if (op ? (mLlCouponClose.getAlpha() == 0) : mLlCouponOpen.getAlpha() == 0) {
            return;
        }
        // Over 400ms the frame slides by the width difference, the open layout's right edge moves,
        // the arrow turns half a turn and the layouts cross-fade; collapsing with widths 200 and
        // 80 moves the frame 120px left.
        ValueAnimator open = ValueAnimator.ofFloat(0, 1).setDuration(400);
        mState = 0;
        // Captured once so each frame computes the edge from the same starting value.
        mRight = mLlCouponOpen.getRight();
        open.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (op) {
                    mLlCouponOut.setTranslationX((mCouponCoutWidth - mCounponPriceWidth) * (value - 1));
                    mLlCouponOpen.setRight((int) (mRight + (mCouponCoutWidth - mCounponPriceWidth) * value));
                    mIvArrow.setRotation(180 * (value - 1));
                    // Alpha doubles the progress so the fade ends halfway: value 0.25 gives 0.5,
                    // value 0.5 and beyond give 1.
                    float alpha = value * 2;
                    if (alpha >= 1) {
                        alpha = 1;
                    }
                    mLlCouponOpen.setAlpha(alpha);
                    mLlCouponClose.setAlpha(1 - alpha);
                    if (value == 1) {
                        mState = 1;
                    }
                } else {
                    mLlCouponOut.setTranslationX(-((mCouponCoutWidth - mCounponPriceWidth) * value));
                    mLlCouponOpen.setRight((int) (mRight - (mCouponCoutWidth - mCounponPriceWidth) * value));
                    mIvArrow.setRotation(-180 * (value));
                    // The mirror fade: value 0.25 gives 0.5, and from 0.5 on the open layout is
                    // fully transparent.
                    float alpha = 1 - (value * 2);
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    mLlCouponOpen.setAlpha(alpha);
                    mLlCouponClose.setAlpha(1 - alpha);
                    if (value == 1) {
                        mState = 2;
                    }
                }

            }
        });
        open.start();
    }

    /**
     * The footer is added once and kept; its container stays hidden until onLoadFoot shows
     * recommendations.
     */
    public void initFoot() {
        mFootView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.martshow_layout_martshow_recommon, null);
        mFootContainer = mFootView.findViewById(R.id.ll_foot_container);
        mLlRecommend = (LinearLayout) mFootView.findViewById(R.id.ll_recommed_contain);
        mFootContainer.setVisibility(View.GONE);
        TextView mFootTitle = (TextView) mFootView.findViewById(R.id.tv_foot_title);
        mFootTitle.setText("");
        mListView.addFooterView(mFootView);

    }

}
