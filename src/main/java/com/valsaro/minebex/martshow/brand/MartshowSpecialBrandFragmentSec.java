/*
 * Shows one brand sale event as a pull-to-refresh product list topped by header views (hot-zone
 * images, a union poster or a brand card with a foldable story, and a sort/custom-tab panel), with
 * a footer of recommended events once no more pages remain. The first page comes from the JSON in
 * the fragment arguments; later refreshes and page loads go through GetMartShowItemRequest, and
 * both paths feed the same handle* methods that fill the shared lists mProductsList,
 * mCustomTabDataList and mRecommendShows. The sort/tab panel exists twice: an inline copy scrolls
 * as the last list header and a fixed copy at the top appears once the list scrolls past it, and
 * each click updates both copies. onCreateView must build the list before adding headers, and
 * build headers before any data is applied, because the data methods write straight into those
 * views. A countdown timer keeps the event clock text current, and an EventBus subscription lets
 * other code ask for the top bar to slide back in.
 */
package com.valsaro.minebex.martshow.brand;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseSender;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.AnalyseField;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.adapter.BrandTabAdapter;
import com.valsaro.minebex.martshow.brand.activity.BrandActivityHost;
import com.valsaro.minebex.martshow.brand.adapter.MartShowBrandAdapter;
import com.valsaro.minebex.martshow.brand.adapter.RecommendAdapter;
import com.valsaro.minebex.martshow.brand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.brand.request.GetMartShowItemRequest;
import com.valsaro.minebex.martshow.brand.views.MartHotSpotView;
import com.valsaro.minebex.martshow.model.BrandCat;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.martshow.view.MSBackToTop;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.EventTracker;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MeasuredGridView;
import com.valsaro.minebex.views.PriceTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 品牌专场
 */
