/*
 * Shows one overseas brand event as a paged item list with a header (brand info, tip row, inline
 * sort panel), a pinned copy of the sort panel that appears once the list scrolls past the header,
 * and a footer holding either recommended-brand fragments or a slogan image. onCreate reads the
 * intent extras, builds the views and queues the first page request. Its success listener fills
 * mData, stores the category and size filter data and the event ids, and only then builds the
 * filter popup and the back-to-top button. Sort taps and the popup's Done button change mSort,
 * catId and vids and request page 1 again, while auto load-more asks for mCurrentPage + 1 with the
 * same parameters. Only one request runs at a time, tracked in mGetBrandItemRequest.
 */
package com.valsaro.minebex.oversea.activitys;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.adapter.MartShowAdapter2;
import com.valsaro.minebex.oversea.fragment.OverseaBrandRecommendFragment;
import com.valsaro.minebex.oversea.model.OverSeaMartShowList;
import com.valsaro.minebex.oversea.model.OverseaBrandCat;
import com.valsaro.minebex.oversea.model.OverseaBrandItemList;
import com.valsaro.minebex.oversea.model.OverseaRacommendData;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.request.GetOverseaBrandItemRequest;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnExtraTouchListener so the inner list's touch handling can call onShowTopBar and
 * onHideTopBar, which slide the pinned sort panel in and out.
 */
public class OverseaBrandActivity extends BaseSwipeBackActivity implements AutoLoadMoreListView.OnExtraTouchListener {

    /**
     * Values of mSortConfigStatus. sortBy reads the status before the price click handler flips
     * it, so the status names the direction the current price tap requests, and after the flip the
     * direction the next tap will request.
     */
    private static final int SORT_ASC = 1;
    private static final int SORT_DESC = 2;
    /**
     * Read from the "cent" extra; the header is pre-filled from the extra data (initAdvance) only
     * when this is above zero and mMainImg is non-empty.
     */
    protected float cent;

    /**
     * Parsed from the "mid" extra only when it is all digits, otherwise left at 0; sent as mid on
     * every page request and used in page analytics and the share link.
     */
    @AnalyseKey(key = "event_id")
    protected int mBid;
    /**
     * 顶部专题id
     */
    protected int mIid;

    /**
     * Brand display fields first filled from the optional oversea_info extra, so initAdvance can
     * draw the header before the network answers; a successful first page overwrites mDesc,
     * mCountryName and mBrand.
     */
    protected String mLogo;
    protected String mCircleIcon;
    protected String mCountryName;
    protected String mMainImg;
    protected String mDesc;
    protected String mBrand;
    protected String mCat;
    /**
     * Taken from the "router_target" extra in initAnalyse and passed to each recommend fragment.
     */
    private String mRouter;

    EmptyView mEmptyView;
    AutoLoadMoreListView mListView;

    /**
     * Last page loaded: a first-page success sets it to 1 and each load-more success adds one, so
     * onMore always asks for the page after it.
     */
    int mCurrentPage;

    /**
     * Total item count from the last first-page response; drives the footer-reached estimate in
     * onScroll, the minimum of 3 in hideTopBar and the back-to-top button.
     */
    int mCount;

    /**
     * Shares the mData list, so every change to mData must be followed by notifyDataSetChanged.
     */
    MartShowAdapter2 mOverseaBrandAdapter;

    /**
     * The inner ListView of the pull-to-refresh wrapper; all headers and the footer are added to
     * it, so its header count offsets item positions.
     */
    protected AutoLoadMoreListView.LoadMoreListView mLoadMoreListview;

    ImageView mCountryIcon;
    TextView mTvBrandName;
    TextView mTvdeliveryInfo;
    ImageView mIvLogo;
    ProgressBar progressBar;

    private ImageView mIvCollection;
    private TextView mTvCollection;
    private LinearLayout mLlCollection;

    TextView mTvPromotion;
    /**
     * Promotion text from the response, appended to the share title when non-empty.
     */
    String mPromotion;

    TextView mTvHeaderTip;
    ImageView mIvHeaderTip;
    /**
     * Size-section heading taken from the first category of the response and shown in the filter
     * popup when non-empty.
     */
    String mSizeLabel;

    TextView mTvRecommendTip;
    ImageView mIvRecommendTip;

    private View mFootView;
    private ImageView mFootSlogan;
    public String mBrandName;

    /**
     * mFilterSortPanel is the sort panel scrolled inside the list as its last header; mSortPanel
     * is the copy pinned in the activity layout. Both click handlers update the highlight of both
     * so they stay in step.
     */
    View mFilterSortPanel;
    View mSortPanel;

    private View mImgSortFilterOut;
    private ImageView ivSortPriceAsc;
    private ImageView ivSortPriceDesc;
    private ImageView mIvSortPriceAscOut;
    private ImageView mIvSortPriceDescOut;

    private View mImgSortFilter;

    /**
     * Index 0 is hot, 1 is price and 2 is sold count, in both lists; the index also selects the
     * sort value from OverSeaMartShowList.SORT_VALUES.
     */
    private List<View> mSortByViewsOut;

    private List<View> mSortByViews;
    private LinearLayout mLlFilterViewOut;
    private TextView mTvFilterOut;

    private View vFilterSell;
    private TextView tvFilter;

    private View mPopupWindowView;

    public PopupWindow popupWindow;
    public MeasuredGridView categoryGrid;
    private GridAdapter catGridAdapter;
    public MeasuredGridView sizeGrid;
    private GridAdapter sizeGridAdapter;

    public Button btnReset;
    public Button btnDone;

    private View sizeContainer;

    /**
     * Categories from the response. selectedCategoryPosition and selectedSizes hold the pending
     * choice in the popup; catId and vids hold what is sent and are set only when Done is pressed.
     */
    List<OverseaBrandCat> mBrandCatList;
    private List<OverseaBrandCat.Size> mSizeList;
    /**
     * Chosen size vids; the value 0 means all sizes and, when present, is always the only element.
     */
    private ArrayList<Integer> selectedSizes;
    private int catId;
    private List<Integer> vids;
    private int selectedCategoryPosition = 0;

    /**
     * Copied from mHasMore of each response; it gates the load-more helper and decides in
     * onLoadFoot whether the footer is shown.
     */
    boolean mCanLoadMore;

    /**
     * Rotate the filter arrow to -180 degrees and back about its centre in 300 ms; fillAfter keeps
     * the arrow at the end angle between the two.
     */
    private RotateAnimation mAnimationRotate;
    private RotateAnimation mAnimationRotateBack;
    private LinearLayout mLlBrandRecommend;

    /**
     * The request in flight, if any; onRefresh and onMore start nothing while it is not finished,
     * so page and sort requests never overlap.
     */
    private GetOverseaBrandItemRequest mGetBrandItemRequest;
    protected int mEventId;
    protected int mBrandId;