public class MartshowSpecialBrandFragmentSec extends BaseFragment implements View.OnClickListener, AutoLoadMoreListView.OnExtraTouchListener
        , PullToRefreshBase.OnShowTopListener {
    /**
     * Brand name, first read from the arguments and then replaced by each response; passed to the
     * host activity in updateBrandInfo.
     */
    protected String mBrand;

    /**
     * Reported to analytics as "event_id" and sent as the event id of every item request; parsed
     * from the "event_id" argument when it is all digits, otherwise taken from mMId.
     */
    @AnalyseField(name = "event_id")
    protected int mEventId;
    /**
     * Read from the arguments in handleData and used as the event id when the "event_id" argument
     * is missing or not numeric.
     */
    protected int mMId;
    /**
     * Parsed from the arguments when numeric and sent with each request through withItemId.
     */
    protected int mIId;

    protected String mTitle;
    protected String mPromotion;
    protected String mManjianPromotion;
    /**
     * Overwritten from each response in handleAllData and compared against
     * TimeUtils.elapsedSince(0L) to set the adapter's limit flag.
     */
    protected long mGmtBegin; // 专场开始时间
    protected long mGmtEnd; // 专场结束时间
    protected String mLogo; // 品牌LOGO
    /**
     * Total item count from the initial data, handed to the back-to-top button binding in
     * handleAllData.
     */
    protected int mTotalNum;
    /**
     * When equal to "oversea", colors, icons, the collected icon and the recommendation click
     * target all switch to their alternate variants.
     */
    protected String mEventType;

    /**
     * Adapter over mProductsList; created in initView before any data so the list has an adapter
     * when headers and the footer are attached.
     */
    protected MartShowBrandAdapter mBrandAdapter;
    protected AutoLoadMoreListView mPullRefreshListView;
    /**
     * Inner list of the pull-to-refresh wrapper; all headers and the footer are attached here, so
     * header counts are read from this view.
     */
    protected AutoLoadMoreListView.LoadMoreListView mListView;
    protected MSBackToTop mBackToTop;
    protected RecommendAdapter mRecommendMartShowAdapter;

    /**
     * Brand id from the latest response, used to look up the collection state in CollectionStore.
     */
    protected int mBrandId;

    /**
     * Shows fetching at startup, a retry prompt on refresh errors, and an empty message when there
     * are neither products nor recommended events.
     */
    protected EmptyView mEmptyView;
    private TextView mTvSortFilterOut;
    private TextView mTvSortFilterIn;

    private static final int SORT_ASC = 1;
    private static final int SORT_DESC = 2;
    private static final int SORT_NORMAL = 3;
    /**
     * Price direction last applied; sortByPrcie reads it before every request, so it decides the
     * direction a "price" sort key resolves to.
     */
    private int mSortConfig = SORT_ASC;
    /**
     * Direction the next price-tab click will apply; the click handler flips it between SORT_ASC
     * and SORT_DESC on each price click.
     */
    private int mSortConfigStatus = 1; // 点击价格的状态
    private ImageView mIvSortPriceAscOut;
    private ImageView mIvSortPriceDescOut;
    private ImageView ivSortPriceAscIn;
    private ImageView ivSortPriceDescIn;
    /**
     * Page of the newest loaded data; handleAllData resets it to 1 after a refresh,
     * onMoreDataLoaded sets it from the response, and onMore asks for the page after it.
     */
    private int mCurrentPage = 1;
    /**
     * Not reassigned in this class, so every request is built with a page size of 0.
     */
    private int mPageSize = 0;
    /**
     * Answer to the load-more helper's canLoadMore; onLoadFoot sets it from the response's
     * has-more flag.
     */
    protected boolean mCanLoadMore = true;
    /**
     * Sort key sent with every request; set by sortBy and sortByPrcie and replaced by the server's
     * sort in handleAllData.
     */
    protected String mSort = "";
    /**
     * Replaced by the response's value in handleAllData and sent as the filter flag on each
     * request.
     */
    protected boolean mFilterSellout; //仅看有货
    /**
     * True after the filter popup is confirmed with a category other than the first or a size
     * other than 0; drives the filter label colors and adds category and size ids to list
     * analytics.
     */
    private boolean isSelected = false;
    // 所有商品数据
    private List<MartShowItem> mProductsList = new ArrayList<>();
    /**
     * Holds only recommended events with more than two items, as filtered in handleFootData, so
     * the footer can show three items for each.
     */
    protected List<MartShow> mRecommendShows = new ArrayList<>();
    /**
     * One list shared by both BrandTabAdapter strips and the dropdown grid adapter; refilling it
     * and notifying all of them keeps the three views in step.
     */
    public List<MartShowItem> mCustomTabDataList = new ArrayList<>();
    private ImageView mIvCollection;
    private TextView mTvCollection;
    /**
     * Id of the last sort view clicked; mapped to the "tab" value in every analytics map. Starts
     * on the hot sort.
     */
    private int lastClickLl = R.id.ll_sort_hot;
    /**
     * Set true once handleAllData has run and forwarded to the host in updateBrandInfo.
     */
    private boolean loadInfoSuccess = false;
    /**
     * True only when the response has union type 0 and a non-empty hot-spot list; forwarded to the
     * host in updateBrandInfo.
     */
    private boolean mShowCollection = true;
    private ImageView mVHeaderUnionPoster;
    /**
     * Container of the fixed top copy of the sort/tab panel; its visibility follows the list
     * scroll position.
     */
    private View mLlPanelOut;

    /**
     * The init calls run in dependency order: initView creates mListView and its adapter, the
     * header inits add headers in display order with the inline panel last, initOutPanel reuses
     * mSortByViewsIn from initHeaderPanel, and handleData writes the clock text view made in
     * initHeaderPanel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_normal_brand, container, false);
        initView();
        initHeaderCustomZones();
        initHeaderBrandInfo();
        initHeaderUnionPoster();
        initHeaderPanel();
        initOutPanel();
        initFoot();
        handleData();
        initBundleData();
        EventTracker.track("kMartshowDetailClicks"); //专场详情页PV
        // Lets onEventMainThread receive ShowTopBarEvent; onDestroy unregisters so the bus does
        // not keep the fragment.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    private void initView() {
        // mDp43 becomes the negative bottom margin of the list whenever pull-to-refresh is enabled
        // in handleAllData.
        mDp43 = DisplayUtils.dp2px(MineBexApplication.getApp(), 43.0f);
        mDp79 = DisplayUtils.dp2px(MineBexApplication.getApp(), 79.0f);
        mLlPanelOut = findViewById(R.id.ll_mj_sort_container);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mEmptyView.resetAsFetching();
        mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        mBackToTop = (MSBackToTop) findViewById(R.id.back_top);
        mListView = (AutoLoadMoreListView.LoadMoreListView) mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull gestures can arrive after the fragment has left its activity; the refresh
                // is skipped then because the request path casts getActivity().
                if (getActivity() != null)
                    MartshowSpecialBrandFragmentSec.this.onRefresh();
            }
        });
        mPullRefreshListView.setmOnShowTopListener(this);
        mListView.setOnExtraTouchListener(this);
        mMjHeader = (TextView) findViewById(R.id.mj_header);
        mMjHeaderLayout = findViewById(R.id.mj_header_layout);
        mRlCusTabContainer = (RelativeLayout) findViewById(R.id.rl_brand_custb_container);
        mRlTabContainer = (RelativeLayout) findViewById(R.id.rl_tab_container);
        // Tapping the dimmed area around the dropdown grid closes it.
        mRlCusTabContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRlCusTabContainer.isShown()) {
                    closeCusTabWindow();
                }
            }
        });
        mGvCusTab = (MeasuredGridView) findViewById(R.id.grid_brand_custab);
        mCusAdapter = new CustomTabGridAdapter(getContext());
        // The grid shares the outer strip's listener, so picking a tab in the grid behaves exactly
        // like tapping the fixed strip.
        mCusAdapter.setTabClickListener(mTabClickOut);
        mGvCusTab.setAdapter(mCusAdapter);
        mRlCusTabContainer.setVisibility(View.GONE);
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no products the fixed panel is left alone, so the header-only page does not
                // get a floating panel.
                if (mProductsList.isEmpty()) {
                    return;
                }
                // Marks the recommendation footer as seen once the list end is on screen; onPause
                // reports it a single time and clears the flag.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mIsRecomListShow = true;
                }
                int mHeaderCount = mListView.getHeaderViewsCount();
                // The last header is the inline panel, at index mHeaderCount - 1; once it reaches
                // the top, the fixed copy is shown so the panel stays in place.
                if (firstVisibleItem >= mHeaderCount - 1) {
                    if (getActivity() == null) {
                        return;
                    }
                    mLlPanelOut.setVisibility(View.VISIBLE);
                    mRecyclerViewAdapterOut.notifyDataSetChanged();

                    // The coupon panel hides beyond item 6 and shows before it; at exactly 6 its
                    // state is left unchanged.
                    if (firstVisibleItem > 6) {
                        ((BrandActivityHost) getActivity()).toggleCouponPanel(false);
                    } else if (firstVisibleItem < 6) {
                        ((BrandActivityHost) getActivity()).toggleCouponPanel(true);
                    }
                } else {
                    if (firstVisibleItem < mHeaderCount) {
                        showTopBar();
                    }
                    // While the filter popup is open the fixed panel stays as it is; otherwise it
                    // stays visible only while the custom-tab grid is open, so the grid keeps its
                    // strip above it.
                    if (mPopupWindowView == null || !mPopupWindowView.isShown()) {
                        if (mRlCusTabContainer != null && mRlCusTabContainer.isShown()) {
                            mLlPanelOut.setVisibility(View.VISIBLE);
                            mRecyclerViewAdapterOut.notifyDataSetChanged();
                        } else {
                            mLlPanelOut.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Built before data arrives, so the adapter starts with event id 0 and no channel;
        // handleData and initBundleData set both afterwards.
        mBrandAdapter = generateAdapter();
        mListView.setAdapter(mBrandAdapter);
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                MartshowSpecialBrandFragmentSec.this.onMore();
            }
        });
    }

    /**
     * Vertical holder for hot-zone images; handleHeaderData hides, clears and refills it for each
     * response.
     */
    private LinearLayout mLlHeaderHotSpot;

    // 热区容器
    private void initHeaderCustomZones() {
        // The outer wrapper carries list layout params so the list sizes it full width, while the
        // inner layout is the part that gets hidden and refilled.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        LinearLayout heavyContain = new LinearLayout(getContext());
        heavyContain.setLayoutParams(params);
        mLlHeaderHotSpot = new LinearLayout(getContext());
        LinearLayout.LayoutParams hotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLlHeaderHotSpot.setOrientation(LinearLayout.VERTICAL);
        mLlHeaderHotSpot.setLayoutParams(hotParams);
        heavyContain.addView(mLlHeaderHotSpot);
        mListView.addHeaderView(heavyContain);
    }

    // 联合专场海报
    private void initHeaderUnionPoster() {
        // Poster header, hidden until handleHeaderData sees a response with union type 1 and no
        // hot spots.
        View headerBaner = getActivity().getLayoutInflater().inflate(R.layout.martshow_layout_brand_header_only_poster, null);
        mVHeaderUnionPoster = (ImageView) headerBaner.findViewById(R.id.iv_header_union_poster);
        mListView.addHeaderView(headerBaner);
    }

    // 品牌信息
    private TextView mBrandName;
    private TextView mSaleCount;
    private LinearLayout mLlOverseaContainer;
    protected View mStoryView;
    protected TextView mTextStoryMin;
    protected TextView mTextStoryMax;
    protected ImageView mImgUp;
    protected ImageView mImgDown;
    private ImageView mBrandLogo;
    private ImageView mBrandImg;
    private ImageView mOverseaCountryIcon;
    private TextView mOverseaCountryName;
    private View mVHeaderBrandInfo;

    private void initHeaderBrandInfo() {
        // Brand card header; handleHeaderData shows it only when there are no hot spots and the
        // union type is not 1.
        View headerBaner = getActivity().getLayoutInflater().inflate(R.layout.martshow_layout_brand_header_baner, null);
        mVHeaderBrandInfo = (View) headerBaner.findViewById(R.id.rl_container_brand_info);
        mBrandImg = (ImageView) headerBaner.findViewById(R.id.iv_header_image);
        mBrandLogo = (ImageView) headerBaner.findViewById(R.id.iv_brand_logo);
        mLlOverseaContainer = (LinearLayout) headerBaner.findViewById(R.id.ll_oversea_container);
        mOverseaCountryIcon = (ImageView) headerBaner.findViewById(R.id.iv_country_icon);
        mOverseaCountryName = (TextView) headerBaner.findViewById(R.id.tv_from);
        mBrandName = (TextView) headerBaner.findViewById(R.id.tv_brand_name);
        mSaleCount = (TextView) headerBaner.findViewById(R.id.tv_sale_count);
        // The collect button routes through onClick, which hands the action to the host activity.
        mVHeaderBrandInfo.findViewById(R.id.ll_collection).setOnClickListener(this);
        mIvCollection = (ImageView) headerBaner.findViewById(R.id.iv_collection);
        mTvCollection = (TextView) headerBaner.findViewById(R.id.tv_collection);
        mStoryView = (View) headerBaner.findViewById(R.id.ll_story_container);
        // Story block stays hidden until a response carries a non-empty brand story.
        mStoryView.setVisibility(View.GONE);
        final LinearLayout mStoryMin = (LinearLayout) headerBaner.findViewById(R.id.ll_story_min);
        final LinearLayout mStoryMax = (LinearLayout) headerBaner.findViewById(R.id.ll_story_max);
        mImgDown = (ImageView) headerBaner.findViewById(R.id.arrow_down);
        mImgUp = (ImageView) headerBaner.findViewById(R.id.arrow_up);
        mTextStoryMax = (TextView) headerBaner.findViewById(R.id.text_story_max);
        mTextStoryMin = (TextView) headerBaner.findViewById(R.id.text_story_min);
        mStoryMin.setVisibility(View.VISIBLE);
        mStoryMax.setVisibility(View.GONE);
        // Tapping the folded story swaps in the full text and reports the expand with type 0;
        // folding it again reports nothing.
        mStoryMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStoryMin.setVisibility(View.GONE);
                mStoryMax.setVisibility(View.VISIBLE);
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("event_id", mEventId);
                eventParams.put("type", 0);
                analyse("", eventParams);
            }
        });
        mStoryMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStoryMax.setVisibility(View.GONE);
                mStoryMin.setVisibility(View.VISIBLE);
            }
        });
        mListView.addHeaderView(headerBaner);
    }

    private void initHeaderPanel() {
        // Inline copy of the sort/tab panel, added as the last list header so the scroll listener
        // can find it at index header count minus one.
        mVPanelIn = getActivity().getLayoutInflater().inflate(R.layout.martshow_header_brand_activity_manjian, null);
        mImgSortFilterIn = (ImageView) mVPanelIn.findViewById(R.id.img_sort_filter_in);
        mLlMjIn = (LinearLayout) mVPanelIn.findViewById(R.id.ll_banner_container);

        mTvClockTimeIn = (TextView) mVPanelIn.findViewById(R.id.tv_brand_shop_time);
        mTvMjTitleIn = (TextView) mVPanelIn.findViewById(R.id.tv_banner_pj);
        mVPanelIn.findViewById(R.id.ll_sort_filter).setOnClickListener(this);
        // Kept in the order hot, price, sold count, so an index here matches mSortByViewsOut and
        // MartItemList.SORT_VALUES in onClick.
        mSortByViewsIn = new ArrayList<View>(3);
        mSortByViewsIn.add(mVPanelIn.findViewById(R.id.ll_sort_hot));
        mSortByViewsIn.add(mVPanelIn.findViewById(R.id.ll_sort_price));
        mSortByViewsIn.add(mVPanelIn.findViewById(R.id.ll_sort_sold_num));

        ivSortPriceAscIn = (ImageView) mVPanelIn.findViewById(R.id.img_sort_asc_in_price);
        ivSortPriceDescIn = (ImageView) mVPanelIn.findViewById(R.id.img_sort_desc_in_price);
        mTvSortFilterIn = (TextView) mVPanelIn.findViewById(R.id.tv_sort_filter_in);
        mTvSortAllIn = (TextView) mVPanelIn.findViewById(R.id.tv_sort_all_label_in);
        mTvSortPriceIn = (TextView) mVPanelIn.findViewById(R.id.tv_sort_hot_label_in);
        mTvSortNumIn = (TextView) mVPanelIn.findViewById(R.id.tv_sort_num_in);
        for (View v : mSortByViewsIn) {
            v.setOnClickListener(this);
        }
        // Invisible until handleListCustomData or handleListNormalData shows it; handleAllData may
        // later set it GONE when only recommendations exist.
        mVPanelIn.setVisibility(View.INVISIBLE);

        //自定义分类容器区域开始
        mRecyclerViewIn = (RecyclerView) mVPanelIn.findViewById(R.id.rl_custom_panel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewIn.setLayoutManager(linearLayoutManager);
        mRecyclerViewIn.setHasFixedSize(true);
        // Reads the shared mCustomTabDataList, so the strip changes with the other tab views once
        // notified.
        mRecyclerViewAdapterIn = new BrandTabAdapter((BrandActivityHost) getActivity(), mCustomTabDataList);
        mRecyclerViewAdapterIn.setOnTabClickListener(mTabClickIn);
        mRecyclerViewIn.setAdapter(mRecyclerViewAdapterIn);

        mIvCusArrowIn = (ImageView) mVPanelIn.findViewById(R.id.iv_custom_arrow_in);
        mVPanelIn.findViewById(R.id.ll_custom_arrow_in).setOnClickListener(this);
        mVCusTabIn = mVPanelIn.findViewById(R.id.rl_custom_tab_in);
        mVSortTabIn = mVPanelIn.findViewById(R.id.ll_sort_panel_in);

        //自定义区域结束
        mListView.addHeaderView(mVPanelIn);
    }

    private void initOutPanel() {
        // Fixed copy of the sort bar from the fragment layout; initHeaderPanel must already have
        // run because this method selects the inline hot tab too.
        mVSortTabOut = findViewById(R.id.ll_sort);
        mSortByViewsOut = new ArrayList<View>(3);
        mSortByViewsOut.add(mVSortTabOut.findViewById(R.id.ll_sort_hot));
        mSortByViewsOut.add(mVSortTabOut.findViewById(R.id.ll_sort_price));
        mSortByViewsOut.add(mVSortTabOut.findViewById(R.id.ll_sort_sold_num));
        mSortByViewsIn.get(0).setSelected(true);
        mIvSortPriceAscOut = (ImageView) mVSortTabOut.findViewById(R.id.img_sort_asc_out_price);
        mIvSortPriceDescOut = (ImageView) mVSortTabOut.findViewById(R.id.img_sort_desc_out_price);
        mFilterView = mVSortTabOut.findViewById(R.id.ll_sort_filter);
        mFilterView.setOnClickListener(this);
        mImgSortFilter = (View) mVSortTabOut.findViewById(R.id.img_sort_filter);
        // The filter arrow turns 180 degrees when the popup opens and back when it closes;
        // setFillAfter keeps each end angle in place after the 300 ms run.
        mAnimationRotate = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        mAnimationRotate.setFillAfter(true);
        mAnimationRotate.setDuration(300);
        mAnimationRotateBack = new RotateAnimation(-180f, 0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        mAnimationRotateBack.setFillAfter(true);
        mAnimationRotateBack.setDuration(300);
        mTvSortFilterOut = (TextView) mVSortTabOut.findViewById(R.id.tv_sort_filter_out);
        mTvSortAllOut = (TextView) mVSortTabOut.findViewById(R.id.tv_sort_all_label_out);
        mTvSortPriceOut = (TextView) mVSortTabOut.findViewById(R.id.tv_sort_hot_label_out);
        mTvSortNumOut = (TextView) mVSortTabOut.findViewById(R.id.tv_sort_num_out);
        mSortByViewsOut.get(0).setSelected(true);
        for (View v : mSortByViewsOut) {
            v.setOnClickListener(this);
        }

        //自定义分类容器区域开始
        mRecyclerViewOut = (RecyclerView) findViewById(R.id.rl_custom_panel_out);
        mIvCusArrowOut = (ImageView) findViewById(R.id.iv_custom_arrow_out);
        findViewById(R.id.ll_custom_arrow_out).setOnClickListener(this);
        mVCusTabOut = findViewById(R.id.rl_custom_tab_out);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewOut.setLayoutManager(linearLayoutManager);
        mRecyclerViewOut.setHasFixedSize(true);
        // Same shared list as the inline strip, but tab clicks go to mTabClickOut.
        mRecyclerViewAdapterOut = new BrandTabAdapter((BrandActivityHost) getActivity(), mCustomTabDataList);
        mRecyclerViewAdapterOut.setOnTabClickListener(mTabClickOut);
        mRecyclerViewOut.setAdapter(mRecyclerViewAdapterOut);
    }

    private FrameLayout mFootView;
    private View mFootContainer;
    private LinearLayout mLlRecommend;

    public void initFoot() {
        // Recommendation footer, kept GONE until onLoadFoot finds no more pages and at least one
        // qualifying recommended event.
        mFootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.martshow_layout_martshow_recommon, null);
        mFootContainer = mFootView.findViewById(R.id.ll_foot_container);
        mLlRecommend = (LinearLayout) mFootView.findViewById(R.id.ll_recommed_contain);
        mFootContainer.setVisibility(View.GONE);
        TextView informationText = (TextView) mFootView.findViewById(R.id.tv_foot_title);
        informationText.setText("喜欢该品牌的人还喜欢");
        mListView.addFooterView(mFootView);
    }

    /**
     * Reads the header values and ids from the arguments, so getArguments must not be null here.
     */
    protected void handleData() {
        mRecommendShows.clear();
        Bundle datas = getArguments();
        refreshHeaderView(datas);

        // mMId must be set before the event id fallback below reads it.
        mMId = BundleUtils.getInt(datas, "", 0);
        Object eventId = datas.get("event_id");
        // A digit-only value such as "123" becomes 123; a missing or non-numeric value falls back
        // to mMId, and when that is 0 too a toast is shown and the activity is asked to finish
        // while the rest of this method still runs.
        if (eventId != null && TextUtils.isDigitsOnly(eventId.toString())) {
            mEventId = com.valsaro.minebex.utils.DisplayUtils.parseInt(eventId.toString());
        } else {
            if (mMId == 0) {
                ToastUtils.show("");
                getActivity().finish();
            }
            mEventId = mMId;
        }

        Object mIIdObj = datas.get("");
        if (mIIdObj != null && TextUtils.isDigitsOnly(mIIdObj.toString())) {
            mIId = com.valsaro.minebex.utils.DisplayUtils.parseInt(mIIdObj.toString());
        }
        // Uses the start time that refreshHeaderView just copied from the arguments, because the
        // adapter was built before it was known.
        mBrandAdapter.setLimitVisible(mGmtBegin > TimeUtils.elapsedSince(0L));
        mBrandAdapter.setEventId("" + mEventId);
    }

    /**
     * 处理Bundle数据
     */
    private void initBundleData() {
        // Applies the first page from the "result_data" argument through the same steps as a
        // refresh success, but without updating the host activity.
        Bundle datas = getArguments();
        MartItemList mData = JsonUtils.fromJsonClass(datas.getString("result_data"), MartItemList.class);
        mTotalNum = mData.mCount;
        mEventType = mData.mEventType;
        mBrandAdapter.setChannel(mEventType);
        mBrandAdapter.setTimeRange(mData.mBeginTime, mData.mEndTime);
        mRecyclerViewAdapterIn.setTabType(mEventType);
        mRecyclerViewAdapterOut.setTabType(mEventType);
        // Header views are filled before the product list, and handleFootData runs before
        // handleAllData because handleAllData calls onLoadFoot, which renders mRecommendShows and
        // decides the empty view from both lists.
        handleHeaderData(mData);
        if (mData.mCustomCatItems != null && !mData.mCustomCatItems.isEmpty()) {
            this.mIsCusProduct = true;
            handleListCustomData(mData);
        } else {
            this.mIsCusProduct = false;
            handleListNormalData(mData);
        }
        handleFootData(mData);
        handleAllData(mData);
        handleCollection(CollectionStore.containsEvent(getContext(), mBrandId) ? 1 : 0);
        // Enables onClick now that both panels show real data.
        stickClickAble = true;
    }

    /**
     * isShow tracks whether the top bar is down; isDoing blocks a second animation until the
     * running one ends or is cancelled.
     */
    private boolean isShow = true;
    private boolean isDoing = false;

    /**
     * Slides the fixed panel and the list together from minus the tab container height back to 0
     * over 300 ms; does nothing if already shown or mid-animation.
     */
    public void showTopBar() {
        if (isShow || isDoing) {
            return;
        }
        isShow = true;
        isDoing = true;
        AnimatorSet bouncer = new AnimatorSet();
        ObjectAnimator t1 = ObjectAnimator.ofFloat(mLlPanelOut, "translationY", -mRlTabContainer.getHeight(), 0);
        ObjectAnimator t2 = ObjectAnimator.ofFloat(mPullRefreshListView, "translationY", -mRlTabContainer.getHeight(), 0);
        bouncer.playTogether(t1, t2);
        bouncer.setDuration(300).start();
        bouncer.addListener(new Animator.AnimatorListener() {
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

    public void hideTopBar() {
        if (!isShow || isDoing) {
            return;
        }
        // Hides only while the fixed sort bar or custom strip is on screen and the dropdown grid
        // is closed, so an open grid keeps the bar in view.
        if (mVSortTabOut.isShown() || mVCusTabOut.isShown()) {
            if (mRlCusTabContainer != null && mRlCusTabContainer.isShown()) {
                return;
            }
            isShow = false;
            isDoing = true;
            AnimatorSet bouncer = new AnimatorSet();

            // Both views move together by the tab container height; with a 120 px container each
            // slides from 0 to -120 over 500 ms.
            ObjectAnimator t1 = ObjectAnimator.ofFloat(mLlPanelOut, "translationY", 0, -mRlTabContainer.getHeight());
            ObjectAnimator t2 = ObjectAnimator.ofFloat(mPullRefreshListView, "translationY", 0, -mRlTabContainer.getHeight());

            bouncer.playTogether(t1, t2);
            bouncer.setDuration(500).start();
            bouncer.addListener(new Animator.AnimatorListener() {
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
    }

    /**
     * Called on the main thread for each ShowTopBarEvent posted on the default bus.
     */
    public void onEventMainThread(ShowTopBarEvent event) {
        showTopBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFilterView != null) {
            // Reapplies the filter-active state to the filter button when the page comes back.
            mFilterView.setSelected(isSelected);
        }
        PrefUtils.putInt(MineBexApplication.getApp(), "activity_name", 0);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until the first data set has been applied, since the handlers read
        // the tab lists and filter data.
        if (!stickClickAble) {
            return;
        }
        int id = v.getId();
        // The index is the view's place in the fixed list, replaced by its place in the inline
        // list; any other view falls back to 0, so it also passes SORT_VALUES[0] to sortBy, which
        // returns false while that sort is already current.
        int index = mSortByViewsOut.contains(v) ? mSortByViewsOut.indexOf(v) : 0;
        if (mSortByViewsIn.contains(v)) {
            index = mSortByViewsIn.indexOf(v);
        }
        // The filter button never changes the sort; for other views, when sortBy starts a new
        // request, the selected tab is moved in both panels at the same index.
        if (id != R.id.ll_sort_filter && sortBy(MartItemList.SORT_VALUES[index])) {
            for (View view : mSortByViewsOut) {
                view.setSelected(false);
            }
            for (View view : mSortByViewsIn) {
                view.setSelected(false);
            }
            mSortByViewsOut.get(index).setSelected(true);
            mSortByViewsIn.get(index).setSelected(true);
        }
        // Reports exposure for the list as it was before the switch.
        analyseListShow();
        if (id == R.id.ll_sort_hot) {
            MobclickAgent.onEvent(getContext(), "kMartshowSort", getString(R.string.order_comprehensive));
            // Jumping to the top puts the freshly sorted results in view.
            mListView.setSelection(0);
            lastClickLl = v.getId();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("", mEventId);
            params.put("type", getString(R.string.order_comprehensive));
            analyse("", params);
            closePopupWindow();
        } else if (id == R.id.ll_sort_price) {
            MobclickAgent.onEvent(getContext(), "kMartshowSort", getString(R.string.order_price));
            mListView.setSelection(0);
            lastClickLl = v.getId();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("", mEventId);
            // By now sortBy has read mSortConfigStatus and its refresh has run sortByPrcie on
            // mSortConfig, so both reads saw the values set by the previous price click; this
            // switch then sets them and the arrow icons for the next one.
            switch (mSortConfigStatus) {
                case SORT_ASC:
                    mSortConfigStatus = SORT_DESC;
                    mSortConfig = SORT_ASC;
                    mIvSortPriceAscOut.setSelected(true);
                    mIvSortPriceDescOut.setSelected(false);
                    ivSortPriceAscIn.setSelected(true);
                    ivSortPriceDescIn.setSelected(false);
                    params.put("type", "");
                    break;
                case SORT_DESC:
                    mSortConfigStatus = SORT_ASC;
                    mSortConfig = SORT_DESC;
                    mIvSortPriceAscOut.setSelected(false);
                    mIvSortPriceDescOut.setSelected(true);
                    ivSortPriceAscIn.setSelected(false);
                    ivSortPriceDescIn.setSelected(true);
                    params.put("type", "");
                    break;
                default:
                    break;
            }
            analyse("", params);
            closePopupWindow();
        } else if (id == R.id.ll_sort_sold_num) {
            MobclickAgent.onEvent(getContext(), "kMartshowSort", getString(R.string.order_sold_count));
            mListView.setSelection(0);
            lastClickLl = v.getId();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("", mEventId);
            params.put("type", "");
            analyse("", params);
            closePopupWindow();
        } else if (id == R.id.ll_sort_filter) {
            // The filter button toggles: if the popup was open, closing it is the whole action.
            if (closePopupWindow()) {
                return;
            }
            int headerCount = getHeaderCount();
            mListView.requestFocusFromTouch();
            // Scrolling to the first item after the headers pins the panel before the popup opens
            // below it.
            mListView.setSelection(headerCount);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("", mEventId);
            params.put("type", "");
            analyse("", params);
            showPopwindow();
        } else if (id == R.id.ll_collection) {
            ((BrandActivityHost) getActivity()).onCollectClick();
        }
        // The fixed-strip arrow toggles the dropdown grid.
        if (id == R.id.ll_custom_arrow_out) {
            if (mRlCusTabContainer.isShown()) {
                closeCusTabWindow();
            } else {
                showCusTabWindow();
            }
        }
        if (id == R.id.ll_custom_arrow_in) {
            if (mRlCusTabContainer.isShown()) {
                closeCusTabWindow();
            } else {
                showCusTabWindow();
            }
            // The inline arrow also scrolls to the last header, so with four headers the list
            // selects index 3 and the inline panel sits at the top above the grid.
            int headerCount = getHeaderCount();
            int resultCount = headerCount > 0 ? (headerCount - 1) : headerCount;
            mListView.setSelection(resultCount);
        }
    }

    /**
     * Grid inside the custom-tab dropdown; draws the shared tab list, colors the tab at
     * mCusPostion, and passes the tapped position and category id to the listener.
     */
    public class CustomTabGridAdapter extends BaseAdapter {

        private BrandTabAdapter.TabClickListener tabClickListener;
        private LayoutInflater inflater;

        public CustomTabGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mCustomTabDataList.size();
        }

        @Override
        public Object getItem(int i) {
            return mCustomTabDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup viewGroup) {
            CustomTabViewHolder holder = null;
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.martshow_item_brand_custab_grid, viewGroup, false);
                holder = new CustomTabViewHolder();
                holder.titleView = (TextView) itemView.findViewById(R.id.tv_title);
                itemView.setTag(holder);
            } else {
                holder = (CustomTabViewHolder) itemView.getTag();
            }
            final MartShowItem data = mCustomTabDataList.get(position);
            holder.titleView.setText(data.mCateName);
            // The selected tab uses the oversea color or the red accent, others the plain text
            // color; recycled rows are recolored on every bind.
            if (position == mCusPostion) {
                if (TextUtils.equals("oversea", mEventType)) {
                    holder.titleView.setTextColor(getResources().getColor(R.color.base_oversea_color));
                } else {
                    holder.titleView.setTextColor(getResources().getColor(R.color.favor_red));
                }
            } else {
                holder.titleView.setTextColor(getResources().getColor(R.color.text_main_33));
            }

            // A new listener is set on each bind so it captures this row's position and data, not
            // a recycled row's.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position, data.mCateId);
                    }
                }
            });

            return itemView;
        }

        public void setTabClickListener(BrandTabAdapter.TabClickListener tabClickListener) {
            this.tabClickListener = tabClickListener;
        }

        private class CustomTabViewHolder {
            TextView titleView;
        }
    }

    /**
     * Custom category id sent through withDiyCateId on every request; changed only by a tab click.
     */
    private int mDiyCatId;

    /**
     * Listener for the inline strip; mDiyCatId is set before onRefresh so the new request filters
     * by the tapped tab, then both strips, the dropdown and the pinned position are brought in
     * line.
     */
    private BrandTabAdapter.TabClickListener mTabClickIn = new BrandTabAdapter.TabClickListener() {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onTabClick(int position, int diyCatId) {
            if (position != mCusPostion) {
                mDiyCatId = diyCatId;
                onRefresh();
                mCusPostion = position;
                mRecyclerViewAdapterOut.setSelectedPosition(mCusPostion);
                mRecyclerViewOut.scrollToPosition(mCusPostion);
                mRecyclerViewOut.requestFocus();
                mRecyclerViewAdapterIn.setSelectedPosition(mCusPostion);
                mRecyclerViewIn.scrollToPosition(mCusPostion);
                if (mRlCusTabContainer.isShown()) {
                    closeCusTabWindow();
                }
                mRecyclerViewAdapterOut.notifyDataSetChanged();
                mRecyclerViewAdapterIn.notifyDataSetChanged();
                setHeaderCountPes();
            } else {
                mRecyclerViewAdapterOut.notifyDataSetChanged();
                mRecyclerViewAdapterIn.notifyDataSetChanged();
                if (mRlCusTabContainer.isShown()) {
                    closeCusTabWindow();
                }
                setHeaderCountPes();
            }
        }
    };
    /**
     * Listener for the fixed strip and the dropdown grid; its steps match mTabClickIn so the
     * outcome is the same whichever view was tapped.
     */
    private BrandTabAdapter.TabClickListener mTabClickOut = new BrandTabAdapter.TabClickListener() {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onTabClick(int position, int diyCatId) {
            if (position != mCusPostion) {
                mDiyCatId = diyCatId;
                onRefresh();
                mCusPostion = position;
                mRecyclerViewAdapterOut.setSelectedPosition(mCusPostion);
                mRecyclerViewOut.scrollToPosition(mCusPostion);
                mRecyclerViewOut.requestFocus();
                mRecyclerViewAdapterIn.setSelectedPosition(mCusPostion);
                mRecyclerViewIn.scrollToPosition(mCusPostion);
                if (mRlCusTabContainer.isShown()) {
                    closeCusTabWindow();
                }
                mRecyclerViewAdapterOut.notifyDataSetChanged();
                mRecyclerViewAdapterIn.notifyDataSetChanged();
                setHeaderCountPes();
            } else {
                mRecyclerViewAdapterOut.notifyDataSetChanged();
                mRecyclerViewAdapterIn.notifyDataSetChanged();
                if (mRlCusTabContainer.isShown()) {
                    closeCusTabWindow();
                }
                setHeaderCountPes();
            }
        }
    };

    private RecyclerView mRecyclerViewIn;
    private RecyclerView mRecyclerViewOut;
    private BrandTabAdapter mRecyclerViewAdapterIn;
    private BrandTabAdapter mRecyclerViewAdapterOut;
    private TextView mMjHeader;
    private View mMjHeaderLayout;
    private RelativeLayout mRlTabContainer;

    private PopupWindow popupWindow;
    private TextView mTvSortNumIn;
    private TextView mTvSortPriceIn;
    private View mVPanelIn;
    private TextView mTvSortAllIn;
    private ImageView mIvCusArrowIn;
    private View mVCusTabIn;
    private View mVSortTabIn;
    private ImageView mIvCusArrowOut;
    private View mVCusTabOut;
    private View mVSortTabOut;
    private TextView mTvSortNumOut;
    private TextView mTvSortPriceOut;
    private View mFilterView;
    private View mImgSortFilter;
    private View mImgSortFilterIn;
    private List<View> mSortByViewsIn;
    private List<View> mSortByViewsOut;
    /**
     * Overlay holding the dropdown grid; its visibility is what the scroll listener, hideTopBar
     * and onBackPressed check to tell whether the dropdown is open.
     */
    private RelativeLayout mRlCusTabContainer;
    private MeasuredGridView mGvCusTab;
    private CustomTabGridAdapter mCusAdapter;
    private RotateAnimation mAnimationRotate;
    private RotateAnimation mAnimationRotateBack;
    private LinearLayout mLlMjIn;
    private TextView mTvClockTimeIn;
    private TextView mTvMjTitleIn;
    private boolean mIsCusProduct;
    /**
     * Index of the selected custom tab, starting at the first; read by the grid adapter for
     * highlighting and by the tab listeners to skip repeat taps.
     */
    private int mCusPostion;
    private MeasuredGridView categoryGrid;
    private MeasuredGridView sizeGrid;
    private View sizeContainer;
    private Button btnDone;
    /**
     * Starts false and becomes true after the initial data is applied and after each refresh
     * completes.
     */
    private boolean stickClickAble;
    /**
     * Recommendation exposure parameters, filled by onLoadFoot and sent by analyseRecomListShow.
     */
    private Map mListShowMap = new HashMap<>();
    /**
     * Item exposure parameters, filled and sent in analyseItemListShow on each pause.
     */
    private Map mItemListShow = new HashMap<>();

    private boolean mIsRecomListShow;

    private void showCusTabWindow() {
        // Opening the dropdown hides the coupon panel, redraws the grid so the selection is
        // current, and turns the fixed arrow to 180 degrees.
        mRlCusTabContainer.setVisibility(View.VISIBLE);
        ((BrandActivityHost) getActivity()).toggleCouponPanel(false);
        mCusAdapter.notifyDataSetChanged();
        mIvCusArrowOut.setRotation(180);
    }

    private void closeCusTabWindow() {
        mRlCusTabContainer.setVisibility(View.GONE);
        ((BrandActivityHost) getActivity()).toggleCouponPanel(true);
        // closeTab then hides the fixed panel if the inline panel has come back below it, so the
        // two copies are not shown one over the other.
        closeTab();
        mIvCusArrowOut.setRotation(0);
    }

    private void analyseListShow() {
        if (mListView != null && mBrandAdapter != null) {
            // Counts rows up to the last visible one without headers; with the last visible
            // position 9 and four headers, the adapter gets 5.
            String ids = mBrandAdapter.getAnalyseIds(mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount());
            Map<String, Object> params = new HashMap<>();
            if (lastClickLl == R.id.ll_sort_hot) {
                params.put("tab", getResources().getString(R.string.order_comprehensive));
            } else if (lastClickLl == R.id.ll_sort_price) {
                params.put("tab", getResources().getString(R.string.order_price));
            } else if (lastClickLl == R.id.ll_sort_sold_num) {
                params.put("tab", getResources().getString(R.string.order_sold_count));
            }
            // When a filter is active, the category id and the size ids are added, the sizes as a
            // JSON array without its brackets.
            if (isSelected) {
                params.put("", catId);
                if (vids != null) {
                    params.put("vids", subList(JsonUtils.toJsonString(vids)));
                }
            }
            params.put("router", "bb/martshow/martshow_detail");
            params.put("ids", ids);
            params.put("event_id", mEventId);
            params.put("e_name", "");
            AnalyseSender.getInstance().send("list_show", params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recommendation exposure is sent at most once per pause and only if the footer was
        // reached; item exposure is sent on every pause.
        if (mIsRecomListShow) {
            mIsRecomListShow = false;
            analyseRecomListShow();
        }
        analyseItemListShow();
    }

    private void analyseItemListShow() {
        if (lastClickLl == R.id.ll_sort_hot) {
            mItemListShow.put("tab", getResources().getString(R.string.order_comprehensive));
        } else if (lastClickLl == R.id.ll_sort_price) {
            mItemListShow.put("tab", getResources().getString(R.string.order_price));
        } else if (lastClickLl == R.id.ll_sort_sold_num) {
            mItemListShow.put("tab", getResources().getString(R.string.order_sold_count));
        }
        mItemListShow.put("e_name", "");
        mItemListShow.put("router", "bb/martshow/martshow_detail");
        mItemListShow.put("event_id", mEventId);
        mItemListShow.put("ids", mBrandAdapter.getAnalyseIds(mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount()));
        AnalyseSender.getInstance().send("list_show", mItemListShow);
    }

    private void analyseRecomListShow() {
        if (lastClickLl == R.id.ll_sort_hot) {
            mListShowMap.put("tab", getResources().getString(R.string.order_comprehensive));
        } else if (lastClickLl == R.id.ll_sort_price) {
            mListShowMap.put("tab", getResources().getString(R.string.order_price));
        } else if (lastClickLl == R.id.ll_sort_sold_num) {
            mListShowMap.put("tab", getResources().getString(R.string.order_sold_count));
        }
        AnalyseSender.getInstance().send("list_show", mListShowMap);
    }

    // 去掉JSON数组的首尾括号
    private String subList(String json) {
        // For "[3,5]" this returns "3,5" and for "[]" an empty string; the input must have at
        // least two characters.
        return json.substring(1, json.length() - 1);
    }

    // 内部面板在外部面板下方时隐藏外部面板
    private void closeTab() {
        int[] inLocation = new int[2];
        // Compares vertical screen positions; a larger y means the inline panel is lower on screen
        // than the fixed one.
        mVPanelIn.getLocationOnScreen(inLocation);
        int[] outLocation = new int[2];
        mLlPanelOut.getLocationOnScreen(outLocation);
        if (inLocation[1] > outLocation[1]) {
            mLlPanelOut.setVisibility(View.GONE);
        }
    }

    private boolean sortBy(String sort) {
        // Repeating the current non-price sort returns false without a request; "price" always
        // gets through, so each price tap can change direction.
        if (!TextUtils.equals("price", mSort) && TextUtils.equals(sort, mSort))
            return false;
        // The generic "price" key is replaced by a direction-specific key chosen from
        // mSortConfigStatus.
        if (TextUtils.equals("price", sort)) {
            if (mSortConfigStatus == SORT_ASC) {
                sort = "";
            } else if (mSortConfigStatus == SORT_DESC) {
                sort = "";
            } else if (mSortConfigStatus == SORT_NORMAL) {
                sort = "";
            }
        }
        TrackingReporter.logEvent(getContext(), 6102, sort, mFilterSellout ? "" : "");
        mSort = sort;
        // Refreshes from page 1 with the loading dialog, then reports to onClick that a new sort
        // is in effect.
        onRefresh(true);
        return true;
    }

    /**
     * Runs before every request; because it compares mSort with itself, it only changes anything
     * when mSort is literally "price", for example after handleAllData stores the server's sort,
     * and then rewrites it by mSortConfig.
     */
    private void sortByPrcie(String sort) {
        if (!TextUtils.equals("price", mSort) && TextUtils.equals(sort, mSort))
            return;
        if (TextUtils.equals("price", sort)) {
            if (mSortConfig == SORT_ASC) {
                sort = "";
            } else if (mSortConfig == SORT_DESC) {
                sort = "";
            } else if (mSortConfig == SORT_NORMAL) {
                sort = "";
            }
        }

        mSort = sort;
    }

    /**
     * Subclasses may supply another adapter; this one is bound to mProductsList so the data
     * handlers only need to notify it.
     */
    protected MartShowBrandAdapter generateAdapter() {
        MartShowBrandAdapter adapter = new MartShowBrandAdapter<>(getActivity(), mProductsList);
        adapter.setLimitVisible(mGmtBegin > TimeUtils.elapsedSince(0L));
        adapter.setChannel(mEventType);
        adapter.setEventId("" + mEventId);
        return adapter;
    }

    private void refreshHeaderView(Bundle datas) {
        // A null bundle skips reading and only refreshes the clock and restarts the timer, which
        // is how handleAllData applies times taken from a response.
        if (datas != null) {
            mGmtBegin = datas.getLong("gmt_begin", 0);
            mGmtEnd = datas.getLong("gmt_end", 0);
            // Missing strings become empty text, so later string use does not meet null.
            mTitle = (datas.getString("title") != null) ? datas.getString("title") : "";
            mBrand = (datas.getString("brand") != null) ? datas.getString("brand") : "";
            mLogo = (datas.getString("logo") != null) ? datas.getString("logo") : "";
        }
        refreshHeaderTime();
        startTimer();
    }

    private void refreshHeaderTime() {
        // Three states: start passed and end not yet passed shows the formatted remaining time;
        // end passed shows the closed text and stops the timer; before the start shows the start
        // date and time.
        if (TimeUtils.elapsedSince(mGmtBegin) > 0) {
            if (TimeUtils.elapsedSince(mGmtEnd) < 0) {
                // elapsedSince(mGmtEnd) is negative in this branch, so it is negated before
                // formatting as a duration.
                String time = "" + TimeUtils.formatApproxDuration(-TimeUtils.elapsedSince(mGmtEnd));
                mTvClockTimeIn.setText(time);
                if (TimeUtils.elapsedSince(mGmtEnd) > -86400L) {
                    mTvClockTimeIn.setTextColor(getResources().getColor(R.color.text_main_66));
                } else {
                    mTvClockTimeIn.setTextColor(getResources().getColor(R.color.text_main_66));
                }
            } else {
                mTvClockTimeIn.setText(R.string.closed);
                mTvClockTimeIn.setTextColor(getResources().getColor(R.color.text_main_66));
                // Stopping here ends the per-second updates once the event is over.
                stopTimer();
            }
        } else {
            String time = TimeUtils.formatSmartDateTime(mGmtBegin);
            mTvClockTimeIn.setText(time + "");
            mTvClockTimeIn.setTextColor(getResources().getColor(R.color.text_main_66));
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> list = new ArrayList<>();
        // Page analytics follow scrolling of the pull-to-refresh list.
        ListViewPageListener pageAnalyser = new ListViewPageListener(mPullRefreshListView);
        list.add(pageAnalyser);
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", "");
        pageAnalyser.setExtraParams(map);
        return list;
    }

    /**
     * Size ids and category id chosen in the filter popup; they take effect on Done and are sent
     * with every later request.
     */
    private List<Integer> vids;
    private int catId;

    private GetMartShowItemRequest mGetMartShowItemRequest;

    protected GetMartShowItemRequest buildRequest(int page, int size, String sort, boolean filterSellout, int msId) {
        // Kept in a field so onRefresh can cancel it, onMore can see it is still running, and
        // onDestroy can finish it.
        mGetMartShowItemRequest = new GetMartShowItemRequest();
        mGetMartShowItemRequest.withPage(page);
        mGetMartShowItemRequest.withPageSize(size);
        mGetMartShowItemRequest.withSort(sort);
        mGetMartShowItemRequest.withFilterSellout(filterSellout).withDiyCateId(mDiyCatId);
        mGetMartShowItemRequest.withEventId(msId).withCatId(catId).withItemId(mIId).withVids(vids);
        MinebexUserInfo user = UserManager.getUser();
        // The gender-age key is added only when a user is logged in.
        if (user != null) {
            mGetMartShowItemRequest.withGenderAge(user.mGenderAgeKey);
        }

        if (vids != null) {
            String vidsS = "";
            for (int vid : vids) {
                vidsS += String.valueOf(vid) + " ";
            }
            Log.i("", String.valueOf(catId));
            Log.i("request vids:", vidsS);
        }
        return mGetMartShowItemRequest;
    }

    /**
     * Refresh without the loading dialog, used by pull-to-refresh, tab clicks and the retry
     * button.
     */
    public void onRefresh() {
        onRefresh(false);
    }

    public void onRefresh(boolean showDialog) {
        // Finishing an unfinished request, including a page load, first keeps a stale response
        // from landing on the new results.
        if (mGetMartShowItemRequest != null && !mGetMartShowItemRequest.isFinished) {
            mGetMartShowItemRequest.finish();
            mGetMartShowItemRequest = null;
        }

        setRefreshState(true, showDialog);
        sortByPrcie(mSort);
        // A refresh always asks for page 1 with the current sort, filters, custom category and
        // event id.
        mGetMartShowItemRequest = buildRequest(1, mPageSize, mSort, mFilterSellout, mEventId);
        mGetMartShowItemRequest.setRequestListener(mMartShowItemRefreshRequestListener);
        RequestSender.send(mGetMartShowItemRequest);
    }

    private RequestListener<MartItemList> mMartShowItemRefreshRequestListener = new RequestListener<MartItemList>() {

        // Runs after success or error: dismisses the dialog, re-enables panel clicks and stops the
        // pull indicator.
        @Override
        public void onComplete() {
            setRefreshState(false);
            stickClickAble = true;
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartItemList datas) {
            // Same steps as initBundleData, followed by updating the host's brand info and showing
            // its coupon panel.
            if (datas != null) {
                mEventType = datas.mEventType;
                mBrandAdapter.setChannel(mEventType);
                mRecyclerViewAdapterIn.setTabType(mEventType);
                mRecyclerViewAdapterOut.setTabType(mEventType);

                handleHeaderData(datas);
                // 自定义分类区域显示逻辑
                if (datas.mCustomCatItems != null && !datas.mCustomCatItems.isEmpty()) {
                    mIsCusProduct = true;
                    handleListCustomData(datas);
                } else {
                    mIsCusProduct = false;
                    handleListNormalData(datas);
                }
                handleFootData(datas);
                handleAllData(datas);
                boolean isCollected = false;
                // Collection state comes from CollectionStore, not from the response, so a collect
                // done elsewhere shows here after a refresh.
                if (CollectionStore.containsEvent(getContext(), mBrandId)) {
                    isCollected = true;
                }
                handleCollection(isCollected ? 1 : 0);
                ((BrandActivityHost) getActivity()).updateBrandInfo(isCollected ? 1 : 0, mBrandId, mLogo, mTitle, mBrand, mEventType, mGmtBegin, mGmtEnd, loadInfoSuccess, mShowCollection, datas);
                ((BrandActivityHost) getActivity()).toggleCouponPanel(true);
            }
        }

        @Override
        public void onError(Exception e) {
            ((BrandActivityHost) getActivity()).handleException(e);
            ToastUtils.show(R.string.martshow_item_load_failed);
            // The empty view offers a retry that starts a new refresh and returns to the fetching
            // state.
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
            ((BrandActivityHost) getActivity()).toggleCouponPanel(false);
        }
    };

    public void onMore() {
        // 防止重复加载
        if (mGetMartShowItemRequest == null || mGetMartShowItemRequest.isFinished) {
            setRefreshState(true);
            sortByPrcie(mSort);
            // Asks for the page after mCurrentPage, for example 3 when page 2 was the last one
            // loaded.
            mGetMartShowItemRequest = buildRequest((mCurrentPage + 1), mPageSize, mSort, mFilterSellout, mEventId);
            mGetMartShowItemRequest.setRequestListener(mMartShowItemMoreRequestListener);
            addRequestToQueue(mGetMartShowItemRequest);
        }
    }

    private RequestListener<MartItemList> mMartShowItemMoreRequestListener = new RequestListener<MartItemList>() {

        @Override
        public void onComplete() {
            setRefreshState(false);
        }

        @Override
        public void onSuccess(MartItemList result) {
            if (result != null) {
                // New rows are appended before the list is told the load finished; a null result
                // leaves the load-more state as it was.
                onMoreDataLoaded(result);
                mListView.onLoadMoreCompleted();
            }
        }

        @Override
        public void onError(Exception e) {
            ((BrandActivityHost) getActivity()).handleException(e);
            ToastUtils.show(R.string.martshow_item_load_failed);
            mListView.onLoadMoreFailed();
        }
    };

    private void setRefreshState(boolean refreshing) {
        // Starting passes showDialog false and ending passes true, so onMore shows no dialog while
        // completion always dismisses any dialog that is open.
        setRefreshState(refreshing, !refreshing);
    }

    private void setRefreshState(boolean refreshing, boolean showDialog) {
        ((BrandActivityHost) getActivity()).refreshOptionsMenu();
        if (showDialog) {
            if (refreshing)
                showLoadingDialog();
            else
                dismissLoadingDialog();
        }
    }

    /**
     * 推荐专场逻辑处理
     *
     * @param canLoadMore
     */
    protected void onLoadFoot(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        // Item image size scales 226 units of a 750-unit wide design to the screen; a 1080 px
        // screen gives 325 px.
        final int size = (int) (DisplayUtils.getScreenWidth(getContext()) / 750f * 226);
        if (!mCanLoadMore) {
            if (mRecommendShows != null && mRecommendShows.size() > 0) {
                mFootContainer.setVisibility(View.VISIBLE);
                mLlRecommend.removeAllViews();
                // Collects event ids with a trailing comma, for example "11,12,", and stores the
                // builder in the exposure map.
                final StringBuilder ids = new StringBuilder();
                int i = 0;
                final int len = mRecommendShows.size();
                for (final MartShow item : mRecommendShows) {
                    ids.append(item.mEId + ",");
                    // Each event overwrites recom_id, so the map keeps the last event's value.
                    mListShowMap.put("recom_id", item.mRecomId);
                    if (item.mRecomItems != null) {
                        View v = LayoutInflater.from(getContext()).inflate(R.layout.martshow_fragment_brand_recommend, null);
                        ImageView ivBrandRecommend = (ImageView) v.findViewById(R.id.iv_brand_recommend);
                        TextView titleRecommend = (TextView) v.findViewById(R.id.tv_recommend_title);
                        TextView descRecommend = (TextView) v.findViewById(R.id.tv_recommend_desc);
                        TextView tvBrandCountry = (TextView) v.findViewById(R.id.tv_brand_country);
                        CustomImageView ciCountryIcon = (CustomImageView) v.findViewById(R.id.iv_country_icon);
                        LinearLayout ll_oversea_container = (LinearLayout) v.findViewById(R.id.ll_oversea_container);
                        View vRecommdLine = v.findViewById(R.id.v_recommd_line);
                        // The last card hides its divider line.
                        if (i + 1 == len) {
                            vRecommdLine.setVisibility(View.INVISIBLE);
                        }
                        titleRecommend.setText(item.mTitle);

                        if (TextUtils.equals("oversea", mEventType)) {
                            ll_oversea_container.setVisibility(View.VISIBLE);
                            descRecommend.setVisibility(View.GONE);
                            ImageLoader.with(MineBexApplication.getApp()).load(item.mCountryCircleIcon).into(ciCountryIcon);
                            tvBrandCountry.setText(item.mCountryName + "");
                            descRecommend.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        } else {
                            ll_oversea_container.setVisibility(View.GONE);
                            descRecommend.setVisibility(View.VISIBLE);

                            if (TextUtils.isEmpty(item.mMjPromotionFull)) {
                                // Keeps only the digits of the click count, so "2,345" shows as
                                // 2345 in the accent color.
                                descRecommend.setText(Html.fromHtml("<font color=\"#ff4965\">" + Pattern.compile("[^0-9]").matcher(
                                        item.mClickNum).replaceAll("").trim() + "</font> <font color=\"#666666\">人已购买</font>"));
                                descRecommend.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            } else {
                                descRecommend.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tag_manjian), null, null, null);
                                descRecommend.setText(item.mMjPromotionFull);
                            }
                        }

                        //商品
                        LinearLayout llRecommendPro = (LinearLayout) v.findViewById(R.id.ll_recommend_product_container);
                        // Takes the first three items; handleFootData keeps only events with more
                        // than two, so indexes 0 to 2 exist.
                        for (int k = 0; k < 3; k++) {
                            final Product pro = item.mRecomItems.get(k);
                            View view1 = LayoutInflater.from(getContext()).inflate(R.layout.martshow_item_recycle_remomend, llRecommendPro, false);
                            ImageView ivrecommendproduct = (ImageView) view1.findViewById(R.id.iv_recommend_product);
                            TextView recommendproductdesc = (TextView) view1.findViewById(R.id.tv_recomment_product_desc);
                            TextView originPrice = (TextView) view1.findViewById(R.id.tv_origin_price);
                            PriceTextView recommendproductprice = (PriceTextView) view1.findViewById(R.id.tv_recommend_product_price);
                            // 设置宽高
                            ivrecommendproduct.getLayoutParams().width = size;
                            ivrecommendproduct.getLayoutParams().height = size;
                            recommendproductdesc.getLayoutParams().width = size;

                            ImageLoader.with(this).placeholderMiddle().load(pro.mImage).into(ivrecommendproduct);
                            recommendproductdesc.setText(pro.mTitle);
                            if (TextUtils.equals("oversea", mEventType)) {
                                int color = getResources().getColor(R.color.base_oversea_color);
                                recommendproductprice.setPriceTextColor(color);
                                recommendproductprice.setTagColor(color);
                                recommendproductprice.setTextColor(color);
                            } else {
                                int color = getResources().getColor(R.color.favor_red);
                                recommendproductprice.setPriceTextColor(color);
                                recommendproductprice.setTagColor(color);
                                recommendproductprice.setTextColor(color);
                            }

                            recommendproductprice.setPrice(pro.mPrice);
                            originPrice.setText(String.format("", com.valsaro.minebex.utils.DisplayUtils.formatPrice(pro.mBrandPriceOri, 100)));
                            // Strikes through the original price and keeps anti-aliasing on the
                            // paint.
                            originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            llRecommendPro.addView(view1);
                        }
                        ImageLoader.with(this).load(item.mLogo).into(ivBrandRecommend);
                        // Copies the loop index so the click handler reports this card's position.
                        final int finalI = i;
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //其他专场推荐点击
                                EventTracker.track("kMartshowRecommend");
                                // Oversea events open through the app router; others open
                                // BrandActivityReco with the event, mid and item ids.
                                if (TextUtils.equals("oversea", item.mEventType)) {
                                    HBRouter.open(getContext(), String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", item.mEId, 0));
                                } else {
                                    Intent intent = new Intent(getContext(), BrandActivityReco.class);
                                    intent.putExtra("event_id", item.mEId);
                                    intent.putExtra("mid", item.mMId);
                                    intent.putExtra("", item.mIId);
                                    startActivity(intent);
                                }
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("event_id", mEventId);
                                map.put("recom_event_id", item.mEId);
                                map.put("position", finalI);
                                map.put("recom_id", item.mRecomId);
                                map.put("router", "bb/martshow/martshow_detail");
                                analyse("", map);
                                // When already inside BrandActivityReco it finishes itself, so
                                // chained recommendations replace the screen instead of stacking.
                                if (getActivity() instanceof BrandActivityReco)
                                    getActivity().finish();
                            }
                        });
                        mLlRecommend.addView(v);
                    }
                    i++;
                }
                mListShowMap.put("ids", ids);
            } else {
                mFootContainer.setVisibility(View.GONE);
            }
        } else {
            mFootContainer.setVisibility(View.GONE);
        }
        // These fields are set on every call, even when no footer is shown.
        mListShowMap.put("e_name", "专场页面_猜你喜欢_专场列表_曝光");
        mListShowMap.put("router", "bb/martshow/martshow_detail");
        mListShowMap.put("event_id", mEventId);
    }

    /**
     * Calls refreshHeaderTime on each tick and once more on finish, so the clock follows the
     * countdown.
     */
    private class RefreshCountDownTimer extends IntervalCountDownTimer {
        public RefreshCountDownTimer(long millisInFuture, long countDownInterval) {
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

    private RefreshCountDownTimer mRefreshLeftTimeTask;

    private void startTimer() {
        // Any running timer is cancelled first so only one runs; the null check then always
        // passes.
        stopTimer();
        if (mRefreshLeftTimeTask == null) {
            // Runs until the end time at one-second steps; 90 seconds left gives a 90000 ms timer.
            mRefreshLeftTimeTask = new RefreshCountDownTimer(TimeUtils.secondsUntil(mGmtEnd) * 1000L, 1000L);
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
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, stops both timers and finishes any pending request so nothing
        // calls back into a destroyed fragment.
        EventBus.getDefault().unregister(this);
        stopTimer();
        if (mBrandAdapter != null) {
            mBrandAdapter.stopTimer();
        }
        if (mGetMartShowItemRequest != null && !mGetMartShowItemRequest.isFinished) {
            mGetMartShowItemRequest.finish();
            mGetMartShowItemRequest = null;
        }
    }

    /**
     * Status 0 shows the plain collect icon; any other value shows the collected icon, in the
     * oversea variant for oversea events.
     */
    public void handleCollection(int status) {
        if (status == 0) {
            mIvCollection.setImageResource(R.drawable.mart_icon_collection);
            mTvCollection.setText("");
        } else {
            if (TextUtils.equals("oversea", mEventType)) {
                mIvCollection.setImageResource(R.drawable.oversea_icon_collected);
            } else {
                mIvCollection.setImageResource(R.drawable.martshow_ic_zhuanc_collection_red);
            }
            mTvCollection.setText("");
        }
    }

    private void handleAllData(MartItemList datas) {
        // 促销信息
        if (TextUtils.isEmpty(datas.mManJianPromotion) || mProductsList.isEmpty()) {
            mTvMjTitleIn.setVisibility(View.GONE);
            mMjHeaderLayout.setVisibility(View.GONE);
        } else {
            mTvMjTitleIn.setVisibility(View.VISIBLE);
            mTvMjTitleIn.setText(datas.mManJianPromotion);

            mMjHeader.setText(datas.mManJianPromotion);
            mMjHeaderLayout.setVisibility(View.VISIBLE);
        }

        // Both panel copies get the oversea or the default color lists and arrow icons, so their
        // looks always match.
        if (TextUtils.equals("oversea", mEventType)) {
            mTvSortPriceOut.setTextColor(getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            mTvSortNumOut.setTextColor(getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            mTvSortAllOut.setTextColor(getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            mTvSortPriceIn.setTextColor(getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            mTvSortNumIn.setTextColor(getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            mTvSortAllIn.setTextColor(getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            ivSortPriceAscIn.setImageResource(R.drawable.martshow_oversea_brand_sort_asc);
            ivSortPriceDescIn.setImageResource(R.drawable.martshow_oversea_brand_sort_desc);
            mIvSortPriceAscOut.setImageResource(R.drawable.martshow_oversea_brand_sort_asc);
            mIvSortPriceDescOut.setImageResource(R.drawable.martshow_oversea_brand_sort_desc);
        } else {
            mTvSortPriceOut.setTextColor(getResources().getColorStateList(R.color.martshow_text_color_sort));
            mTvSortNumOut.setTextColor(getResources().getColorStateList(R.color.martshow_text_color_sort));
            mTvSortAllOut.setTextColor(getResources().getColorStateList(R.color.martshow_text_color_sort));
            mTvSortPriceIn.setTextColor(getResources().getColorStateList(R.color.martshow_text_color_sort));
            mTvSortNumIn.setTextColor(getResources().getColorStateList(R.color.martshow_text_color_sort));
            mTvSortAllIn.setTextColor(getResources().getColorStateList(R.color.martshow_text_color_sort));
            ivSortPriceAscIn.setImageResource(R.drawable.martshow_brand_sort_asc);
            ivSortPriceDescIn.setImageResource(R.drawable.martshow_brand_sort_desc);
            mIvSortPriceAscOut.setImageResource(R.drawable.martshow_brand_sort_asc);
            mIvSortPriceDescOut.setImageResource(R.drawable.martshow_brand_sort_desc);
        }
        // The back-to-top button reports the event id and the last visible list position.
        mBackToTop.setOnBackTopListener(new MSBackToTop.OnBackTopListener() {
            @Override
            public void onBackTop() {
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("event_id", mEventId);
                if (mListView != null) {
                    eventParams.put("position", mListView.getLastVisiblePosition());
                }
                analyse("", eventParams);
            }
        });
        mBackToTop.bindRefreshView(mPullRefreshListView, 20, mTotalNum, 2);
        loadInfoSuccess = true;
        mBrandId = datas.mBrandId;
        // 请求后把当前页数置1
        mCurrentPage = 1;
        if (datas.mUnionType == 0 && datas.mMartshowHotSpotLists != null && !datas.mMartshowHotSpotLists.isEmpty()) {
            mShowCollection = true;
        } else {
            mShowCollection = false;
        }
        // The footer is withheld only when the response has items and a non-zero has-more flag; an
        // empty item list means there is nothing more to load.
        if (datas.mMartSHowItems != null && !datas.mMartSHowItems.isEmpty()) {
            if (datas.mHasMore != 0) {
                onLoadFoot(true);
            } else {
                onLoadFoot(false);
            }
        } else {
            onLoadFoot(false);
        }
        // Response values replace those from the arguments, and union events use the brand as the
        // title.
        mLogo = datas.mLogo;
        mBrand = datas.mBrand;
        mGmtBegin = datas.mBeginTime;
        mGmtEnd = datas.mEndTime;
        mTitle = datas.mTitle;
        mBrandAdapter.setLimitVisible(mGmtBegin > TimeUtils.elapsedSince(0L));
        if (datas.mUnionType == 1) {
            mTitle = datas.mBrand + "";
        }
        mSort = datas.mSort;
        mFilterSellout = datas.mFilterSellout;
        if (!TextUtils.isEmpty(datas.mManJianPromotion)) {
            mManjianPromotion = datas.mManJianPromotion;
        }
        // Restarts the clock and timer with the times just copied.
        refreshHeaderView(null);
        if (mProductsList.isEmpty() && mRecommendShows.isEmpty()) {

            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsEmpty(R.string.no_mart_show_item, -1, null);

        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        // 判断下拉刷新商品数据的容器
        if (mProductsList.isEmpty() && !mRecommendShows.isEmpty()) {
            mLlMjIn.setVisibility(View.GONE);
            mLlPanelOut.setVisibility(View.GONE);
            mVPanelIn.setVisibility(View.GONE);
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            ((ViewGroup.MarginLayoutParams) mPullRefreshListView.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ((ViewGroup.MarginLayoutParams) mPullRefreshListView.getLayoutParams()).setMargins(0, 0, 0, -mDp43);

        }
        // This block runs after the one above and sets the final mode: with 0 products and 3
        // recommendations the first block disables pulling, but here pulling returns with the -43
        // dp margin because recommendations are present; pulling stays disabled only when there
        // are at most two products and no recommendations.
        if (mProductsList.size() <= 2 && mRecommendShows.isEmpty()) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            ((ViewGroup.MarginLayoutParams) mPullRefreshListView.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ((ViewGroup.MarginLayoutParams) mPullRefreshListView.getLayoutParams()).setMargins(0, 0, 0, -mDp43);
        }
    }

    /**
     * Hides the hot-zone, poster and brand-card headers, then shows one: hot zones when present,
     * else the poster for union type 1, else the brand card.
     */
    private void handleHeaderData(MartItemList datas) {
        mLlHeaderHotSpot.setVisibility(View.GONE);
        mVHeaderUnionPoster.setVisibility(View.GONE);
        mVHeaderBrandInfo.setVisibility(View.GONE);
        if (datas.mMartshowHotSpotLists != null && !datas.mMartshowHotSpotLists.isEmpty()) {
            mLlHeaderHotSpot.setVisibility(View.VISIBLE);
            // clear old views to avoid repeated display
            mLlHeaderHotSpot.removeAllViews();
            MartHotZonesModel mModel;
            for (int i = 0; i < datas.mMartshowHotSpotLists.size(); i++) {
                mModel = datas.mMartshowHotSpotLists.get(i);
                // A model with zero width, zero height or no image ends the whole method, so later
                // models are skipped and the other headers stay hidden.
                if (mModel.mWidth == 0 || mModel.mHeight == 0 || TextUtils.isEmpty(mModel.mImg)) {
                    return;
                }
                MartHotSpotView mView = HotZoneViewFactory.createHotZoneView(getActivity(), mLlHeaderHotSpot, mModel);
                ImageLoader.with(this).load(mModel.mImg).into(mView);
            }
        } else {
            if (datas.mUnionType == 1) {
                mVHeaderUnionPoster.setVisibility(View.VISIBLE);
                if (datas.mImgHeight > 0 && datas.mImgWidth > 0) {
                    // Scales the image to screen width with integer math: a 750x300 image on a
                    // 1080 px screen gives 1080 * 300 / 750 = 432 px.
                    int realHeight = DisplayUtils.getScreenWidth(getContext()) * datas.mImgHeight / datas.mImgWidth;
                    RelativeLayout.LayoutParams lParmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, realHeight);
                    mVHeaderUnionPoster.setLayoutParams(lParmas);
                    ImageLoader.with(this).asBanner().load(datas.mMainImg).into(mVHeaderUnionPoster);
                }
            } else {
                mVHeaderBrandInfo.setVisibility(View.VISIBLE);

                if (datas.mImgHeight > 0 && datas.mImgWidth > 0) {
                    int realHeight = DisplayUtils.getScreenWidth(getContext()) * datas.mImgHeight / datas.mImgWidth;
                    RelativeLayout.LayoutParams lParmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, realHeight);
                    mBrandImg.setLayoutParams(lParmas);
                    // The no-logo image is preferred, with the main image as fallback.
                    if (!TextUtils.isEmpty(datas.mMainImgNologo)) {
                        ImageLoader.with(this).asBanner().load(datas.mMainImgNologo).into(mBrandImg);
                    } else {
                        ImageLoader.with(this).asBanner().load(datas.mMainImg).into(mBrandImg);
                    }
                    String saleCount;
                    if (TextUtils.equals("oversea", mEventType)) {
                        saleCount = "<font color=\"#6633dd\">" + BrandActivityHost.formatCountText(datas.mShowItemTotalSaleNum) +
                                "</font> <font color=\"#666666\">人已购买</font>";
                        mLlOverseaContainer.setVisibility(View.VISIBLE);
                        ImageLoader.with(this).load(datas.mCountryCircleIcon).asIcon().into(mOverseaCountryIcon);
                        mOverseaCountryName.setText(datas.mCountryName + "");
                    } else {
                        saleCount = "<font color=\"#ff4965\">" + BrandActivityHost.formatCountText(datas.mShowItemTotalSaleNum) + "</font> <font " +
                                "color=\"#666666\">人已购买</font>";
                        mLlOverseaContainer.setVisibility(View.GONE);
                    }
                    ImageLoader.with(this).load(datas.mLogo).asIcon().into(mBrandLogo);
                    mBrandName.setText(datas.mBrand);
                    // The sales line is written only while empty, so the first response's count
                    // stays after later refreshes.
                    if (TextUtils.isEmpty(mSaleCount.getText())) {
                        mSaleCount.setText(Html.fromHtml(saleCount));
                    }
                    mBrandAdapter.setSourceType(datas.mShowItemTotalSaleNum);
                }
                if (!TextUtils.isEmpty(datas.mBrandStory)) {
                    mStoryView.setVisibility(View.VISIBLE);
                    mStoryView.setBackgroundColor(getResources().getColor(R.color.white));
                    mTextStoryMax.setText(datas.mBrandStory);
                    mTextStoryMin.setText(datas.mBrandStory);
                    // Posted so the line count is read after layout; once the story has needed
                    // more than two lines, storyFalg keeps the arrows and two-line limit for
                    // later, shorter stories too.
                    mTextStoryMin.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTextStoryMin.getLineCount() <= 2 && !storyFalg) {
                                mImgDown.setVisibility(View.GONE);
                                mImgUp.setVisibility(View.GONE);
                            } else {
                                storyFalg = true;
                                mImgDown.setVisibility(View.VISIBLE);
                                mImgUp.setVisibility(View.VISIBLE);
                                mTextStoryMin.setMaxLines(2);
                            }
                        }
                    });
                }
            }
        }
    }

    private boolean storyFalg;

    /**
     * Custom-category responses swap the sort bars for the tab strips in both panels and refill
     * the shared tab list; datas.mMartSHowItems must not be null here because it is added without
     * a check.
     */
    private void handleListCustomData(MartItemList datas) {
        mProductsList.clear();
        mVSortTabIn.setVisibility(View.GONE);
        mVSortTabOut.setVisibility(View.GONE);
        mVCusTabIn.setVisibility(View.VISIBLE);
        mVCusTabOut.setVisibility(View.VISIBLE);
        mCustomTabDataList.clear();
        if (datas.mCustomCatItems.size() > 0) {
            mCustomTabDataList.addAll(datas.mCustomCatItems);
        }
        mVPanelIn.setVisibility(View.VISIBLE);

        mProductsList.addAll(datas.mMartSHowItems);
        mRecyclerViewAdapterIn.notifyDataSetChanged();
        mRecyclerViewAdapterOut.notifyDataSetChanged();

        mBrandAdapter.notifyDataSetChanged();
    }

    /**
     * Normal responses show the sort bars, hide the tab strips, and store the category list that
     * the filter popup reads.
     */
    protected void handleListNormalData(MartItemList datas) {
        mProductsList.clear();
        mVSortTabIn.setVisibility(View.VISIBLE);
        mVSortTabOut.setVisibility(View.VISIBLE);
        mVCusTabIn.setVisibility(View.GONE);
        mVCusTabOut.setVisibility(View.GONE);
        if (datas.mMartSHowItems != null) {
            mProductsList.addAll(datas.mMartSHowItems);
        }
        mBrandCatList = datas.mBrandCatLit;
        mVPanelIn.setVisibility(View.VISIBLE);
        mBrandAdapter.notifyDataSetChanged();
    }

    private void handleFootData(MartItemList datas) {

        // Only events with more than two items are kept; a response without a list leaves the
        // previous recommendations in place.
        if (datas.mRecommendShows != null) {
            mRecommendShows.clear();
            MartShow mShow;
            int len = datas.mRecommendShows.size();
            for (int i = 0; i < len; i++) {
                mShow = datas.mRecommendShows.get(i);
                if (mShow.mRecomItems != null && mShow.mRecomItems.size() > 2) {
                    mRecommendShows.add(mShow);
                }
            }
        }
    }

    protected void onMoreDataLoaded(MartItemList it) {
        // Rows are appended only when the response reports a positive page size; a has-more flag
        // of 0 then brings up the footer.
        if (it.mPageSize > 0) {
            this.mCurrentPage = it.mPage;
            mProductsList.addAll(it.mMartSHowItems);
            mBrandAdapter.notifyDataSetChanged();
        }
        if (it.mHasMore == 0) {
            onLoadFoot(false);
        }
    }

    private TextView mTvSortAllOut;

    /**
     * 二次吸顶
     */
    private void setHeaderCountPes() {
        // Only when the list is already at or past the inline panel, the selection is moved after
        // layout to the last header, so new results start right below the pinned panel.
        final int mHeaderCount = mListView.getHeaderViewsCount();
        if (mListView.getFirstVisiblePosition() >= mHeaderCount - 1) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    int headerCount = getHeaderCount();
                    int resultCount = headerCount > 0 ? (headerCount - 1) : headerCount;
                    mListView.setSelection(resultCount);
                }
            });
        }
    }

    public int getHeaderCount() {
        return mListView.getHeaderViewsCount();
    }

    /**
     * Back closes the filter popup first, then the dropdown grid, and only then finishes the
     * activity.
     */
    public void onBackPressed() {
        if (mPopupWindowView != null && mPopupWindowView.isShown()) {
            closePopupWindow();
        } else if (mRlCusTabContainer != null && mRlCusTabContainer.isShown()) {
            closeCusTabWindow();
        } else {
            getActivity().finish();
        }
    }

    private int mDp79;

    private int mDp43;

    private View mPopupWindowView;

    private void showPopwindow() {
        // Without categories there is nothing to filter, so a toast replaces the popup.
        if (mBrandCatList == null || mBrandCatList.size() == 0) {
            ToastUtils.show("没有筛选信息");
            return;
        }
        ((BrandActivityHost) getActivity()).toggleCouponPanel(false);
        mLlPanelOut.setVisibility(View.VISIBLE);
        mRecyclerViewAdapterOut.notifyDataSetChanged();
        // The popup is a view in the fragment layout, shown and animated in place.
        mPopupWindowView = (View) findViewById(R.id.rl_brand_filter_container);
        mPopupWindowView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.martshow_brand_push_top_in);
        mPopupWindowView.startAnimation(animation);

        // sizeContainer must be found before initDate, whose resetSizes sets its visibility.
        sizeContainer = (View) mPopupWindowView.findViewById(R.id.ll_brand_filter_size);
        mPopupWindowView.setBackgroundColor(getResources().getColor(android.R.color.white));

        // initDate picks the size list before initPopupWindowView builds the size adapter from it.
        initDate();
        initPopupWindowView();
        mImgSortFilter.startAnimation(mAnimationRotate);
        if (TextUtils.equals("oversea", mEventType)) {
            mTvSortFilterOut.setTextColor(getResources().getColor(R.color.base_oversea_color));
            mTvSortFilterIn.setTextColor(getResources().getColor(R.color.base_oversea_color));
            mImgSortFilter.setBackgroundResource(R.drawable.martshow_ic_zhuanc_up_red);
            mImgSortFilterIn.setBackgroundResource(R.drawable.martshow_ic_zhuanc_up_red);
        } else {
            mImgSortFilter.setBackgroundResource(R.drawable.martshow_ic_zhuanc_up_red);
            mImgSortFilterIn.setBackgroundResource(R.drawable.martshow_ic_zhuanc_up_red);
            mTvSortFilterOut.setTextColor(getResources().getColor(R.color.favor_red));
            mTvSortFilterIn.setTextColor(getResources().getColor(R.color.favor_red));
        }

    }

    /**
     * Returns true when it closed a visible popup, which onClick uses to make the filter button a
     * toggle.
     */
    public boolean closePopupWindow() {
        boolean closePopwinow = false;
        if (mPopupWindowView != null && mPopupWindowView.getVisibility() == View.VISIBLE) {
            mPopupWindowView.setVisibility(View.GONE);
            ((BrandActivityHost) getActivity()).toggleCouponPanel(true);
            // Hides the fixed panel if the inline one is lower, then resets the arrow and filter
            // colors.
            closeTab();
            processFilterDismiss();
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.martshow_brand_push_top_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mPopupWindowView.startAnimation(animation);
            closePopwinow = true;
        }
        return closePopwinow;
    }

    private void processFilterDismiss() {
        // The arrow turns back, and the label stays in the accent color only while a filter is
        // active.
        mImgSortFilter.startAnimation(mAnimationRotateBack);
        if (isSelected) {
            if (TextUtils.equals("oversea", mEventType)) {
                mTvSortFilterOut.setTextColor(getResources().getColor(R.color.base_oversea_color));
                mTvSortFilterIn.setTextColor(getResources().getColor(R.color.base_oversea_color));
                mImgSortFilter.setBackgroundResource(R.drawable.martshow_ic_zhuanc_up_red);
                mImgSortFilterIn.setBackgroundResource(R.drawable.martshow_ic_zhuanc_up_red);
            } else {
                mTvSortFilterOut.setTextColor(getResources().getColor(R.color.favor_red));
                mTvSortFilterIn.setTextColor(getResources().getColor(R.color.favor_red));
                mImgSortFilter.setBackgroundResource(R.drawable.martshow_ic_zhuanc_up_red);
                mImgSortFilterIn.setBackgroundResource(R.drawable.martshow_ic_zhuanc_up_red);
            }
        } else {
            mTvSortFilterOut.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvSortFilterIn.setTextColor(getResources().getColor(R.color.text_main_66));
            mImgSortFilter.setBackgroundResource(R.drawable.martshow_ic_zhuanc_select);
            mImgSortFilterIn.setBackgroundResource(R.drawable.martshow_ic_zhuanc_select);
        }
    }

    private int selectedCategory;
    private List<BrandCat> mBrandCatList;
    private List<BrandCat.Size> mSizeList;
    private ArrayList<Integer> selectedSizes;
    private FilterGridAdapter catGridAdapter;
    private FilterGridAdapter sizeGridAdapter;
    /**
     * Grid type codes that tell FilterGridAdapter whether it shows categories or sizes.
     */
    private final int GRIDADAPTER_TPPE_CATEGORY = 1;
    private final int GRIDADAPTER_TPPE_SIZE = 2;

    private void initDate() {
        // Size vid 0 is the exclusive choice: it starts selected and any other size replaces it.
        resetSizes();
        if (mBrandCatList == null) {
            mBrandCatList = new ArrayList<BrandCat>();
        }
        if (selectedSizes == null) {
            selectedSizes = new ArrayList<Integer>();
            selectedSizes.add(0);
        }
    }

    private void initPopupWindowView() {
        categoryGrid = (MeasuredGridView) mPopupWindowView.findViewById(R.id.grid_brand_filter_category);
        sizeGrid = (MeasuredGridView) mPopupWindowView.findViewById(R.id.grid_brand_filter_size);
        // New adapters are made for each opening, so the holder lists start empty each time.
        catGridAdapter = new FilterGridAdapter(getContext(), mBrandCatList, GRIDADAPTER_TPPE_CATEGORY);
        sizeGridAdapter = new FilterGridAdapter(getContext(), mSizeList, GRIDADAPTER_TPPE_SIZE);
        categoryGrid.setAdapter(catGridAdapter);
        sizeGrid.setAdapter(sizeGridAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int cid = mBrandCatList.get(position).mCid;
                // Picking a different category resets the sizes to [0], then the category
                // highlight is redrawn and the size grid rebuilt from that category's sizes.
                if (selectedCategoryPosition != position) {
                    selectedCategory = cid;
                    selectedCategoryPosition = position;
                    if (selectedSizes != null) {
                        selectedSizes.clear();
                        selectedSizes.add(0);
                    }
                }
                catGridAdapter.highlightCategories();
                resetSizeAdapter();
            }
        });
        sizeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int sid = mSizeList.get(position).vid;
                // Selected sizes trace like this: [0], tap 5 gives [5], tap 7 gives [5, 7], tap 5
                // gives [7], tap 7 empties it and it falls back to [0]; tapping vid 0 at any time
                // gives [0].
                if (sid == 0) {
                    selectedSizes.clear();
                    selectedSizes.add(sid);
                } else {
                    if (selectedSizes.contains(0)) {
                        // This is the index overload of remove; it removes the 0 entry because 0
                        // only ever appears as the only element.
                        selectedSizes.remove(0);
                    }
                    if (selectedSizes.contains(new Integer(sid))) {
                        selectedSizes.remove(new Integer(sid));
                        if (selectedSizes.size() == 0) {
                            selectedSizes.add(0);
                        }
                    } else {
                        selectedSizes.add(new Integer(sid));
                    }

                }
                sizeGridAdapter.highlightSizes();
            }
        });

        btnDone = (Button) mPopupWindowView.findViewById(R.id.brand_filter_btn_done);
        if (TextUtils.equals("oversea", mEventType)) {
            btnDone.setBackgroundResource(R.drawable.martshow_btn_bg_selector_blue);
        } else {
            btnDone.setBackgroundResource(R.drawable.btn_bg_selector_red);
        }
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With sizes [0] and the first category the filter counts as inactive; any other
                // size or category makes it active.
                if (selectedSizes != null && selectedSizes.size() != 0 || selectedCategoryPosition != 0) {
                    isSelected = (selectedSizes.contains(0) && selectedCategoryPosition == 0) ? false : true;
                } else {
                    isSelected = false;
                }
                if (selectedCategoryPosition < mBrandCatList.size()) {
                    catId = mBrandCatList.get(selectedCategoryPosition).mCid;
                    // vids refers to the same list object as selectedSizes, so later taps in the
                    // popup change it as well.
                    vids = selectedSizes;

                    Map<String, Object> params = new HashMap<String, Object>();
                    if (lastClickLl == R.id.ll_sort_hot) {
                        params.put("tab", getResources().getString(R.string.order_hot));
                    } else if (lastClickLl == R.id.ll_sort_price) {
                        params.put("tab", getResources().getString(R.string.order_price));
                    } else if (lastClickLl == R.id.ll_sort_sold_num) {
                        params.put("tab", getResources().getString(R.string.order_sold_count));
                    }
                    params.put("page", getClass().getSimpleName());
                    if (isSelected) {
                        MobclickAgent.onEvent(getContext(), "kMartshowFilter", "");
                        params.put("", catId);
                        params.put("vids", subList(JsonUtils.toJsonString(vids)));
                    } else {
                        MobclickAgent.onEvent(getContext(), "kMartshowFilter", "");
                    }
                    AnalyseSender.getInstance().sendClick("filter_item", params);
                    // Reloads page 1 with the new filter and the loading dialog, then closes the
                    // popup.
                    onRefresh(true);
                    closePopupWindow();
                }
            }
        });

    }

    /**
     * Index into mBrandCatList of the chosen category; the first entry counts as no category
     * filter.
     */
    private int selectedCategoryPosition = 0;

    private void resetSizes() {
        // An index beyond the current list keeps the previous size list.
        if (selectedCategoryPosition < mBrandCatList.size()) {
            mSizeList = mBrandCatList.get(selectedCategoryPosition).sizes;
        }
        // With no sizes the size area is made invisible but keeps its space.
        if (mSizeList == null || mSizeList.size() == 0)
            sizeContainer.setVisibility(View.INVISIBLE);
        else
            sizeContainer.setVisibility(View.VISIBLE);
    }

    private void resetSizeAdapter() {
        resetSizes();
        // A fresh adapter drops the holders from the old category's sizes.
        sizeGridAdapter = new FilterGridAdapter(getContext(), mSizeList, GRIDADAPTER_TPPE_SIZE);
        sizeGrid.setAdapter(sizeGridAdapter);
    }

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

    // 筛选面板中分类与尺码的网格适配器
    public class FilterGridAdapter extends BaseAdapter {
        private List<FilterViewHolder> categoryHolders = new ArrayList<>();
        private List<FilterViewHolder> sizeHolders = new ArrayList<>();
        private List<?> data;
        private Context context;
        private LayoutInflater inflater;
        private int type;

        public FilterGridAdapter(Context context, List data, int type) {
            this.data = data;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.type = type;
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return data != null ? data.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup viewGroup) {
            FilterViewHolder holder;
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.martshow_item_brand_filter_grid, viewGroup, false);
                holder = createHolder(itemView);
                itemView.setTag(holder);
            } else {
                holder = (FilterViewHolder) itemView.getTag();
            }
            String name;
            if (type == GRIDADAPTER_TPPE_CATEGORY) {
                name = ((BrandCat) getItem(position)).mName;
                // A category cell stores its position, a size cell its vid, so highlighting
                // compares them with selectedCategoryPosition or selectedSizes.
                holder.value = position;
                categoryHolders.add(holder);
                highlightCategories();
            } else {
                name = ((BrandCat.Size) getItem(position)).name;
                holder.value = ((BrandCat.Size) getItem(position)).vid;
                sizeHolders.add(holder);
                highlightSizes();
            }
            holder.nameView.setText(name);
            return itemView;
        }

        private void highlightCategories() {
            for (FilterViewHolder holder : categoryHolders) {
                // Cells whose stored position matches the chosen category get the selected look,
                // in the oversea variant for oversea events; all others get the plain look.
                if (selectedCategoryPosition == holder.value) {
                    if (TextUtils.equals("oversea", mEventType)) {
                        holder.nameView.setBackgroundResource(R.drawable.martshow_brand_sku_bg);
                        holder.nameView.setTextColor(getResources().getColor(R.color.base_oversea_color));
                        continue;
                    }
                    holder.nameView.setBackgroundResource(R.drawable.checkbox);
                    holder.nameView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    continue;
                }
                holder.nameView.setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
                holder.nameView.setTextColor(getResources().getColor(R.color.text_main_66));
            }
        }

        private void highlightSizes() {
            // While 0 is selected the first recorded holder is highlighted directly; this needs at
            // least one bound cell, which holds when called from getView after the add.
            if (selectedSizes.contains(0)) {
                if (TextUtils.equals("oversea", mEventType)) {
                    sizeHolders.get(0).nameView.setBackgroundResource(R.drawable.martshow_brand_sku_bg);
                    sizeHolders.get(0).nameView.setTextColor(getResources().getColor(R.color.base_oversea_color));
                } else {
                    sizeHolders.get(0).nameView.setBackgroundResource(R.drawable.checkbox);
                    sizeHolders.get(0).nameView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                }
            }
            for (FilterViewHolder holder : sizeHolders) {
                int vid = holder.value;
                // Each holder whose vid is in the selection gets the selected look; the rest are
                // reset, so deselected sizes lose their highlight.
                if (selectedSizes.contains(vid)) {
                    if (TextUtils.equals("oversea", mEventType)) {
                        holder.nameView.setBackgroundResource(R.drawable.martshow_brand_sku_bg);
                        holder.nameView.setTextColor(getResources().getColor(R.color.base_oversea_color));
                        continue;
                    }
                    holder.nameView.setBackgroundResource(R.drawable.checkbox);
                    holder.nameView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    continue;
                }
                holder.nameView.setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
                holder.nameView.setTextColor(getResources().getColor(R.color.text_main_66));
            }
        }

        private FilterViewHolder createHolder(View itemView) {
            FilterViewHolder holder = new FilterViewHolder();
            holder.nameView = (TextView) itemView.findViewById(R.id.tv_brand_filter_grid_item);
            return holder;
        }

        private class FilterViewHolder {
            // 分类为位置，尺码为vid
            int value;
            TextView nameView;
        }
    }
}