    /**
     * Lowest price from the response, passed with 100 to formatPrice for the share text and
     * skipped there when 0.
     */
    protected int mPrice;
    protected String mTitle;

    protected BackToTopButton mBackTop;

    private OverseaGuidance mOverseaGuidance;

    List<OverseaRacommendData> mRecommendShows = new ArrayList<>();
    List<OverseaMartShow> mData = new ArrayList<>();
    /**
     * Cleared after the first response that carries both ids, so the default analytics tab is set
     * once.
     */
    boolean mIsFirstRequst = true;

    private static final int SORT_NORMAL = 3;
    private static final int GRIDADAPTER_TPPE_CATEGORY = 1;
    private static final int GRIDADAPTER_TPPE_SIZE = 2;
    /**
     * Starts at ascending, so the first price tap requests price_asc.
     */
    private int mSortConfigStatus = SORT_ASC;
    /**
     * Sort value sent with each request; sortBy replaces a price tap with price_asc, price_desc or
     * hot, so it never holds the plain value price.
     */
    protected String mSort = "hot";

    /**
     * Set once the scroll estimate in onScroll reaches the last item and never cleared in this
     * class; onPause sends the recommend exposure event only when it is set.
     */
    private boolean mFooterAppear = false;

    @Override
    public void onBackPressed() {
        // If the superclass back handling throws IllegalStateException, the activity is finished
        // directly so the back press still closes the screen.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, which checks mMainImg and cent from it; the first
        // request is queued before initAnalyse creates mShowListener, which the success path later
        // uses through setAnaylseParams.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_activity_martshow);
        initData();
        initView();
        onRefresh();
        initAnalyse();
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extra may be stored as a number or a string, so it is turned into text before
        // parsing; e.g. 123 or "123" gives 123, while "12a" is skipped and mBid stays 0.
        if (isDigitsOnly(bundle.get("mid"))) {
            mBid = Integer.parseInt("" + bundle.get("mid"));
        }
        if (isDigitsOnly(bundle.get("topId"))) {
            mIid = Integer.parseInt("" + bundle.get("topId"));
        }
        if (bundle != null && bundle.get("oversea_info") != null && bundle.get("oversea_info") instanceof OverseaMartShow) {
            OverseaMartShow martShow = (OverseaMartShow) bundle.get("oversea_info");
            mCountryName = martShow.mCountryName;
            mDesc = martShow.mDesc;
            mMainImg = martShow.mMainImg;
            mCircleIcon = martShow.mCountryCircleIcon;
            mLogo = martShow.mLogo;
            mBrand = martShow.mBrand;
            // An absent category becomes the empty string so later users never see null.
            mCat = martShow.cat == null ? "" : martShow.cat;
        }
        cent = intent.getFloatExtra("cent", 0);

        mAnimationRotate = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationRotate.setFillAfter(true);
        mAnimationRotate.setDuration(300);
        mAnimationRotateBack = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationRotateBack.setFillAfter(true);
        mAnimationRotateBack.setDuration(300);
    }

    /**
     * The empty check is needed because TextUtils.isDigitsOnly returns true for an empty string; a
     * sign such as in "-5" makes it false.
     */
    public boolean isDigitsOnly(Object obj) {
        return obj != null && !TextUtils.isEmpty(obj.toString()) && TextUtils.isDigitsOnly(obj.toString());
    }

    private void initView() {

        mListView = (AutoLoadMoreListView) findViewById(R.id.oversea_martshow_listview);
        mOverseaBrandAdapter = new MartShowAdapter2(this, mData);
        mListView.setAdapter(mOverseaBrandAdapter);

        // Headers and the footer go on this inner list rather than on the pull-to-refresh wrapper.
        mLoadMoreListview = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();

        mLoadMoreListview.setOnExtraTouchListener(this);

        // Pull-to-refresh reloads page 1 without the loading dialog, since the pull indicator
        // already shows progress.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                OverseaBrandActivity.this.onRefresh();
            }
        });
        // The list asks canLoadMore before triggering onMore, so no further page is requested once
        // a response said there are no more.
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                OverseaBrandActivity.this.onMore();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mListView != null && mOverseaBrandAdapter != null) {
                    int headerViewsCount = mLoadMoreListview.getHeaderViewsCount();
                    if (firstVisibleItem >= headerViewsCount - 1) {
                        if (!mSortPanel.isShown()) {
                            mSortPanel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (firstVisibleItem < headerViewsCount) {
                            showTopBar();
                        }
                        mSortPanel.setVisibility(View.GONE);
                    }
                    // Estimates whether the end of the list is on screen. Example: mCount 20 and 4
                    // headers; first visible 12 with 3 visible gives 8*2+3 = 19, not yet, while
                    // first visible 13 gives 9*2+3 = 21, which sets mFooterAppear.
                    if (mCount != 0) {
                        int actualCount = firstVisibleItem - headerViewsCount;
                        if ((actualCount << 1) + visibleItemCount >= mCount) {
                            mFooterAppear = true;
                        }
                    }
                }
            }
        });

        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view stays in its fetching state until the first response hides it or shows an
        // error.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.resetAsFetching();

        progressBar = (ProgressBar) findViewById(R.id.oversea_info_pb);
        progressBar.setVisibility(View.GONE);

        View headView = LayoutInflater.from(this).inflate(R.layout.oversea_new_brand_info, null);
        mCountryIcon = headView.findViewById(R.id.iv_country_icon);
        mTvBrandName = headView.findViewById(R.id.tv_brand_title);
        mTvdeliveryInfo =  headView.findViewById(R.id.tv_delivery_tip);
        mIvLogo = headView.findViewById(R.id.iv_brand_logo);
        mIvCollection = headView.findViewById(R.id.iv_collection);
        mTvCollection = headView.findViewById(R.id.tv_collection);
        mTvPromotion = headView.findViewById(R.id.tv_promotion);
        mLlCollection = headView.findViewById(R.id.ll_collection);
        // The same area toggles: with isCollected at 0 it adds a collection, otherwise it removes
        // it; the callbacks update the flag and the label.
        mLlCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCollected == 0) {
                    addCollection();
                } else {
                    delCollection();
                }
            }
        });

        mLoadMoreListview.addHeaderView(headView);

        // An 8 dp spacer is added as its own header between the brand info and the tip row.
        View split = new View(this);
        split.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OverseaUiUtils.dpToPx(8)));
        mLoadMoreListview.addHeaderView(split);

        View headerTipView = LayoutInflater.from(this).inflate(R.layout.oversea_header_brand_tip, null);
        mIvHeaderTip = headerTipView.findViewById(R.id.iv_brand_tip);
        mTvHeaderTip = headerTipView.findViewById(R.id.tv_brand_tip);
        // The tip row is inflated without a parent, so its 41 dp height has to be set here as list
        // layout params.
        headerTipView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, OverseaUiUtils.dpToPx(41)));
        mLoadMoreListview.addHeaderView(headerTipView);

        mFilterSortPanel = getLayoutInflater().inflate(R.layout.oversea_brand_sort_panel, null);
        mImgSortFilter = mFilterSortPanel.findViewById(R.id.img_sort_filter);

        ivSortPriceAsc = mFilterSortPanel.findViewById(R.id.img_sort_asc_price);
        ivSortPriceDesc = mFilterSortPanel.findViewById(R.id.img_sort_desc_price);
        vFilterSell = mFilterSortPanel.findViewById(R.id.ll_sort_filter);
        // Taps on the inline panel, including its filter cell, go to normalSortClickListener; the
        // pinned panel uses sortClickListener.
        vFilterSell.setOnClickListener(normalSortClickListener);

        mSortByViews = new ArrayList<>(3);
        mSortByViews.add(mFilterSortPanel.findViewById(R.id.ll_sort_hot));
        mSortByViews.add(mFilterSortPanel.findViewById(R.id.ll_sort_price));
        mSortByViews.add(mFilterSortPanel.findViewById(R.id.ll_sort_sold_num));
        tvFilter = mFilterSortPanel.findViewById(R.id.tv_sort_filter);

        // Hot is highlighted on both panels at start to match the initial mSort value of hot.
        mSortByViews.get(0).setSelected(true);
        for (View v : mSortByViews) {
            v.setOnClickListener(normalSortClickListener);
        }
        mLoadMoreListview.addHeaderView(mFilterSortPanel);

        initOutPanel();

        if (!TextUtils.isEmpty(mMainImg) && cent > 0) {
            initAdvance();
        }
        initFoot();
    }

    /**
     * Finds the same ids inside the pinned panel; its cells use sortClickListener, which also
     * scrolls the list and opens the popup through showPopwindow.
     */
    private void initOutPanel() {
        mSortPanel = findViewById(R.id.ll_sort);
        mSortByViewsOut = new ArrayList<>(3);
        mSortByViewsOut.add(mSortPanel.findViewById(R.id.ll_sort_hot));
        mSortByViewsOut.add(mSortPanel.findViewById(R.id.ll_sort_price));
        mSortByViewsOut.add(mSortPanel.findViewById(R.id.ll_sort_sold_num));
        mIvSortPriceAscOut = (ImageView) mSortPanel.findViewById(R.id.img_sort_asc_price);
        mIvSortPriceDescOut = (ImageView) mSortPanel.findViewById(R.id.img_sort_desc_price);
        mLlFilterViewOut = (LinearLayout) mSortPanel.findViewById(R.id.ll_sort_filter);
        mLlFilterViewOut.setOnClickListener(sortClickListener);
        mTvFilterOut = (TextView) mSortPanel.findViewById(R.id.tv_sort_filter);
        mImgSortFilterOut = mSortPanel.findViewById(R.id.img_sort_filter);
        mSortByViewsOut.get(0).setSelected(true);
        for (View v : mSortByViewsOut) {
            v.setOnClickListener(sortClickListener);
        }
    }

    /**
     * Returns false and does nothing when the same non-price sort is tapped again; price always
     * proceeds because mSort then holds price_asc or price_desc. Example: with status ascending a
     * price tap sets mSort to price_asc and reloads page 1 with the loading dialog; the true
     * result tells the caller to move the highlight.
     */
    private boolean sortBy(String sortType) {
        if (!TextUtils.equals("price", mSort) && TextUtils.equals(sortType, mSort)) {
            return false;
        }

        if (TextUtils.equals("price", sortType)) {
            if (mSortConfigStatus == SORT_ASC) {
                sortType = "price_asc";
            } else if (mSortConfigStatus == SORT_DESC) {
                sortType = "price_desc";
            } else if (mSortConfigStatus == SORT_NORMAL) {
                sortType = "hot";
            }
        }
        mSort = sortType;

        onRefresh(true);
        return true;
    }

    /**
     * Refuses with a toast when there are no categories; the popup is only built after a
     * successful first page, which also fills mBrandCatList. The arrows rotate on each call even
     * if the popup is already showing.
     */
    private void showPopwindow() {

        if (mBrandCatList == null || mBrandCatList.size() == 0) {
            ToastUtils.showShortToast("没有筛选信息");
            return;
        }

        mImgSortFilter.startAnimation(mAnimationRotate);
        mImgSortFilterOut.startAnimation(mAnimationRotate);

        if (!popupWindow.isShowing()) {
            tvFilter.setSelected(true);
            mTvFilterOut.setSelected(true);
            mPopupWindowView.requestFocusFromTouch();
            PopupWindowUtils.showAsDropDown(this, popupWindow, mSortPanel);
        }
    }

    /**
     * The footer is shown only when no further page exists. With recommendations it adds one
     * fragment per entry, once per activity thanks to mIsShowRecommend; without them it shows the
     * slogan image instead.
     */
    protected void onLoadFoot() {
        if (!mCanLoadMore) {
            mFootView.setVisibility(View.VISIBLE);
            if (mRecommendShows != null && mRecommendShows.size() > 0) {
                mLlBrandRecommend.setVisibility(View.VISIBLE);
                mFootSlogan.setVisibility(View.GONE);
                if (mIsShowRecommend) {
                    return;
                }
                for (OverseaRacommendData data : mRecommendShows) {
                    OverseaBrandRecommendFragment fragment = new OverseaBrandRecommendFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("theme_band_list", GsonUtils.toJson3(data));
                    bundle.putInt("brand_id", mEventId);
                    bundle.putString("brand_router", mRouter);
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.ll_brand_recommend, fragment);
                    fragmentTransaction.commit();
                }
                mIsShowRecommend = true;
            } else {
                mLlBrandRecommend.setVisibility(View.GONE);
                mFootSlogan.setVisibility(View.VISIBLE);
                int mScreenWidth = OverseaUiUtils.getScreenWidth(AppGlobals.getApplication());
                // The guidance comes from ConfigManager when available; otherwise a default is
                // built whose size is the screen width at a 750:300 ratio.
                if (mOverseaGuidance == null) {
                    if (ConfigManager.getInstance().getOverseaGuidances() != null) {
                        mOverseaGuidance = ConfigManager.getInstance().getOverseaGuidances();
                    } else {
                        mOverseaGuidance = new OverseaGuidance();
                        mOverseaGuidance.mImg = "";
                        mOverseaGuidance.mWidth = mScreenWidth;
                        mOverseaGuidance.mHeight = mScreenWidth * 300 / 750;
                    }
                }

                // The slogan is sized and loaded only while it has no image, so later footer
                // updates do not reload it.
                if (mFootSlogan.getDrawable() == null) {
                    int mImgSloganHeight = 0;
                    // Height keeps the guidance aspect ratio: a 1080 px screen with a 750 x 300
                    // guidance gives 1080*300/750 = 432 px; a zero width or height falls back to a
                    // 750:305 ratio, 439 px for the same screen.
                    if (mOverseaGuidance != null && 0 != mOverseaGuidance.mHeight && 0 != mOverseaGuidance.mWidth) {
                        mImgSloganHeight = mScreenWidth * mOverseaGuidance.mHeight / mOverseaGuidance.mWidth;
                    } else {
                        mImgSloganHeight = mScreenWidth * 305 / 750;
                    }
                    mFootSlogan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OverseaNavigator.openWebView(OverseaBrandActivity.this, mOverseaGuidance.mUrl);
                        }
                    });
                    // 49 dp is added to the height and used again as bottom padding, so the image
                    // keeps its computed height with empty space below it.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                           mImgSloganHeight + OverseaUiUtils.dpToPx(49));
                    mFootSlogan.setLayoutParams(layoutParams);
                    mFootSlogan.setScaleType(ImageView.ScaleType.FIT_XY);
                    mFootSlogan.setPadding(0, 0, 0, OverseaUiUtils.dpToPx(49));
                    ImageRequest imageRequest = ImageLoader.with(OverseaBrandActivity.this).load(mOverseaGuidance.mImg);
                    imageRequest.loadListener = new ImageLoadListener() {
                        @Override
                        public void onLoadStarted(View view) {
                        }

                        @Override
                        public void onLoadFailed(View view, String s, String s1) {
                            // A failed load or a result that is not a Bitmap shows the bundled
                            // slogan drawable instead.
                            mFootSlogan.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
                        }

                        @Override
                        public void onLoadSuccessed(View view, String s, Object o) {
                            if (o != null && o instanceof Bitmap) {
                                mFootSlogan.setImageBitmap((Bitmap) o);
                            } else {
                                mFootSlogan.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
                            }

                        }
                    };
                    imageRequest.fetch();
                }
            }
        } else {
            mFootView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every successful first page but builds the popup only once, on the first call.
     */
    final void initPopupWindowView() {

        if (mPopupWindowView != null) {
            return;
        }

        mPopupWindowView = LayoutInflater.from(this).inflate(R.layout.oversea_brand_filter, null);
        sizeContainer = mPopupWindowView.findViewById(R.id.ll_brand_filter_size);


        if (mBrandCatList == null) {
            mBrandCatList = new ArrayList<OverseaBrandCat>();
        }

        // Seeds the size choice with 0, meaning all sizes.
        if (selectedSizes == null) {
            selectedSizes = new ArrayList<>();
            selectedSizes.add(0);
        }

        // At this point sizeGridAdapter does not exist yet, so resetSizes only picks mSizeList and
        // sets the size section's visibility; the size adapter below is created with that list.
        resetSizes();


        // -1 for width and height is MATCH_PARENT, so the popup with its translucent background
        // covers the screen.
        popupWindow = new PopupWindow(mPopupWindowView, -1, -1);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WindowAnimation);
        // 添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // While a category filter is applied the filter label stays highlighted and the
                // arrow keeps its rotation; otherwise both panels' arrows rotate back and the
                // labels clear.
                if (catId != 0) {
                    tvFilter.setSelected(true);
                    mTvFilterOut.setSelected(true);
                } else {
                    mImgSortFilter.startAnimation(mAnimationRotateBack);
                    mImgSortFilterOut.startAnimation(mAnimationRotateBack);
                    tvFilter.setSelected(false);
                    mTvFilterOut.setSelected(false);

                }
            }
        });

        ColorDrawable cd = new ColorDrawable(this.getResources().getColor(R.color.bg_bigbrand_black_40));
        popupWindow.setBackgroundDrawable(cd);

        categoryGrid = (MeasuredGridView) mPopupWindowView.findViewById(R.id.grid_brand_filter_category);
        sizeGrid = (MeasuredGridView) mPopupWindowView.findViewById(R.id.grid_brand_filter_size);

        catGridAdapter = new GridAdapter(this, mBrandCatList, GRIDADAPTER_TPPE_CATEGORY);
        sizeGridAdapter = new GridAdapter(this, mSizeList, GRIDADAPTER_TPPE_SIZE);
        categoryGrid.setAdapter(catGridAdapter);
        sizeGrid.setAdapter(sizeGridAdapter);
        if (!TextUtils.isEmpty(mSizeLabel)) {
            ((TextView) mPopupWindowView.findViewById(R.id.tv_brand_filter_list_item)).setText(mSizeLabel);
        }


        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores taps beyond the category list, which can differ from the list the
                // adapter was built with.
                if (i >= mBrandCatList.size()) {
                    return;
                }
                // Tapping the category already chosen keeps the size choice; a new category logs
                // the tap and resets the sizes to that category's list with all sizes selected.
                if (selectedCategoryPosition != i) {
                    selectedCategoryPosition = i;
                    mBrandName = mBrandCatList.get(i).mName;
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("name", mBrandName);
                    analyse("筛选项_点击", param);
                    catGridAdapter.notifyDataSetChanged();
                    resetSizes();
                }
            }
        });

        // Example with [0]: tap vid 12 gives [12], tap 15 gives [12, 15], tap 12 again gives [15],
        // tap 15 again empties the list and refills it with [0]; tapping the all-sizes cell (vid
        // 0) gives [0] at any time.
        sizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i >= mSizeList.size()) {
                    return;
                }
                int vid = mSizeList.get(i).vid;
                if (vid == 0) {
                    selectedSizes.clear();
                    selectedSizes.add(vid);
                } else {
                    if (selectedSizes.contains(0)) {
                        // remove(0) removes by index here; this works because 0 is only ever
                        // present as the sole element, so index 0 holds it.
                        selectedSizes.remove(0);
                    }
                    // Boxing vid makes remove take the object overload, removing the value rather
                    // than the element at that index.
                    if (selectedSizes.contains(new Integer(vid))) {
                        selectedSizes.remove(new Integer(vid));
                        if (selectedSizes.size() == 0) {
                            selectedSizes.add(0);
                        }
                    } else {
                        selectedSizes.add(new Integer(vid));
                    }
                }

                sizeGridAdapter.notifyDataSetChanged();
            }
        });

        btnReset = (Button) mPopupWindowView.findViewById(R.id.brand_filter_btn_reset);
        // Resets only the pending choice to the first category and all sizes; nothing is requested
        // until Done.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategoryPosition = 0;
                catGridAdapter.notifyDataSetChanged();

                resetSizes();
            }
        });

        btnDone = (Button) mPopupWindowView.findViewById(R.id.brand_filter_btn_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the pending choice: the category's mCid becomes catId, the chosen sizes
                // become vids, and page 1 is requested with the loading dialog.
                if (selectedCategoryPosition < mBrandCatList.size()) {
                    catId = mBrandCatList.get(selectedCategoryPosition).mCid;
                    vids = selectedSizes;
                    onRefresh(true);

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        mImgSortFilter.startAnimation(mAnimationRotateBack);
                        mImgSortFilterOut.startAnimation(mAnimationRotateBack);
                    }
                }
                analyse("筛选完成按钮_点击");
                // Builds the analytics name from the last tapped category name plus the labels of
                // drawn size cells whose vid is chosen; e.g. category "A" with cells "M" and "L"
                // chosen gives "A,M,L". Only cells the grid has drawn are in sizeHolders.
                String brandName = mBrandName;
                HashMap<Integer, GridAdapter.ViewHolder> sizeHolders = sizeGridAdapter.sizeHolders;
                for (Map.Entry<Integer, GridAdapter.ViewHolder> entry : sizeHolders.entrySet()) {
                    GridAdapter.ViewHolder viewHolder = entry.getValue();
                    int value = viewHolder.value;
                    if (selectedSizes.contains(value)) {
                        brandName += "," + viewHolder.textView.getText();
                    }
                }
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("names", brandName);
                analyse("筛选项_点击", param);
            }
        });
    }

    /**
     * When the index is out of range or there are no categories, mSizeList keeps its previous
     * list. An empty size list makes the section INVISIBLE, which still keeps its space in the
     * layout.
     */
    private void resetSizes() {
        if (mBrandCatList != null && selectedCategoryPosition < mBrandCatList.size()) {
            mSizeList = mBrandCatList.get(selectedCategoryPosition).sizes;
        }
        if (mSizeList != null && mSizeList.size() != 0) {
            sizeContainer.setVisibility(View.VISIBLE);
            // Each switch to a non-empty size list resets the choice to all sizes before the grid
            // is redrawn.
            if (sizeGridAdapter != null) {
                selectedSizes.clear();
                selectedSizes.add(0);
                sizeGridAdapter.items = mSizeList;
                sizeGridAdapter.notifyDataSetChanged();
            }
        } else {
            sizeContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * isShow tracks whether the pinned panel is slid in; isDoing blocks a second slide while one
     * is running, and both animation end and cancel clear it.
     */
    private boolean isShow = true;
    private boolean isDoing = false;

    /**
     * Slides the pinned panel down from its own negative height to 0 over 300 ms; ignored when it
     * is already shown or a slide is running.
     */
    public void showTopBar() {
        if (isShow || isDoing) {
            return;
        }

        isShow = true;
        isDoing = true;

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mSortPanel, "translationY", -mSortPanel.getHeight(), 0.0f)
        );

        animatorSet.setDuration(300).start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isDoing = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isDoing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Slides the pinned panel up by its height over 500 ms, skipped with fewer than 3 items or
     * when the panel is not on screen.
     */
    public void hideTopBar() {
        if (!isShow || isDoing || mCount < 3) {
            return;
        }
        if (!mSortPanel.isShown()) {
            return;
        }
        isShow = false;
        isDoing = true;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mSortPanel, "translationY", 0.0f, -mSortPanel.getHeight())
        );

        animatorSet.setDuration(500).start();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isDoing = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isDoing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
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
     * Draws the header from the intent data before the first response: hides the empty view, hides
     * the inline sort panel until items arrive, and shows the progress bar 80 dp lower so it sits
     * below the header.
     */
    private void initAdvance() {

        mEmptyView.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        mFilterSortPanel.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mCountryName)) {
            mTvdeliveryInfo.setText(String.format("%s直采", mCountryName));
        }
        mTvBrandName.setText(mBrand);
        if (!TextUtils.isEmpty(mCircleIcon)) {
            mCountryIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(mCircleIcon).circleCrop().into(mCountryIcon);
        } else {
            mCountryIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mLogo)) {
            ImageLoader.with(mContext).load(mLogo).into(mIvLogo);
        }

        int topMargin = OverseaUiUtils.dpToPx(OverseaBrandActivity.this, 80);
        progressBar.setPadding(0, topMargin, 0, 0);
    }

    /**
     * Called after each successful first page so the button is attached with the latest mCount.
     */
    final void initBackToTop() {
        mBackTop = (BackToTopButton) findViewById(R.id.back_top);
        mBackTop.attachWithNumber(mListView, 10, mCount, 2);
    }

    /**
     * Sends the recommend exposure event when the screen is left after the end of the list was
     * reached and recommendations exist.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mListView != null && mOverseaBrandAdapter != null && mFooterAppear && null != mRecommendShows && !mRecommendShows.isEmpty()) {
            // Joins event ids with a trailing comma, e.g. 11 and 22 give "11,22," and then
            // "11,22"; the non-empty check above means the comma to trim is always there. recomId
            // is taken from the first entry whose item list is non-empty.
            String ids = "";
            String recomId = "";
            for (OverseaRacommendData data : mRecommendShows) {
                ids = ids + data.mEventId + ",";
                if (TextUtils.isEmpty(recomId) && Conditions.isNonEmpty(data.mOverseaRecomItems) && Conditions.isNonNull(data.mOverseaRecomItems.get(0))) {
                    recomId = data.mOverseaRecomItems.get(0).mRecomId;
                }
            }
            // drop the trailing comma
            ids = ids.substring(0, ids.length() - 1);
            Map<String, Object> param = new HashMap<>();

            param.put("ids", ids);
            param.put("event_id", mEventId);
            param.put("e_name", "专场页面_猜你喜欢_专场列表_曝光");
            param.put("recom_id", recomId);
            param.put("router", "bb/oversea/brandshow");
            AnalyseManager.getAnalyser().trackEvent("list_show", param);
        }

    }

    @Override
    public void pageOnResume() {
        Map<String, Object> map = new HashMap<>();
        // The id is added to the page data only when a valid mid was parsed.
        if (mBid != 0) {
            map.put("id", mBid);
        }
        AnalyseManager.getAnalyser().pageStartWithData(getClass().getSimpleName(), map);
    }


    protected void onRefresh() {
        onRefresh(false);
    }

    /**
     * showUI is true for sort and filter changes, which show the loading dialog, and false for the
     * first load and pull-to-refresh. Always requests page 1, keeping the current sort, category,
     * sizes and top id.
     */
    protected void onRefresh(boolean showUI) {

        if (mGetBrandItemRequest != null && !mGetBrandItemRequest.isFinished) {
            return;
        }

        mGetBrandItemRequest = new GetOverseaBrandItemRequest();

        setRefreshState(true, showUI);

        mGetBrandItemRequest.setPage(1)
                .setMid(mBid)
                .setSort(mSort)
                .setCids(catId)
                .setVids(vids)
                .setRequestListener(listener);

        if (mIid != 0) {
            mGetBrandItemRequest.setTopId(mIid);
        }

        addRequestToQueue(mGetBrandItemRequest);
    }

    /**
     * When a request is still running, the load-more indicator is completed at once so the list
     * does not wait on a request that is not for it.
     */
    protected void onMore() {
        if (mGetBrandItemRequest != null && !mGetBrandItemRequest.isFinished) {
            mListView.onLoadMoreCompleted();
            return;
        }

        mGetBrandItemRequest = new GetOverseaBrandItemRequest();
        mGetBrandItemRequest.setPage(mCurrentPage + 1).setMid(mBid)
                .setSort(mSort)
                .setCids(catId)
                .setVids(vids)
                .setRequestListener(loadMoreListener);

        // setRefreshState(true) becomes (true, false), so a load-more only refreshes the menu and
        // shows no dialog.
        setRefreshState(true);

        if (mIid != 0) {
            mGetBrandItemRequest.setTopId(mIid);
        }

        addRequestToQueue(mGetBrandItemRequest);
    }

    /**
     * showUI is the opposite of isFirstPage: the request listeners' setRefreshState(false) becomes
     * (false, true) and dismisses the loading dialog.
     */
    final void setRefreshState(boolean isFirstPage) {
        setRefreshState(isFirstPage, !isFirstPage);
    }

    private void setRefreshState(boolean isFirstPage, boolean showUI) {
        // Each call refreshes the options menu so the share item follows loadInfoSuccess.
        invalidateOptionsMenu();
        if (showUI) {
            if (isFirstPage) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item (id 1) is offered only after a response carried both an event id and a
        // brand id.
        menu.clear();
        if (loadInfoSuccess) {
            MenuItem shareItem = menu.add(0, 1, 0, R.string.ic_actionbar_menu_share);
            shareItem.setIcon(R.drawable.ic_navibar_share);
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            showShareDialog(this, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collecting sends the event id and brand id through ActionRouter; the result arrives in
     * addCollecationCallback. Removal sends only the brand id.
     */
    private void addCollection() {
        String url = String.format("beibeiaction://minebex/event_collect?collect=true&eventId=%d&brandId=%d", mEventId, mBrandId);

        ActionRouter.route(url, addCollecationCallback);
    }

    private void delCollection() {
        String url = String.format("beibeiaction://minebex/event_collect?collect=false&brandId=%d", mBrandId);

        ActionRouter.route(url, delCollectionCallBack);
    }

    /**
     * Example: country X, description D and price 0 give the text "X直采，D，"; title T with promotion
     * P gives "精选全球购 T，P，全场正品包邮". The image is the first item's picture and the tapped channel is
     * logged.
     */
    @Override
    public void onShareDialogClick(int id) {
        String url = "http://m.shop.example/oversea/oversea-list.html?bid=" + mBid;
        StringBuilder descBuilder = new StringBuilder();
        descBuilder.append(mCountryName).append("直采，");
        if (!TextUtils.isEmpty(mDesc)) {
            descBuilder.append(mDesc).append("，");
        }
        if (mPrice != 0) {
            descBuilder.append(OverseaUiUtils.formatPrice(mPrice, 100)).append("元起！");
        }
        if (mTitle == null) {
            mTitle = "";
        }
        StringBuilder titleSB = new StringBuilder(mTitle);
        if (!TextUtils.isEmpty(mPromotion)) {
            titleSB.append("，").append(mPromotion).append("，").append("全场正品包邮");
        }
        shareToPlatform(id, descBuilder.toString(), url, mPicUrl, "精选全球购 " + titleSB, "精选全球购 " + titleSB, 0);
        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("type", AppUtils3.getShareChannelName(id));
        analyse("分享点击", arg);
        super.onShareDialogClick(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 0 means not collected and 1 collected; set from CollectionCache after each first page and by
     * the collection callbacks.
     */
    int isCollected = 0;
    protected String mPicUrl;

    /**
     * 添加收藏后的回调函数
     */
    public ActionCallback addCollecationCallback = new ActionCallback() {
        @Override
        public void onSuccess(Object obj) {
            CollectionResult collectionResult = GsonUtils.fromJsonSafely((String) obj, CollectionResult.class);

            if (collectionResult.success) {
                CollectionEvent ce = new CollectionEvent();
                ce.brandId = mBrandId;
                CollectionCache.addCollectionEvent(OverseaBrandActivity.this, ce);
                ToastUtils.showShortToast("添加收藏成功");
                isCollected = 1;
                invalidateOptionsMenu();
                Map<String, Object> arg = new HashMap<>();
                arg.put("status", 0);
                analyse("收藏品牌_点击", arg);
            } else {
                if (TextUtils.equals("out_of_limit", collectionResult.data)) {
                    new AlertDialog.Builder(OverseaBrandActivity.this)
                            .setTitle(R.string.dialog_title_notice)
                            .setMessage(collectionResult.message)
                            .setPositiveButton(R.string.oversea_dialog_btn_go_to_collection, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = OverseaNavigator.getMyCollectionIntent();
                                    intent.putExtra("type", 1);
                                    OverseaNavigator.startActivityWithAnim2(OverseaBrandActivity.this, intent);
                                }
                            })
                            .setNegativeButton(R.string.dialog_btn_cancel, null).show();
                } else {
                    ToastUtils.showShortToast(collectionResult.message);
                }
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {
            updateCollectionView();
        }
    };

    /**
     * 删除收藏后的回调函数
     */
    public ActionCallback delCollectionCallBack = new ActionCallback() {
        @Override
        public void onSuccess(Object obj) {
            CollectionResult collectionResult = GsonUtils.fromJsonSafely((String) obj, CollectionResult.class);
            if (collectionResult.success) {
                CollectionCache.removeCollectionEvent(OverseaBrandActivity.this, mBrandId);
                ToastUtils.showShortToast("取消收藏成功");
                isCollected = 0;
                Map<String, Object> arg = new HashMap<>();
                arg.put("status", 1);
                analyse("收藏品牌_点击", arg);
            } else {
                ToastUtils.showShortToast(collectionResult.message);
            }
        }


        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {
            updateCollectionView();
        }
    };

    /**
     * Becomes true once a response carries both ids; it enables the share menu item.
     */
    boolean loadInfoSuccess = false;

    private RequestListener<OverseaBrandItemList> listener = new RequestListener<OverseaBrandItemList>() {
        @Override
        public void onComplete() {
            mListView.onRefreshComplete();
            setRefreshState(false);
        }

        @Override
        public void onSuccess(OverseaBrandItemList result) {
            mEmptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            mSortPanel.setVisibility(View.VISIBLE);

            mFilterSortPanel.setVisibility(View.VISIBLE);
            mBrandCatList = result.mBrandCatLit;
            mSizeLabel = result.mBrandCatLit.get(0).mSizeLabel;
            mTitle = result.mBrandTitle;
            mDesc = result.mDesc;
            mCountryName = result.mCountryName;

            mBrand = result.mBrand;
            mPrice = result.mPrice;

            mTvBrandName.setText(mTitle);
            mCount = result.mCount;
            // A first page replaces the list: the page counter restarts at 1 and old items are
            // cleared before new ones are added.
            mCurrentPage = 1;
            mOverseaBrandAdapter.clear();
            mData.clear();

            mCanLoadMore = result.mHasMore;

            // The list counts as non-empty when it has items or recommendations; with
            // recommendations only, pull-to-refresh is turned off.
            if ((result.mOverseaMartShows != null && !result.mOverseaMartShows.isEmpty()) || (result.mRecommendShows != null && !result.mRecommendShows.isEmpty())) {
                if (result.mOverseaMartShows != null && !result.mOverseaMartShows.isEmpty()) {
                    mData.addAll(result.mOverseaMartShows);
                    mOverseaBrandAdapter.notifyDataSetChanged();

                    mPicUrl = result.mOverseaMartShows.get(0).mImg;
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                mActionBar.setTitle(result.mBrand);
                if (!TextUtils.isEmpty(result.mBrandPromotion)) {
                    mTvPromotion.setText(result.mBrandPromotion);
                }

                if (!TextUtils.isEmpty(result.mMainImgNoLogo)) {
                    result.mMainImg = result.mMainImgNoLogo;
                }

                if (!TextUtils.isEmpty(result.mCountryName)) {
                    mTvdeliveryInfo.setText(String.format("%s直采", result.mCountryName));
                }
                if (!TextUtils.isEmpty(result.mCircleIcon)) {
                    mCountryIcon.setVisibility(View.VISIBLE);
                    ImageLoader.with(OverseaBrandActivity.this).load(result.mCircleIcon).into(mCountryIcon);
                } else {
                    mCountryIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(result.mLogo)) {
                    ImageLoader.with(mContext).load(result.mLogo).into(mIvLogo);
                }

                ImageLoader.with(mContext).load(result.mItemListIcon).into(mIvHeaderTip);
                mTvHeaderTip.setText(result.mItemListTitle);
                ImageLoader.with(mContext).load(result.mRecommendIcon).into(mIvRecommendTip);
                mTvRecommendTip.setText(result.mRecommendTitle);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.reset(R.drawable.oversea_img_none, R.string.oversea_no_mart_show_item, -1, -1, null);
            }

            // The collection state, share menu and analytics params are set only when both ids are
            // non-zero; the collection state is read from the local CollectionCache, not from the
            // response.
            if (result.mEventId != 0 && result.mBrandId != 0) {
                mEventId = result.mEventId;
                mOverseaBrandAdapter.subCategory = "" + mEventId;
                mBrandId = result.mBrandId;
                loadInfoSuccess = true;
                // 更新收藏状态
                isCollected = CollectionCache.isEventCollected(OverseaBrandActivity.this, mBrandId) ? 1 : 0;
                mPromotion = result.mPromotion;
                updateCollectionView();
                if (mIsFirstRequst) {
                    setAnaylseParams("综合", mEventId);
                    mIsFirstRequst = false;
                }
            }
            // These run after the list is filled: the back-to-top button uses the new mCount, the
            // popup is built on the first success only, and the footer uses this response's
            // recommendations and mCanLoadMore.
            initBackToTop();
            initPopupWindowView();
            mRecommendShows = result.mRecommendShows;
            onLoadFoot();
            mOverseaBrandAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            mEmptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // The retry button requests page 1 again and puts the empty view back into its
            // fetching state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };
    /**
     * Appends a further page to mData; mCurrentPage is increased only on success, so a failed page
     * is asked for again on the next load-more.
     */
    private RequestListener<OverseaBrandItemList> loadMoreListener = new RequestListener<OverseaBrandItemList>() {
        @Override
        public void onComplete() {
            setRefreshState(false);
        }

        @Override
        public void onSuccess(OverseaBrandItemList result) {

            mCurrentPage++;
            mListView.onLoadMoreCompleted();
            mCanLoadMore = result.mHasMore;

            if (result.mOverseaMartShows != null && !result.mOverseaMartShows.isEmpty()) {
                mData.addAll(result.mOverseaMartShows);
                mOverseaBrandAdapter.notifyDataSetChanged();
            }
            onLoadFoot();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);

            mListView.onLoadMoreFailed();
        }
    };


    /**
     * Handles the pinned panel. The tapped cell's index in either list selects the sort; a
     * successful sortBy moves the highlight on both panels. Price taps then flip mSortConfigStatus
     * and the arrow icons, and the filter cell shows the pinned panel and opens the popup through
     * showPopwindow. Each tap resets the exposure tracker with the new tab name.
     */
    private View.OnClickListener sortClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            int viewId = v.getId();
            int sort = 0;
            if (mSortByViewsOut.contains(v)) {
                sort = mSortByViewsOut.indexOf(v);
            }
            if (mSortByViews.contains(v)) {
                sort = mSortByViews.indexOf(v);
            }
            if (viewId != R.id.ll_sort_filter) {
                if (sortBy(OverSeaMartShowList.SORT_VALUES[sort])) {
                    for (View view : mSortByViewsOut) {
                        view.setSelected(false);
                    }
                    mSortByViewsOut.get(sort).setSelected(true);

                    for (View view : mSortByViews) {
                        view.setSelected(false);
                    }
                    mSortByViews.get(sort).setSelected(true);
                }
            }

            String tabName = "综合";
            if (viewId == R.id.ll_sort_hot) {
                mLoadMoreListview.setSelection(3);

            } else if (viewId == R.id.ll_sort_price) {
                tabName = "价格";
                mLoadMoreListview.setSelection(3);
                if (mSortConfigStatus == SORT_ASC) {
                    mSortConfigStatus = SORT_DESC;
                    ivSortPriceAsc.setSelected(true);
                    ivSortPriceDesc.setSelected(false);
                    mIvSortPriceAscOut.setSelected(true);
                    mIvSortPriceDescOut.setSelected(false);
                } else if (mSortConfigStatus == SORT_DESC) {
                    mSortConfigStatus = SORT_ASC;
                    ivSortPriceAsc.setSelected(false);
                    ivSortPriceDesc.setSelected(true);
                    mIvSortPriceAscOut.setSelected(false);
                    mIvSortPriceDescOut.setSelected(true);
                }
            } else if (viewId == R.id.ll_sort_sold_num) {
                tabName = "销量";
                mLoadMoreListview.setSelection(3);
            } else if (viewId == R.id.ll_sort_filter) {
                tabName = "综合";
                if (!mSortPanel.isShown()) {
                    mSortPanel.setVisibility(View.VISIBLE);
                }
                mLoadMoreListview.setSelection(3);
                showPopwindow();
            }
            mOverseaBrandAdapter.tabName = tabName;
            mShowListener.reset();
            setAnaylseParams(tabName, mEventId);
        }
    };

    /**
     * Same as sortClickListener for the inline header panel, except tab taps do not scroll the
     * list and the filter cell opens the popup directly under the inline panel, without
     * showPopwindow's check for an empty category list.
     */
    private View.OnClickListener normalSortClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            int viewId = v.getId();
            int sort = 0;
            if (mSortByViewsOut.contains(v)) {
                sort = mSortByViewsOut.indexOf(v);
            }
            if (mSortByViews.contains(v)) {
                sort = mSortByViews.indexOf(v);
            }
            if (viewId != R.id.ll_sort_filter) {
                if (sortBy(OverSeaMartShowList.SORT_VALUES[sort])) {
                    for (View view : mSortByViewsOut) {
                        view.setSelected(false);
                    }
                    mSortByViewsOut.get(sort).setSelected(true);

                    for (View view : mSortByViews) {
                        view.setSelected(false);
                    }
                    mSortByViews.get(sort).setSelected(true);
                }
            }
          String tabName = "综合";
            if (viewId == R.id.ll_sort_hot) {
            } else if (viewId == R.id.ll_sort_price) {
                tabName = "价格";
                if (mSortConfigStatus == SORT_ASC) {
                    mSortConfigStatus = SORT_DESC;
                    ivSortPriceAsc.setSelected(true);
                    ivSortPriceDesc.setSelected(false);
                    mIvSortPriceAscOut.setSelected(true);
                    mIvSortPriceDescOut.setSelected(false);
                } else if (mSortConfigStatus == SORT_DESC) {
                    mSortConfigStatus = SORT_ASC;
                    ivSortPriceAsc.setSelected(false);
                    ivSortPriceDesc.setSelected(true);
                    mIvSortPriceAscOut.setSelected(false);
                    mIvSortPriceDescOut.setSelected(true);
                }
            } else if (viewId == R.id.ll_sort_sold_num) {
                tabName = "销量";
            } else if (viewId == R.id.ll_sort_filter) {
                tabName = "综合";
                if (!mSortPanel.isShown()) {
                    mSortPanel.setVisibility(View.VISIBLE);
                }
                mLoadMoreListview.setSelection(3);
                mImgSortFilter.startAnimation(mAnimationRotate);
                mImgSortFilterOut.startAnimation(mAnimationRotate);
                if (!popupWindow.isShowing()) {
                    tvFilter.setSelected(true);
                    mTvFilterOut.setSelected(true);
                    mPopupWindowView.requestFocusFromTouch();
                    popupWindow.showAsDropDown(mFilterSortPanel);
                }
            }
            mOverseaBrandAdapter.tabName = tabName;
            mShowListener.reset();
            setAnaylseParams(tabName, mEventId);
        }
    };


    /**
     * Serves both filter grids: gridType picks the category or the size layout, and items can be
     * swapped, as resetSizes does for the size grid. Selection is read from the activity's
     * selectedCategoryPosition and selectedSizes at draw time, and each drawn holder is recorded
     * by position so the Done handler can read the chosen size labels.
     */
    public final class GridAdapter extends BaseAdapter {
        List<?> items;
        private Context context;
        private LayoutInflater inflater;
        private int gridType;

        public GridAdapter(Context context, List<?> list, int gridType) {
            this.items = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.gridType = gridType;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int positon, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.oversea_item_brand_filter_grid, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = ((TextView) convertView.findViewById(R.id.tv_brand_filter_grid_item));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String title;
            if (gridType == GRIDADAPTER_TPPE_CATEGORY) {
                title = ((OverseaBrandCat) getItem(positon)).mName;
                viewHolder.value = positon;
                if (selectedCategoryPosition == viewHolder.value) {
                    viewHolder.textView.setSelected(true);
                } else {
                    viewHolder.textView.setSelected(false);
                }
                categoryHolders.put(positon, viewHolder);
            } else {
                title = ((OverseaBrandCat.Size) getItem(positon)).name;
                viewHolder.value = ((OverseaBrandCat.Size) getItem(positon)).vid;
                if (selectedSizes.contains(viewHolder.value)) {
                    viewHolder.textView.setSelected(true);
                } else {
                    viewHolder.textView.setSelected(false);
                }
                sizeHolders.put(positon, viewHolder);
            }

            viewHolder.textView.setText(title);
            return convertView;
        }

        private HashMap<Integer, ViewHolder> categoryHolders = new HashMap<>();

        HashMap<Integer, ViewHolder> sizeHolders = new HashMap<>();

        /**
         * value is the grid position for a category cell and the size vid for a size cell.
         */
        final class ViewHolder {
            TextView textView;
            int value;
        }
    }


    /**
     * The footer also holds the recommend tip views filled by the first-page response; it is added
     * once here and its visibility is then set by onLoadFoot.
     */
    public void initFoot() {
        mFootView = LayoutInflater.from(this).inflate(R.layout.oversea_layout_martshow_recommon, null);
        mLlBrandRecommend = (LinearLayout) mFootView.findViewById(R.id.ll_recommend_container);
        mIvRecommendTip = mFootView.findViewById(R.id.iv_brand_tip);
        mTvRecommendTip = mFootView.findViewById(R.id.tv_brand_tip);
        mFootSlogan = mFootView.findViewById(R.id.iv_foot_slogan);
        mListView.getRefreshableView().addFooterView(mFootView);

    }

    /**
     * Redraws the collection icon and label from isCollected; called from both collection
     * callbacks and after each first page.
     */
    final void updateCollectionView() {
        if (isCollected == 0) {
            mIvCollection.setImageResource(R.drawable.oversea_icon_collection);
            mTvCollection.setText("收藏");
        } else {
            mIvCollection.setImageResource(R.drawable.oversea_icon_collected);
            mTvCollection.setText("已收藏");
        }
    }

    /**
     * Exposure tracker for the item list, created in initAnalyse; sort taps reset it,
     * setAnaylseParams supplies its event params and getPageListener hands it to the page
     * analytics.
     */
    private ListViewPageListener mShowListener;
    private boolean mIsShowRecommend;

    /**
     * A missing bundle leaves mRouter as an empty string so the recommend fragments never get
     * null.
     */
    private void initAnalyse() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mRouter = bundle.getString("router_target", "");
        } else {
            mRouter = new String();
        }
        AnalyseManager.getInstance().flushLogs();

        mShowListener = new ListViewPageListener(mListView);

    }

    /**
     * Tags list exposure events with the tab name and event id; called on the first successful
     * page and on every sort tap.
     */
    final void setAnaylseParams(String tabName, int event_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("e_name", "专场商品曝光");
        params.put("tab", tabName);
        params.put("event_id", String.valueOf(event_id));
        mShowListener.setExtraParams(params);
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        listeners.add(mShowListener);
        return listeners;
    }

}
