/*
 * Shows one brand sale event as a pull-to-refresh, paged product list. The list has stacked
 * headers (hot-spot images, a union poster or a brand info block, then an inline sort/custom-tab
 * panel) and two footers (a jump-to-shop entry and recommended shows). A floating copy of the
 * panel sits above the list and is shown once the inline panel scrolls off. The first data set is
 * parsed from the "result_data" argument in initBundleData. Later refreshes and page loads go
 * through buildRequest and two RequestListeners, and both paths feed handleHeaderData, then
 * handleListCustomData or handleListNormalData, then handleFootData and handleAllData.
 * mProductsList backs mBrandAdapter, mCustomTabDataList backs both tab bars and the dropdown grid,
 * and mSort, catId, vids and mDiyCatId feed every request.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.adapter.MartShowBrandAdapter;
import com.valsaro.minebex.martshow.adapter.BrandTabAdapter;
import com.valsaro.minebex.martshow.brand.adapter.RecommendAdapter;
import com.valsaro.minebex.martshow.brand.request.GetMartShowItemRequest;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.martshow.model.BrandCat;
import com.valsaro.minebex.martshow.brand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.brand.views.MartHotSpotView;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.CollectionStore;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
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
 * The fragment is its own click listener for the sort tabs, the filter, the arrows and the
 * collection button. It also receives the list's extra-touch callbacks and the pull view's
 * show-top callback, which all end in showTopBar or hideTopBar.
 */
public class MartshowNormalBrandFragment extends BaseFragment
        implements View.OnClickListener, AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener {
    /**
     * Price sort directions. mSortConfig holds the direction in effect and mSortConfigStatus holds
     * the one the next price tap switches to; both start at SORT_ASC.
     */
    private static final int SORT_ASC = 1; // 正序
    private static final int SORT_DESC = 2; // 反序
    private static final int SORT_NORMAL = 3; // 综合（默认）
    protected AutoLoadMoreListView mPullRefreshListView;
    protected MartShowBrandAdapter mBrandAdapter;
    protected RecommendAdapter mRecommendMartShowAdapter;
    protected View mStoryView;
    protected ImageView mImgUp;
    protected ImageView mImgDown;
    protected TextView mTextStoryMin;
    protected TextView mTextStoryMax;
    protected EmptyView mEmptyView;
    /**
     * Brand name, filled with "" when the argument is missing and overwritten by every response in
     * handleAllData.
     */
    protected String mBrand;
    /**
     * Brand id from the last response; it is the key for the local collection lookup in
     * CollectionStore.
     */
    protected int mBrandId;
    /**
     * Read from the "mid" argument, defaulting to 0.
     */
    protected int mMId;
    /**
     * Must hold only digits in the arguments; it is sent with every request and added to every
     * analytics map here.
     */
    @com.valsaro.minebex.analyse.annotation.AnalyseField(key = "event_id")
    protected int mEventId;
    /**
     * Event type from the response. The value "oversea" switches colours, icons and the
     * recommendation click route throughout this class.
     */
    protected String mEventType;
    /**
     * Begin and end times come first from the arguments and then from each response; they drive
     * the header clock and the adapter's limit flag.
     */
    protected long mGmtBegin;
    protected long mGmtEnd;
    protected String mLogo;
    protected BackToTopButton mBackToTop;
    protected int mIId;
    protected String mTitle;
    protected boolean mFilterSellout;
    /**
     * Only overwritten when a response carries a non-empty promotion, so an earlier value survives
     * responses without one.
     */
    protected String mManjianPromotion;
    protected String mPromotion;
    private PopupWindow popupWindow;
    /**
     * Arrow inside the outer filter tab, rotated by mAnimationRotate when the filter panel opens
     * and by mAnimationRotateBack when it closes.
     */
    private View mImgSortFilter;
    /**
     * 品牌列表页 分组筛选
     */
    private View mFilterView;
    /**
     * Filter panel inside the fragment layout. It is looked up the first time showPopwindow runs
     * and stays null until then, which is why each check on it tests for null first.
     */
    private View mPopupWindowView;
    /**
     * Floating panel container above the list, shown while the inline panel is scrolled past or an
     * overlay is open.
     */
    private View mLlPanelOut;
    private Button btnDone, btnReset;
    private MeasuredGridView categoryGrid, sizeGrid;
    /**
     * Categories from the last normal-list response; each entry carries its own size list used by
     * the size grid.
     */
    private List<BrandCat> mBrandCatList;
    private List<BrandCat.Size> mSizeList;
    private FilterGridAdapter catGridAdapter, sizeGridAdapter;
    /**
     * Size vids picked in the filter panel, where 0 stands for all sizes. 0 is only ever added to
     * an emptied list and is removed before any other vid is added, so when present it is the only
     * element.
     */
    private ArrayList<Integer> selectedSizes;
    /**
     * Assigned when a category is tapped; requests use catId instead.
     */
    private int selectedCategory;
    /**
     * Category id sent with requests. It is copied from mBrandCatList at selectedCategoryPosition
     * only when Done is pressed.
     */
    private int catId;
    private RotateAnimation mAnimationRotateBack;
    private RotateAnimation mAnimationRotate;
    /**
     * Both start ascending, so the first price tap applies ascending and arms descending for the
     * next tap.
     */
    private int mSortConfig = SORT_ASC;
    private int mSortConfigStatus = SORT_ASC;
    /**
     * Last page loaded. It is reset to 1 by handleAllData and set from the response by
     * onMoreDataLoaded; onMore asks for the page after it.
     */
    private int mCurrentPage = 1;
    /**
     * Items per page for both refresh and load-more requests.
     */
    private int mPageSize = 30;
    /**
     * foot
     */
    private LinearLayout mFootView;
    /**
     * Recommendation block inside mFootView, hidden unless onLoadFoot has recommendations to show
     * at the end of the list.
     */
    private View mFootContainer;
    private LinearLayout mLlRecommend;
    private RelativeLayout mRlContainer;
    /**
     * Read by the list's load-more helper; only onLoadFoot changes it.
     */
    protected boolean mCanLoadMore = true;
    private TextView mTvJumpTitle;
    /**
     * URL opened by the jump-to-shop footer; the tap does nothing while it is empty.
     */
    private String mJumpUrl;
    protected AutoLoadMoreListView.LoadMoreListView mListView;
    /**
     * Sort key sent with requests. It is replaced by the server's value in handleAllData and
     * rewritten by sortBy and sortByPrcie.
     */
    protected String mSort = "";
    /**
     * True once Done is pressed with anything other than the default category and all sizes; it
     * drives the filter label colour and the filter fields in analytics.
     */
    private boolean isSelected = false;
    /**
     * The one request this fragment tracks. onRefresh finishes an unfinished one before replacing
     * it, and onMore only sends when it is absent or finished.
     */
    private GetMartShowItemRequest mGetMartShowItemRequest;
    /**
     * Backing list of mBrandAdapter. It is cleared and refilled on full loads and appended to on
     * load-more, then the adapter is notified.
     */
    private List<MartShowItem> mProductsList = new ArrayList<>();
    /*推荐内容*/
    protected List<MartShow> mRecommendShows = new ArrayList<>();
    private TextView mMjHeader;
    private View mMjHeaderLayout;
    private View mVPanelIn;
    private View mVSortTabOut;
    private View mVSortTabIn;
    /**
     * The Out and In lists both hold hot, price and sold-count tabs in that order, and the index
     * is used directly into MartItemList.SORT_VALUES.
     */
    private List<View> mSortByViewsOut;
    private List<View> mSortByViewsIn;
    /*自定义栏目收缩*/
    private ImageView mIvCusArrowOut;
    private ImageView mIvCusArrowIn;
    /*自定义栏目界面*/
    private View mVCusTabOut;
    private View mVCusTabIn;
    /*自定义栏目项*/
    private RecyclerView mRecyclerViewOut;
    private RecyclerView mRecyclerViewIn;
    /**
     * The outer and inner tab adapters share mCustomTabDataList, so one clear-and-add in
     * handleListCustomData updates both bars.
     */
    private BrandTabAdapter mRecyclerViewAdapterOut;
    private BrandTabAdapter mRecyclerViewAdapterIn;
    /*自定义栏目_header_商品是否是栏目*/
    private boolean mIsCusProduct;
    /*自定义的栏目list*/
    public List<MartShowItem> mCustomTabDataList = new ArrayList<>();
    /*自定义班目点击*/
    private BrandTabAdapter.TabClickListener mTabClickIn = new BrandTabAdapter.TabClickListener() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onTabClick(int position, int mCustomId) {
            // A new tab stores its category id in mDiyCatId before onRefresh, because buildRequest
            // reads it. Both bars are then moved to the same position and re-notified so their
            // highlights match, and an open dropdown is closed. Tapping the selected tab again
            // only re-notifies and closes the dropdown, with no reload.
            if (position != mCusPostion) {
                mDiyCatId = mCustomId;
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
            } else {
                mRecyclerViewAdapterOut.notifyDataSetChanged();
                mRecyclerViewAdapterIn.notifyDataSetChanged();
                if (mRlCusTabContainer.isShown()) {
                    closeCusTabWindow();
                }
            }
        }
    };
    /**
     * isShow tracks whether the top bar is slid into view. isDoing blocks a second slide until the
     * running animation ends or is cancelled.
     */
    private boolean isShow = true;
    private boolean isDoing = false;
    /**
     * Id of the last sort tab tapped. It chooses the "tab" label in every exposure and filter
     * analytics map.
     */
    private int lastClickLl = R.id.ll_sort_hot;
    /**
     * Set true by handleAllData and forwarded to the host activity with the brand info.
     */
    private boolean loadInfoSuccess = false;
    /**
     * True only when the response has union type 0 and a non-empty hot-spot list; it is passed to
     * the activity with the brand info.
     */
    private boolean mShowCollection = true;
    /**
     * Listener for page-1 reloads from onRefresh; it replaces all list, header and footer state
     * with the response.
     */
    private RequestListener<MartItemList> mMartShowItemRefreshRequestListener =
            new RequestListener<MartItemList>() {
                // Runs whether the request succeeded or failed. It clears the loading state,
                // re-enables clicks for onClick and ends the pull animation.
                @Override
                public void onComplete() {
                    setRefreshState(false);
                    stickClickAble = true;
                    mPullRefreshListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(MartItemList data) {
                    // The event type is applied to the adapters before any handler runs, because
                    // each handler picks colours and icons from mEventType.
                    mEventType = data.mEventType;
                    mBrandAdapter.setChannel(mEventType);
                    mRecyclerViewAdapterIn.setTabType(mEventType);
                    mRecyclerViewAdapterOut.setTabType(mEventType);
                    // Headers are filled first. The list mode is then chosen by whether the
                    // response carries custom categories: custom tabs replace the sort bars, and
                    // otherwise the normal sort/filter layout is used.
                    handleHeaderData(data);
                    if (data.mCustomCatItems != null && !data.mCustomCatItems.isEmpty()) {
                        mIsCusProduct = true;
                        handleListCustomData(data);
                    } else {
                        mIsCusProduct = false;
                        handleListNormalData(data);
                    }
                    // handleFootData must run before handleAllData, because handleAllData calls
                    // onLoadFoot, which builds the recommendation footer from the mRecommendShows
                    // list filled here.
                    handleFootData(data);
                    handleAllData(data);
                    // mBrandId was just set by handleAllData, so the local collection lookup uses
                    // the brand from this response.
                    boolean liked = CollectionStore.containsEvent((Context) getContext(), mBrandId);
                    int lik = liked ? 1 : 0;
                    handleCollection(lik);
                    //收藏
                    ((MartshowBrandActivity) getActivity()).updateBrandInfo(lik, mBrandId, mLogo,
                            mTitle, mBrand, mEventType, mGmtBegin, mGmtEnd, loadInfoSuccess, mShowCollection, data);
                    ((MartshowBrandActivity) getActivity()).showCouponIfVisible(true);
                }

                // On failure the empty view turns into a retry view and the host activity handles
                // the exception; the coupon is hidden.
                @Override
                public void onError(Exception e) {
                    ((MartshowBrandActivity) getActivity()).handleException(e);
                    ToastUtils.showToast(R.string.martshow_item_load_failed);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry starts a fresh page-1 load and shows the fetching state until
                            // the listener answers again.
                            onRefresh();
                            mEmptyView.resetAsFetching();
                        }
                    });
                    ((MartshowBrandActivity) getActivity()).showCouponIfVisible(false);
                }
            };
    /**
     * Listener for onMore page loads; it appends to the list instead of replacing it.
     */
    private RequestListener<MartItemList> mMartShowItemMoreRequestListener =
            new RequestListener<MartItemList>() {
                @Override
                public void onComplete() {
                    // Only the loading state is cleared here; unlike the refresh listener,
                    // stickClickAble is left as it is.
                    setRefreshState(false);
                }

                @Override
                public void onSuccess(MartItemList data) {
                    // A null response neither changes the list nor completes the load-more footer.
                    if (null != data) {
                        onMoreDataLoaded(data);
                        mListView.onLoadMoreCompleted();
                    }
                }

                @Override
                public void onError(Exception e) {
                    ((MartshowBrandActivity) getActivity()).handleException(e);
                    ToastUtils.showToast(R.string.martshow_item_load_failed);
                    // Tells the list that the page failed, so it can offer loading again.
                    mListView.onLoadMoreFailed();
                }
            };
    /**
     * Tell FilterGridAdapter whether its items are BrandCat categories or BrandCat.Size entries.
     */
    private static final int GRIDADAPTER_TPPE_CATEGORY = 1;
    private static final int GRIDADAPTER_TPPE_SIZE = 2;
    /**
     * Index into mBrandCatList of the highlighted category. 0 is the default that Reset returns to
     * and that counts as "no filter" in Done.
     */
    private int selectedCategoryPosition = 0;
    /**
     * Selected custom tab index, shared by the outer bar, the inner bar and the dropdown grid
     * highlight.
     */
    private int mCusPostion;
    /**
     * onClick ignores every click until this is true. It is set after the argument data is shown
     * and after each refresh completes.
     */
    private boolean stickClickAble;
    /**
     * Stays true once the story has been found to exceed two lines. After setMaxLines(2) the
     * measured count is never above two, so without it a later re-measure would hide the arrows.
     */
    private boolean storyFalg;
    private TextView mSaleCount;
    private TextView mTvCollection;
    private ImageView mIvCollection;
    /**
     * Parameters of the recommendation exposure event. onLoadFoot fills them and onPause sends
     * them.
     */
    private Map mListShowMap = new HashMap<>();
    /**
     * Reused map for the item exposure sent from onPause; keys are overwritten each time, never
     * cleared.
     */
    private Map mItemListShow = new HashMap<>();
    private TextView mTvClockTimeIn;
    private TextView mTvMjTitleIn;
    private TextView mTvSortFilterOut;
    private TextView mTvSortFilterIn;
    private TextView mTvSortAllOut;
    private TextView mTvSortAllIn;
    private TextView mTvSortPriceOut;
    private TextView mTvSortPriceIn;
    private TextView mTvSortNumOut;
    private TextView mTvSortNumIn;
    /**
     * After Done it refers to the same list object as selectedSizes, so later taps in the size
     * grid change it even before the next Done.
     */
    private List<Integer> vids;
    /**
     * Set when the scroll reaches the last row, so onPause reports the recommendation footer as
     * seen; onPause clears it after reporting.
     */
    private boolean mIsRecomListShow;
    private ImageView mVHeaderUnionPoster;
    private ImageView mBrandImg;
    private LinearLayout mLlHeaderHotSpot;
    private View mVHeaderBrandInfo;
    private TextView mBrandName;
    private LinearLayout mLlMjIn;
    private ImageView mIvSortPriceAscOut;
    private ImageView mIvSortPriceDescOut;
    private ImageView ivSortPriceAscIn;
    private ImageView ivSortPriceDescIn;
    private ImageView mBrandLogo;
    private LinearLayout mLlOverseaContainer;
    private ImageView mOverseaCountryIcon;
    private TextView mOverseaCountryName;
    private RelativeLayout mRlTabContainer;
    private RelativeLayout mRlCusTabContainer;
    private MeasuredGridView mGvCusTab;
    private CustomTabAdapter mCusAdapter;
    /**
     * Custom category id sent as the diy category in each request, set by the tab click handlers.
     */
    private int mDiyCatId;
    /**
     * Pixel size of 43dp, used as the list's negative bottom margin whenever pull-to-refresh is
     * enabled.
     */
    private int mDp43;
    private int mDp79;
    private View sizeContainer;
    /**
     * 自定义Tab点击
     */
    private BrandTabAdapter.TabClickListener mTabClickOut = new BrandTabAdapter.TabClickListener() {
        // Same handling as the inner bar handler. This instance is also given to the dropdown grid
        // adapter mCusAdapter, so grid taps follow this path.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onTabClick(int position, int mCustomId) {
            if (position != mCusPostion) {
                mDiyCatId = mCustomId;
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
            } else {
                mRecyclerViewAdapterOut.notifyDataSetChanged();
                mRecyclerViewAdapterIn.notifyDataSetChanged();
                if (mRlCusTabContainer.isShown()) {
                    closeCusTabWindow();
                }
            }
        }
    };

    /**
     * Order matters. initView creates mListView and mBrandAdapter, which the other steps use. The
     * header methods add list headers in the order hot-spot zone, brand info, union poster, inline
     * panel, so the inline panel is always the last header. initOutPanel selects the first inner
     * sort tab, so initHeaderPanel must run before it.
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
        // handleData runs after initHeaderPanel because refreshHeaderView writes the clock into
        // mTvClockTimeIn, and before initBundleData so the event id and times are known before the
        // first data is shown.
        handleData();
        initBundleData();
        AnalyticsUtils.onEvent("kMartshowDetailClicks");
        // Lets onEventMainThread receive ShowTopBarEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    /**
     * Wires the list, the empty view, the custom-tab dropdown and the scroll logic that swaps
     * between the inline and floating panels, then attaches the product adapter and the load-more
     * hook.
     */
    private void initView() {
        Context context = AppGlobals.getApplication();
        // Converted once with the application context; mDp43 becomes the list's negative bottom
        // margin in handleAllData.
        mDp43 = ScreenUtils.dp2px(context, 43);
        mDp79 = ScreenUtils.dp2px(context, 79);
        mLlPanelOut = findViewById(R.id.ll_mj_sort_container);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Shows the fetching state until the first data set is handled.
        mEmptyView.resetAsFetching();
        mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        mBackToTop = (BackToTopButton) findViewById(R.id.back_top);
        // 监听上拉刷新和下拉加载更多
        mListView = (AutoLoadMoreListView.LoadMoreListView) mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // onRefresh casts the host activity, so a pull after detach is ignored.
                if (getActivity() != null)
                    MartshowNormalBrandFragment.this.onRefresh();
            }
        });
        mPullRefreshListView.setmOnShowTopListener(this);
        mListView.setOnExtraTouchListener(this);
        mMjHeader = (TextView) findViewById(R.id.mj_header);
        mMjHeaderLayout = findViewById(R.id.mj_header_layout);
        //自定义栏目下拉的容器
        mRlCusTabContainer = (RelativeLayout) findViewById(R.id.rl_brand_custb_container);
        //自定义栏目的容器
        mRlTabContainer = (RelativeLayout) findViewById(R.id.rl_tab_container);
        // Tapping the dimmed area around the dropdown grid closes it.
        mRlCusTabContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRlCusTabContainer.isShown()) {
                    closeCusTabWindow();
                }
            }
        });
        mGvCusTab = (MeasuredGridView) findViewById(R.id.grid_brand_custab);
        mCusAdapter = new CustomTabAdapter(getContext());
        mCusAdapter.setTabClickListener(mTabClickOut);
        mGvCusTab.setAdapter(mCusAdapter);
        // Hidden until an arrow tap calls showCusTabWindow.
        mRlCusTabContainer.setVisibility(View.GONE);
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // i is the first visible position, i1 the visible count and i2 the total row count,
            // headers and footers included.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // While the product list is empty, for example when only recommendations came
                // back, the panels are left as handleAllData set them.
                if (mProductsList.isEmpty()) {
                    return;
                }
                // Reaching the last row marks the recommendation footer as seen for the next
                // onPause.
                if (i + i1 >= i2) {
                    mIsRecomListShow = true;
                }
                int headerCount = mListView.getHeaderViewsCount();
                // The inline panel is the last header, at position headerCount - 1. Once it
                // reaches the top, the floating panel is shown. With four headers, a first visible
                // position of 3 or more shows the floating panel.
                if (i >= headerCount - 1) {
                    if (getActivity() == null) {
                        return;
                    }
                    mLlPanelOut.setVisibility(View.VISIBLE);
                    // Past position 6 the coupon is hidden and below 6 it is shown again; at
                    // exactly 6 it is left as it was.
                    if (i > 6) {
                        ((MartshowBrandActivity) getActivity()).showCouponIfVisible(false);
                    } else if (i < 6) {
                        ((MartshowBrandActivity) getActivity()).showCouponIfVisible(true);
                    }

                } else {
                    // Scrolling back into the headers slides the top bar back into view.
                    if (i < headerCount) {
                        showTopBar();
                    }
                    // The floating panel is left alone while the filter panel is open. It is kept
                    // visible while the dropdown is open, because the dropdown hangs below it, and
                    // hidden otherwise.
                    if (mPopupWindowView == null || !mPopupWindowView.isShown()) {
                        if (mRlCusTabContainer != null && mRlCusTabContainer.isShown()) {
                            mLlPanelOut.setVisibility(View.VISIBLE);
                        } else {
                            mLlPanelOut.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Built before any data arrives; it wraps mProductsList, which the handlers fill in place.
        mBrandAdapter = generateAdapter();
        mListView.setAdapter(mBrandAdapter);
        // The list asks canLoadMore before each automatic page load; onLoadFoot sets mCanLoadMore
        // false once all items are loaded.
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                MartshowNormalBrandFragment.this.onMore();
            }
        });
    }

    /**
     * Adds the first list header, an empty vertical container that handleHeaderData fills with
     * hot-spot images. The outer layout uses AbsListView.LayoutParams because it is added directly
     * to a ListView.
     */
    private void initHeaderCustomZones() {
        AbsListView.LayoutParams mBrandHeaderParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        LinearLayout mTopLayout = new LinearLayout(getContext());
        mTopLayout.setLayoutParams(mBrandHeaderParams);
        mLlHeaderHotSpot = new LinearLayout(getContext());
        LinearLayout.LayoutParams mLlHeaderParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLlHeaderHotSpot.setOrientation(LinearLayout.VERTICAL);
        mLlHeaderHotSpot.setLayoutParams(mLlHeaderParams);
        mTopLayout.addView(mLlHeaderHotSpot);
        // Added first, so the hot-spot images appear above every other header.
        mListView.addHeaderView(mTopLayout);
    }

    /**
     * Header holding one full-width poster image, shown only for union-type events without hot
     * spots.
     */
    private void initHeaderUnionPoster() {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout
                .martshow_layout_brand_header_only_poster, null);
        mVHeaderUnionPoster = (ImageView) view.findViewById(R.id.iv_header_union_poster);

        mListView.addHeaderView(view);
    }

    /**
     * Brand info header with banner, logo, country, sale count, collection button and a
     * collapsible story. It is added before the union poster header.
     */
    private void initHeaderBrandInfo() {
        View view = this.getActivity().getLayoutInflater().inflate(R.layout
                .martshow_layout_brand_header_baner, null);
        mVHeaderBrandInfo = view.findViewById(R.id.rl_container_brand_info);
        mBrandImg = (ImageView) view.findViewById(R.id.iv_header_image);
        mBrandLogo = (ImageView) view.findViewById(R.id.iv_brand_logo);
        mLlOverseaContainer = (LinearLayout) view.findViewById(R.id.ll_oversea_container);
        mOverseaCountryIcon = (ImageView) view.findViewById(R.id.iv_country_icon);
        mOverseaCountryName = (TextView) view.findViewById(R.id.tv_from);
        mBrandName = (TextView) view.findViewById(R.id.tv_brand_name);
        mSaleCount = (TextView) view.findViewById(R.id.tv_sale_count);
        // The collection tap reaches onClick and then the host activity's collect action; the icon
        // is updated later through handleCollection.
        mVHeaderBrandInfo.findViewById(R.id.ll_collection).setOnClickListener(this);
        mIvCollection = (ImageView) view.findViewById(R.id.iv_collection);
        mTvCollection = (TextView) view.findViewById(R.id.tv_collection);
        // Stays hidden unless the response has a brand story.
        mStoryView = view.findViewById(R.id.ll_story_container);
        // 默认藏
        mStoryView.setVisibility(View.GONE);
        final LinearLayout storyMin = (LinearLayout) view.findViewById(R.id.ll_story_min);
        final LinearLayout storyMax = (LinearLayout) view.findViewById(R.id.ll_story_max);
        mImgDown = (ImageView) view.findViewById(R.id.arrow_down);
        mImgUp = (ImageView) view.findViewById(R.id.arrow_up);
        mTextStoryMax = (TextView) view.findViewById(R.id.text_story_max);
        mTextStoryMin = (TextView) view.findViewById(R.id.text_story_min);

        // Starts collapsed. Expanding sends an analytics event with type 0; collapsing sends
        // nothing.
        storyMin.setVisibility(View.VISIBLE);
        storyMax.setVisibility(View.GONE);

        storyMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storyMin.setVisibility(View.GONE);
                storyMax.setVisibility(View.VISIBLE);
                Map map2 = new HashMap();
                map2.put("event_id", mEventId);
                map2.put("type", 0);
                analyse("", map2);
            }
        });
        storyMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storyMax.setVisibility(View.GONE);
                storyMin.setVisibility(View.VISIBLE);
            }
        });
        mListView.addHeaderView(view);
    }

    /**
     * Builds the inline panel header with the sale clock, the promotion title, the three sort
     * tabs, the filter tab and a horizontal custom tab bar. The outer panel repeats the same
     * controls, and onClick keeps both in step.
     */
    private void initHeaderPanel() {
        mVPanelIn = this.getActivity().getLayoutInflater().inflate(R.layout
                .martshow_header_brand_activity_manjian, null);
        mLlMjIn = (LinearLayout) mVPanelIn.findViewById(R.id.ll_banner_container);
        mTvClockTimeIn = (TextView) mVPanelIn.findViewById(R.id.tv_brand_shop_time);
        mTvMjTitleIn = (TextView) mVPanelIn.findViewById(R.id.tv_banner_pj);
        mVPanelIn.findViewById(R.id.ll_sort_filter).setOnClickListener(this);
        // The order hot, price, sold count matches MartItemList.SORT_VALUES, because onClick uses
        // the list index as the sort value index.
        mSortByViewsIn = new ArrayList<>(3);
        mSortByViewsIn.add(mVPanelIn.findViewById(R.id.ll_sort_hot));
        mSortByViewsIn.add(mVPanelIn.findViewById(R.id.ll_sort_price));
        mSortByViewsIn.add(mVPanelIn.findViewById(R.id.ll_sort_sold_num));
        ivSortPriceAscIn = (ImageView) mVPanelIn.findViewById(R.id.img_sort_asc_in_price);
        ivSortPriceDescIn = (ImageView) mVPanelIn.findViewById(R.id.img_sort_desc_in_price);
        mTvSortFilterIn = (TextView) mVPanelIn.findViewById(R.id.tv_sort_filter_in);
        mTvSortAllIn = (TextView) mVPanelIn.findViewById(R.id.tv_sort_all_label_in);
        mTvSortPriceIn = (TextView) mVPanelIn.findViewById(R.id.tv_sort_hot_label_in);
        mTvSortNumIn = (TextView) mVPanelIn.findViewById(R.id.tv_sort_num_in);
        for (View sortBy : mSortByViewsIn) {
            sortBy.setOnClickListener(this);
        }

        // Kept invisible until a list handler makes it visible with data.
        mVPanelIn.setVisibility(View.INVISIBLE);
        mRecyclerViewIn = (RecyclerView) mVPanelIn.findViewById(R.id.rl_custom_panel);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewIn.setLayoutManager(manager);
        mRecyclerViewIn.setHasFixedSize(true);
        // Shares mCustomTabDataList with the outer adapter and the dropdown grid.
        mRecyclerViewAdapterIn = new BrandTabAdapter((MartshowBrandActivity) getActivity(),
                mCustomTabDataList);
        mRecyclerViewAdapterIn.setOnTabClickListener(mTabClickIn);
        mRecyclerViewIn.setAdapter(mRecyclerViewAdapterIn);
        mIvCusArrowIn = (ImageView) mVPanelIn.findViewById(R.id.iv_custom_arrow_in);
        mVPanelIn.findViewById(R.id.ll_custom_arrow_in).setOnClickListener(this);
        mVCusTabIn = mVPanelIn.findViewById(R.id.rl_custom_tab_in);
        mVSortTabIn = mVPanelIn.findViewById(R.id.ll_sort_panel_in);
        mListView.addHeaderView(mVPanelIn);
    }

    /**
     * Wires the floating copy of the sort bar and the custom tab bar found in the fragment layout,
     * using the same click paths as the inline panel.
     */
    private void initOutPanel() {
        mVSortTabOut = findViewById(R.id.ll_sort);
        mSortByViewsOut = new ArrayList<>(3);
        mSortByViewsOut.add(mVSortTabOut.findViewById(R.id.ll_sort_hot));
        mSortByViewsOut.add(mVSortTabOut.findViewById(R.id.ll_sort_price));
        mSortByViewsOut.add(mVSortTabOut.findViewById(R.id.ll_sort_sold_num));
        // Selects the first inner sort tab, which is why initHeaderPanel has to run before this
        // method.
        mSortByViewsIn.get(0).setSelected(true);
        mIvSortPriceAscOut = (ImageView) mVSortTabOut.findViewById(R.id.img_sort_asc_out_price);
        mIvSortPriceDescOut = (ImageView) mVSortTabOut.findViewById(R.id.img_sort_desc_out_price);
        /*筛选*/
        mFilterView = mVSortTabOut.findViewById(R.id.ll_sort_filter);
        mFilterView.setOnClickListener(this);
        mImgSortFilter = mVSortTabOut.findViewById(R.id.img_sort_filter);
        // The filter arrow turns from 0 to -180 degrees around its centre when the panel opens and
        // back when it closes; fillAfter keeps the final angle after the 300 ms run.
        mAnimationRotate = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationRotate.setFillAfter(true);
        mAnimationRotate.setDuration(300);
        mAnimationRotateBack = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationRotateBack.setFillAfter(true);
        mAnimationRotateBack.setDuration(300);
        mTvSortFilterOut = (TextView) mVSortTabOut.findViewById(R.id.tv_sort_filter_out);
        mTvSortAllOut = (TextView) mVSortTabOut.findViewById(R.id.tv_sort_all_label_out);
        mTvSortPriceOut = (TextView) mVSortTabOut.findViewById(R.id.tv_sort_hot_label_out);
        mTvSortNumOut = (TextView) mVSortTabOut.findViewById(R.id.tv_sort_num_out);
        mSortByViewsOut.get(0).setSelected(true);
        for (View sortBy : mSortByViewsOut) {
            sortBy.setOnClickListener(this);
        }
        mRecyclerViewOut = (RecyclerView) findViewById(R.id.rl_custom_panel_out);
        mIvCusArrowOut = (ImageView) findViewById(R.id.iv_custom_arrow_out);
        findViewById(R.id.ll_custom_arrow_out).setOnClickListener(this);
        mVCusTabOut = findViewById(R.id.rl_custom_tab_out);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewOut.setLayoutManager(manager);
        mRecyclerViewOut.setHasFixedSize(true);
        mRecyclerViewAdapterOut = new BrandTabAdapter((MartshowBrandActivity) getActivity(),
                mCustomTabDataList);
        mRecyclerViewAdapterOut.setOnTabClickListener(mTabClickOut);
        mRecyclerViewOut.setAdapter(mRecyclerViewAdapterOut);
    }

    /**
     * 初始化脚步
     */
    public void initFoot() {
        // Adds two footers: the jump-to-shop entry, then the recommendation block. Both stay
        // hidden until onLoadFoot finds that no more pages remain.
        View footView = LayoutInflater.from(getContext()).inflate(R.layout
                .martshow_activity_brand_jumptoshop_entry, null);
        mRlContainer = (RelativeLayout) footView.findViewById(R.id.brand_jumptoshop_entry);
        mTvJumpTitle = (TextView) footView.findViewById(R.id.tv_jumpshop);
        mRlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until onLoadFoot has stored a jump URL. Otherwise a click event
                // with the brand id is logged, then the URL is opened through the router.
                if (!TextUtils.isEmpty(mJumpUrl)) {
                    HashMap map1 = new HashMap();
                    map1.put("router", "bb/martshow/martshow_detail");
                    map1.put("brand_id", mBrandId);
                    PageAnalyseManager.getInstance().onClick(getActivity(), "", map1);
                    HBRouter.open(getActivity(), mJumpUrl);
                }
            }
        });
        mListView.addFooterView(footView);
        // Hidden here because the footer must exist in the list before any data decides whether to
        // show it.
        mRlContainer.setVisibility(View.GONE);
        /*推荐*/
        mFootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.martshow_layout_martshow_recommon, null);
        // Container for the recommendation rows that onLoadFoot rebuilds.
        mFootContainer = mFootView.findViewById(R.id.ll_foot_container);
        mLlRecommend = (LinearLayout) mFootView.findViewById(R.id.ll_recommed_contain);
        mFootContainer.setVisibility(View.GONE);
        TextView title = (TextView) mFootView.findViewById(R.id.tv_foot_title);
        title.setText("喜欢该品牌的人还喜欢");
        mListView.addFooterView(mFootView);
    }

    /**
     * Reads the fragment arguments: header fields, mid, event id and the optional item id. It then
     * passes the begin time and event id to the adapter.
     */
    protected void handleData() {
        mRecommendShows.clear();
        // getArguments is used without a null check, so the fragment needs arguments.
        // refreshHeaderView below also starts the countdown timer.
        Bundle bundle = getArguments();
        // 初始化 Header 数据（时间、参数等）
        refreshHeaderView(bundle);
        mMId = bundle.getInt("mid", 0);
        Object eventIdObject = bundle.get("event_id");
        // The event id argument must be present and contain only digits. Otherwise a toast is
        // shown and the activity is asked to finish, while the rest of this method still runs.
        if (null != eventIdObject && TextUtils.isDigitsOnly(eventIdObject.toString())) {
            mEventId = Integer.parseInt(eventIdObject.toString());
        } else {
            ToastUtils.showText("");
            getActivity().finish();
        }
        Object activityIdObject = bundle.get("");
        // mIId is only set when this argument is present and all digits; otherwise it keeps 0, and
        // that 0 is still sent through withItemId.
        if (null != activityIdObject && TextUtils.isDigitsOnly(activityIdObject.toString())) {
            mIId = Integer.parseInt(activityIdObject.toString());
        }
        // Recomputed here because generateAdapter ran while mGmtBegin was still 0, before the
        // arguments were read.
        mBrandAdapter.setLimitVisible(mGmtBegin > TimeUtils.elapsedSince(0) ? true : false);
        mBrandAdapter.setEventId("" + mEventId);
    }

    /*
    *初始化数据
    */
    private void initBundleData() {
        // Shows the data passed in the "result_data" argument as JSON, using the same handler
        // sequence as a successful refresh but without notifying the host activity.
        Bundle mBundle = getArguments();
        MartItemList martItemList = JsonUtils.fromJsonClass(mBundle.getString("result_data"), MartItemList.class);
        mEventType = martItemList.mEventType;
        mBrandAdapter.setChannel(mEventType);
        mRecyclerViewAdapterIn.setTabType(mEventType);
        mRecyclerViewAdapterOut.setTabType(mEventType);
        // Same order as the refresh listener: headers, custom or normal list, footer data, then
        // handleAllData, which reads the footer data.
        handleHeaderData(martItemList);
        if (martItemList.mCustomCatItems != null && !martItemList.mCustomCatItems.isEmpty()) {
            mIsCusProduct = true;
            handleListCustomData(martItemList);
        } else {
            mIsCusProduct = false;
            handleListNormalData(martItemList);
        }
        handleFootData(martItemList);
        handleAllData(martItemList);
        // Runs after handleAllData, which has set mBrandId from this data.
        boolean liked = CollectionStore.containsEvent((Context) getContext(), mBrandId);
        int lik = liked ? 1 : 0;
        handleCollection(lik);
        // Clicks in onClick are accepted from this point on.
        stickClickAble = true;
    }

    /**
     * 显示排序栏
     */
    public void showTopBar() {
        // Only runs when the bar is hidden and no slide is in progress, so repeated scroll
        // callbacks do not stack animations.
        if (!isShow && !isDoing) {
            isShow = true;
            isDoing = true;
            // The floating panel and the list move together from minus the tab container height to
            // 0 over 300 ms. If the container is 120 px tall, both go from -120 to 0.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mLlPanelOut, "translationY", -mRlTabContainer.getHeight(), 0),
                    ObjectAnimator.ofFloat(mPullRefreshListView, "translationY", -mRlTabContainer.getHeight(), 0)
            );
            animatorSet.setDuration(300).start();
            // The listener is added right after start(), and it still receives onAnimationEnd
            // because the end is reported on a later frame.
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
    }

    /**
     * 隐藏排序栏
     */
    public void hideTopBar() {
        // Slides up only when the bar is shown, no slide is running, the filter panel is closed,
        // and the outer sort bar or custom tab bar is visible.
        if (isShow && !isDoing && (mPopupWindowView == null || !mPopupWindowView.isShown()) && (mVSortTabOut.isShown() || mVCusTabOut.isShown())) {
            isShow = false;
            isDoing = true;
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mLlPanelOut, "translationY", 0, -mRlTabContainer.getHeight()),
                    ObjectAnimator.ofFloat(mPullRefreshListView, "translationY", 0, -mRlTabContainer.getHeight())
            );
            // Both views go from 0 to minus the tab container height over 500 ms, slower than the
            // 300 ms slide back.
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
    }

    /**
     * 显示TAB_BAR
     */
    public void onEventMainThread(ShowTopBarEvent showTopBarEvent) {
        // EventBus calls this on the main thread for each posted ShowTopBarEvent while the
        // fragment is registered.
        showTopBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the filter tab's selected look from isSelected when the fragment comes back.
        if (mFilterView != null) {
            mFilterView.setSelected(isSelected);
        }
        PrefUtils.putInt(AppGlobals.getApplication(), "activity_name", 0);
    }

    @Override
    public void onClick(View view) {
        // Every click is dropped until the first data set has been shown or a refresh has
        // completed.
        if (!stickClickAble) return;
        int clickId = view.getId();
        // position is the tab's index in the outer list, otherwise 0, and the inner list index
        // overrides it. Views in neither list, such as the arrows and the collection button, end
        // up with 0.
        int position;
        if (mSortByViewsOut.contains(view)) {
            position = mSortByViewsOut.indexOf(view);
        } else {
            position = 0;
        }
        if (mSortByViewsIn.contains(view)) {
            position = mSortByViewsIn.indexOf(view);
        }
        // Every click other than the filter, including those whose position fell back to 0, passes
        // SORT_VALUES[position] to sortBy, which may start a page-1 reload.
        if (clickId != R.id.ll_sort_filter) {
            String mSortValues = MartItemList.SORT_VALUES[position];
            boolean changed = sortBy(mSortValues);
            // Only a change of sort reselects tabs. Both rows are cleared and the same index is
            // selected in each, so the inline and floating bars always show the same tab.
            if (changed) {
                for (View headTab : mSortByViewsOut) {
                    headTab.setSelected(false);
                }
                for (View inTab : mSortByViewsIn) {
                    inTab.setSelected(false);
                }
                mSortByViewsOut.get(position).setSelected(true);
                mSortByViewsIn.get(position).setSelected(true);

            }
        }
        Map map;
        // Exposure for the items seen so far is sent before lastClickLl is updated, so it is
        // reported under the tab that was active while those items were shown.
        analyseListShow();
        if (clickId == R.id.ll_sort_hot) {
            MobclickAgent.onEvent(getContext(), "kMartshowSort", this.getString(R.string.order_comprehensive));
            lastClickLl = view.getId();
            map = new HashMap();
            map.put("", mEventId);
            map.put("type", getString(R.string.order_comprehensive));
            analyse("", map);
            // Keeps the inline panel at the top after a sort change if the list had already
            // scrolled that far.
            setHeaderCountPes();
            closePopupWindow();

        } else if (clickId == R.id.ll_sort_price) {
            MobclickAgent.onEvent(getContext(), "kMartshowSort", this.getString(R.string.order_price));
            lastClickLl = view.getId();
            map = new HashMap();
            map.put("", mEventId);
            // Each price tap flips the direction. First tap: status ASC gives config ASC, lights
            // the ascending icons and arms DESC. Second tap: config DESC, descending icons lit,
            // ASC armed. The two icon pairs are set in step so both bars match.
            switch (mSortConfigStatus) {
                case SORT_ASC: {
                    mSortConfigStatus = SORT_DESC;
                    mSortConfig = SORT_ASC;
                    mIvSortPriceAscOut.setSelected(true);
                    mIvSortPriceDescOut.setSelected(false);
                    ivSortPriceAscIn.setSelected(true);
                    ivSortPriceDescIn.setSelected(false);
                    map.put("type", "");
                    break;
                }
                case SORT_DESC: {
                    mSortConfigStatus = SORT_ASC;
                    mSortConfig = SORT_DESC;
                    mIvSortPriceAscOut.setSelected(false);
                    mIvSortPriceDescOut.setSelected(true);
                    ivSortPriceAscIn.setSelected(false);
                    ivSortPriceDescIn.setSelected(true);
                    map.put("type", "");
                    break;
                }
            }
            analyse("", map);
            setHeaderCountPes();
            closePopupWindow();
        } else if (clickId == R.id.ll_sort_sold_num) {
            MobclickAgent.onEvent(getContext(), "kMartshowSort", this.getString(R.string.order_sold_count));
            lastClickLl = view.getId();
            map = new HashMap();
            map.put("", mEventId);
            map.put("type", "");
            analyse("", map);
            setHeaderCountPes();
            closePopupWindow();
        } else if (clickId == R.id.ll_sort_filter) {
            // The filter tab toggles: if the panel was open, closing it uses up this tap.
            if (closePopupWindow()) {
                return;
            }
            map = new HashMap();
            map.put("", mEventId);
            map.put("type", "");
            analyse("", map);
            showPopwindow();
        } else if (clickId == R.id.ll_collection) {
            ((MartshowBrandActivity) getActivity()).onCollectAction();
        }
        // The outer arrow toggles the dropdown grid from where the list is.
        if (view.getId() == R.id.ll_custom_arrow_out) {
            if (mRlCusTabContainer.isShown()) {
                closeCusTabWindow();
            } else {
                showCusTabWindow();
            }
        }
        if (view.getId() == R.id.ll_custom_arrow_in) {
            // The inner arrow first jumps the list past all headers, which brings up the floating
            // panel that the dropdown hangs from.
            mListView.setSelection(getHeaderCount());
            if (mRlCusTabContainer.isShown()) {
                closeCusTabWindow();
            } else {
                showCusTabWindow();
            }
        }
    }

    /**
     * 显示自定义班目筛选器
     */
    private void showCusTabWindow() {
        // Shows the dropdown grid, hides the coupon, rebinds the grid so it highlights mCusPostion
        // and turns the outer arrow to point up.
        mRlCusTabContainer.setVisibility(View.VISIBLE);
        ((MartshowBrandActivity) getActivity()).showCouponIfVisible(false);
        mCusAdapter.notifyDataSetChanged();
        mIvCusArrowOut.setRotation(180);
    }

    /**
     * 关闭自定义班目筛选器
     */
    private void closeCusTabWindow() {
        mRlCusTabContainer.setVisibility(View.GONE);
        ((MartshowBrandActivity) getActivity()).showCouponIfVisible(true);
        // closeTab may hide the floating panel again if the inline panel is below it on screen;
        // the arrow is then turned back.
        closeTab();
        mIvCusArrowOut.setRotation(0);
    }

    /**
     * 分析列表曝光
     */
    private void analyseListShow() {
        // Reports which products were shown, up to the last visible row, under the current tab and
        // filter.
        if (mListView == null || mBrandAdapter == null) {
            return;
        }
        // Converts a list position to an adapter index by removing the headers; with four headers,
        // last visible row 13 becomes item 9.
        int lastVisiblePosition = mListView.getLastVisiblePosition()
                - mListView.getHeaderViewsCount();
        String ids = mBrandAdapter.getAnalyseIds(lastVisiblePosition);
        Map<String, Object> arg2 = new HashMap<>();
        // The tab label follows lastClickLl. An id outside the three tabs adds no "tab" entry.
        if (lastClickLl == R.id.ll_sort_hot) {
            arg2.put("tab", getResources().getString(R.string.order_comprehensive));

        } else if (lastClickLl == R.id.ll_sort_price) {

            arg2.put("tab", getResources().getString(R.string.order_price));
        } else if (lastClickLl == R.id.ll_sort_sold_num) {
            arg2.put("tab", getResources().getString(R.string.order_sold_count));
        }
        // Category and sizes are only reported while a filter is applied.
        if (isSelected) {
            arg2.put("", catId);
            if (null != vids) {
                // The JSON array string loses its brackets, so [12,15] is sent as 12,15.
                arg2.put("vids", subList(JsonUtils.toJsonString(vids)));
            }
        }
        arg2.put("router", "bb/martshow/martshow_detail");
        arg2.put("ids", ids);
        arg2.put("event_id", mEventId);
        arg2.put("e_name", "");
        AnalyseManager.getInstance().trackEvent("list_show", arg2);
    }

    public void handleCollection(int collection) {
        // 0 means not collected. Any other value shows the collected icon, blue-styled for
        // "oversea" events and red otherwise.
        if (collection == 0) {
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

    @Override
    public void onPause() {
        super.onPause();
        // Recommendation exposure is reported at most once per visit to the end of the list; the
        // flag is cleared so the next pause needs a new visit. Item exposure is reported on every
        // pause.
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
        // Same position-to-index conversion as analyseListShow, using the shared mItemListShow
        // map.
        mItemListShow.put("ids", mBrandAdapter.getAnalyseIds(mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount()));
        AnalyseManager.getInstance().trackEvent("list_show", mItemListShow);
    }

    private void analyseRecomListShow() {
        if (lastClickLl == R.id.ll_sort_hot) {
            mListShowMap.put("tab", getResources().getString(R.string.order_comprehensive));
        } else if (lastClickLl == R.id.ll_sort_price) {
            mListShowMap.put("tab", getResources().getString(R.string.order_price));
        } else if (lastClickLl == R.id.ll_sort_sold_num) {
            mListShowMap.put("tab", getResources().getString(R.string.order_sold_count));
        }
        // Sends the map that onLoadFoot filled with recommendation ids, plus the current tab
        // label.
        AnalyseManager.getInstance().trackEvent("list_show", mListShowMap);
    }

    /**
     * Drops the first and last characters, which removes the brackets of a JSON array: "[3,5]"
     * gives "3,5" and "[]" gives "". It needs a string of at least two characters.
     */
    private String subList(String corrput) {
        return corrput.substring(1, corrput.length() - 1);
    }

    private void closeTab() {
        int[] headerLocation = new int[2];
        mVPanelIn.getLocationOnScreen(headerLocation);
        int[] panLocation = new int[2];
        mLlPanelOut.getLocationOnScreen(panLocation);
        // Compares screen y positions. If the inline panel lies lower than the floating one, it is
        // still visible in the headers, so the floating copy is hidden. Inline at y 900 and
        // floating at y 200 hides the floating panel.
        if (headerLocation[1] > panLocation[1]) {
            mLlPanelOut.setVisibility(View.GONE);
        }
    }

    private void processFilterDismiss() {
        mImgSortFilter.startAnimation(mAnimationRotateBack);
        // After closing, the filter label keeps the accent colour only while a filter is applied
        // (blue for "oversea", red otherwise) and returns to grey otherwise.
        if (isSelected) {
            if (TextUtils.equals("oversea", mEventType)) {
                mTvSortFilterOut.setTextColor(getResources().getColor(R.color.base_oversea_color));
                mTvSortFilterIn.setTextColor(getResources().getColor(R.color.base_oversea_color));
            } else {
                mTvSortFilterOut.setTextColor(getResources().getColor(R.color.favor_red));
                mTvSortFilterIn.setTextColor(getResources().getColor(R.color.favor_red));
            }
        } else {
            mTvSortFilterOut.setTextColor(getResources().getColor(R.color.text_main_66));
            mTvSortFilterIn.setTextColor(getResources().getColor(R.color.text_main_66));
        }
    }

    private void showPopwindow() {

        // With no categories from the last normal-list response there is nothing to filter; a
        // toast is shown and the panel stays closed.
        if (null == mBrandCatList || mBrandCatList.size() == 0) {
            ToastUtils.showText("没有筛选信息");
            return;
        }
        ((MartshowBrandActivity) getActivity()).showCouponIfVisible(false);
        // The floating panel must be visible, because the filter panel opens below it.
        mLlPanelOut.setVisibility(View.VISIBLE);
        mPopupWindowView = findViewById(R.id.rl_brand_filter_container);
        mPopupWindowView.setVisibility(View.VISIBLE);
        Animation slideIn = AnimationUtils.loadAnimation(getContext(),R.anim.martshow_brand_push_top_in);
        mPopupWindowView.startAnimation(slideIn);
        // sizeContainer is looked up before initDate because resetSizes sets its visibility.
        sizeContainer = mPopupWindowView.findViewById(R.id.ll_brand_filter_size);
        mPopupWindowView.setBackgroundColor(getResources().getColor(android.R.color.white));
        // Both grids and their adapters are rebuilt on every open, so the highlights start from
        // selectedCategoryPosition and selectedSizes.
        initDate();
        initPopupWindowView();
        // While the panel is open, the filter label always uses the accent colour, whatever
        // isSelected is.
        mImgSortFilter.startAnimation(mAnimationRotate);
        if (TextUtils.equals("oversea", mEventType)) {
            mTvSortFilterOut.setTextColor(getResources().getColor(R.color.base_oversea_color));
            mTvSortFilterIn.setTextColor(getResources().getColor(R.color.base_oversea_color));
        } else {
            mTvSortFilterOut.setTextColor(getResources().getColor(R.color.favor_red));
            mTvSortFilterIn.setTextColor(getResources().getColor(R.color.favor_red));
        }
    }

    public boolean closePopupWindow() {
        boolean closed = false;
        // Returns true only when it hid a visible panel, which lets onClick use it as the close
        // half of a toggle.
        if (mPopupWindowView != null && mPopupWindowView.getVisibility() == View.VISIBLE) {
            mPopupWindowView.setVisibility(View.GONE);
            ((MartshowBrandActivity) getActivity()).showCouponIfVisible(true);
            // The order is: hide the panel, show the coupon, maybe hide the floating panel, reset
            // the filter tab, then play the slide-out.
            closeTab();
            processFilterDismiss();
            Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.martshow_brand_push_top_out);
            slideOut.setAnimationListener(new Animation.AnimationListener() {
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
            mPopupWindowView.startAnimation(slideOut);
            closed = true;
        }
        return closed;
    }

    private void initDate() {
        // Runs only after showPopwindow has confirmed mBrandCatList is non-empty, which resetSizes
        // relies on. selectedSizes starts as [0], meaning all sizes, only the first time.
        resetSizes();
        if (mBrandCatList == null) {
            mBrandCatList = new ArrayList<>();
        }
        if (selectedSizes == null) {
            selectedSizes = new ArrayList<>();
            selectedSizes.add(0);
        }
    }

    private void initPopupWindowView() {

        categoryGrid = (MeasuredGridView) mPopupWindowView
                .findViewById(R.id.grid_brand_filter_category);
        sizeGrid = (MeasuredGridView) mPopupWindowView.findViewById(R.id.grid_brand_filter_size);

        // The size adapter gets the size list that resetSizes just picked for the selected
        // category.
        catGridAdapter = new FilterGridAdapter(getContext(), mBrandCatList,
                GRIDADAPTER_TPPE_CATEGORY);
        sizeGridAdapter = new FilterGridAdapter(getContext(), mSizeList, GRIDADAPTER_TPPE_SIZE);

        categoryGrid.setAdapter(catGridAdapter);
        sizeGrid.setAdapter(sizeGridAdapter);
        categoryGrid
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> adapterView, View view,
                                            int position, long l) {
                        // Picking a different category resets sizes to [0], because each category
                        // has its own size list. Tapping the current category keeps the chosen
                        // sizes.
                        int mCid = mBrandCatList.get(position).mCid;
                        if (selectedCategoryPosition != position) {
                            selectedCategory = mCid;
                            selectedCategoryPosition = position;
                            if (null != selectedSizes) {
                                selectedSizes.clear();
                                selectedSizes.add(0);
                            }
                        }
                        catGridAdapter.highlightCategories();
                        // The size grid is rebuilt so it shows the sizes of the category just
                        // picked.
                        resetSizeAdapter();
                    }
                });
        sizeGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // Worked sequence from [0]: tap vid 12 gives [12]; tap 15 gives [12,15]; tap 12
                // again gives [15]; tap 15 empties the list, which falls back to [0]; tapping vid
                // 0 at any time gives [0].
                int vid = mSizeList.get(position).vid;
                if (vid == 0) {
                    //如果选中了全部选项，sizeList只包含0
                    selectedSizes.clear();
                    selectedSizes.add(vid);
                } else {
                    // remove(0) is the index overload here. It removes the 0 entry because 0, when
                    // present, is always the only element.
                    if (selectedSizes.contains(0)) {
                        selectedSizes.remove(0);
                    }
                    // Boxing the vid makes remove use the object overload, so the value is removed
                    // and not the entry at that index.
                    if (selectedSizes.contains(new Integer(vid))) {
                        selectedSizes.remove((new Integer(vid)));
                        if (selectedSizes.size() == 0) {
                            //如果所有选项都不勾选了，也默认为全部
                            selectedSizes.add(0);
                        }
                    } else {
                        selectedSizes.add(new Integer(vid));
                    }
                }
                sizeGridAdapter.highlightSizes();

            }

        });
        btnDone = (Button) mPopupWindowView.findViewById(R.id.brand_filter_btn_done);
        btnReset = (Button) mPopupWindowView.findViewById(R.id.brand_filter_btn_reset);
        if (TextUtils.equals("oversea", mEventType)) {
            btnDone.setBackgroundResource(R.drawable.martshow_btn_bg_selector_blue);
        } else {
            btnDone.setBackgroundResource(R.drawable.btn_bg_selector_red);
        }

        // Reset restores category 0 and sizes [0] in the panel only; nothing is applied until
        // Done.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategoryPosition = 0;
                if (null != selectedSizes) {
                    selectedSizes.clear();
                    selectedSizes.add(0);
                    sizeGridAdapter.notifyDataSetChanged();
                }
                catGridAdapter.notifyDataSetChanged();
                resetSizeAdapter();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelected is false only for the default state. Category 0 with sizes [0] is not
                // a filter; category 2 with [0], or category 0 with [12], is.
                if ((selectedSizes == null || selectedSizes.size() == 0) && (selectedCategoryPosition == 0)) {//默认
                    isSelected = false;
                } else {
                    isSelected = !(selectedSizes.contains(0) && selectedCategoryPosition == 0);
                }
                // Copies the chosen category and sizes into catId and vids, logs the filter event,
                // then reloads page 1 with the loading dialog.
                if (selectedCategoryPosition < mBrandCatList.size()) {
                    catId = mBrandCatList.get(selectedCategoryPosition).mCid;
                    // vids now refers to the same list as selectedSizes.
                    vids = selectedSizes;
                    final Map<String, Object> arg2 = new HashMap<>();
                    if (lastClickLl == R.id.ll_sort_hot) {
                        arg2.put("tab", getResources().getString(R.string.order_hot));
                    } else if (lastClickLl == R.id.ll_sort_price) {
                        arg2.put("tab", getResources().getString(R.string.order_price));
                    } else if (lastClickLl == R.id.ll_sort_sold_num) {
                        arg2.put("tab", getResources().getString(R.string.order_sold_count));
                    }
                    arg2.put("page", this.getClass().getSimpleName());
                    if (isSelected) {
                        MobclickAgent.onEvent(getContext(), "kMartshowFilter", "");
                        arg2.put("", catId);
                        arg2.put("vids", subList(JsonUtils.toJsonString(vids)));
                    } else {
                        MobclickAgent.onEvent(getContext(), "kMartshowFilter", "");
                    }
                    AnalyseManager.getInstance().trackEvent("filter_item", arg2);
                    // needFilter true shows the loading dialog, since no pull indicator is running
                    // for this reload.
                    onRefresh(true);
                    setHeaderCountPes();
                    closePopupWindow();
                }

            }
        });
    }


    private void resetSizes() {
        // Picks the size list of the selected category and hides the size section when that list
        // is null or empty.
        if (selectedCategoryPosition < mBrandCatList.size()) {
            mSizeList = mBrandCatList.get(selectedCategoryPosition).sizes;
        }
        if (null == mSizeList || mSizeList.size() == 0) {
            sizeContainer.setVisibility(View.INVISIBLE);
        } else {
            sizeContainer.setVisibility(View.VISIBLE);
        }
    }

    private void resetSizeAdapter() {
        resetSizes();
        // A new adapter is created because each adapter's holder lists keep growing with every
        // bind.
        sizeGridAdapter = new FilterGridAdapter(getContext(), mSizeList, GRIDADAPTER_TPPE_SIZE);
        sizeGrid.setAdapter(sizeGridAdapter);
    }

    /**
     * Every show-top and show-top-bar callback slides the bar in; every hide callback goes through
     * the guards in hideTopBar.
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
     * Returns true and reloads page 1 when the key differs from the current sort, or when the
     * current sort is "price", so repeated price taps always reload. Otherwise it does nothing and
     * returns false. A price key is first rewritten from mSortConfigStatus.
     */
    private boolean sortBy(String orderBy) {
        boolean changed = false;
        if (TextUtils.equals("price", mSort) || !TextUtils.equals(orderBy, mSort)) {
            if (TextUtils.equals("price", orderBy)) {
                if (mSortConfigStatus == SORT_ASC) {
                    orderBy = "";
                } else if (mSortConfigStatus == SORT_DESC) {
                    orderBy = "";
                } else if (mSortConfigStatus == SORT_NORMAL) {
                    orderBy = "";
                }
            }
            // Logged through TrackingReporter with event code 6102, the new key and a sell-out
            // flag string.
            TrackingReporter.logEvent(getContext(), 6102, orderBy, mFilterSellout ? "" : "");
            mSort = orderBy;
            onRefresh(true);
            return true;
        }
        return changed;
    }

    private void sortByPrcie(String orderBy) {
        // Same condition as sortBy, but it only rewrites mSort from mSortConfig without logging or
        // sending. onRefresh and onMore call it just before building a request.
        if (TextUtils.equals("price", mSort) || !TextUtils.equals(orderBy, mSort)) {
            if (TextUtils.equals("price", orderBy)) {
                if (mSortConfig == SORT_ASC) {
                    orderBy = "";
                } else if (mSortConfig == SORT_DESC) {
                    orderBy = "";
                } else if (mSortConfig == SORT_NORMAL) {
                    orderBy = "";
                }
            }
            mSort = orderBy;
        }
    }

    /**
     * Protected, so a subclass can supply its own adapter; onCreateView calls it once.
     */
    protected MartShowBrandAdapter generateAdapter() {
        MartShowBrandAdapter brandAdapter = new MartShowBrandAdapter<>(getActivity(), mProductsList);
        brandAdapter.setLimitVisible(mGmtBegin > TimeUtils.elapsedSince(0) ? true : false);
        brandAdapter.setChannel(mEventType);
        brandAdapter.setEventId("" + mEventId);
        return brandAdapter;
    }

    private void refreshHeaderView(Bundle bundle) {
        // With a null bundle, as handleAllData passes, the stored times and titles are kept and
        // only the clock is redrawn and the timer restarted.
        if (null != bundle) {
            mGmtBegin = bundle.getLong("gmt_begin", 0l);
            mGmtEnd = bundle.getLong("gmt_end", 0l);
            mTitle = bundle.getString("title") != null ? bundle.getString("title") : "";
            mBrand = bundle.getString("brand") != null ? bundle.getString("brand") : "";
            mLogo = bundle.getString("logo") != null ? bundle.getString("logo") : "";
        }
        refreshHeaderTime();
        startTimer();
    }

    private void refreshHeaderTime() {
        // A positive elapsedSince of the begin time means the sale has started. A negative
        // elapsedSince of the end time means it is still running, and its negation is shown as
        // remaining time.
        if (TimeUtils.elapsedSince(mGmtBegin) > 0) {
            if (TimeUtils.elapsedSince(mGmtEnd) < 0) {
                String time = "" + TimeUtils.formatLeftTimeHHMMSS(-TimeUtils.elapsedSince(mGmtEnd));
                mTvClockTimeIn.setText(time);
                // The threshold is 24 * 3600 = 86400 units before the end; both branches currently
                // apply the same colour.
                if (TimeUtils.elapsedSince(mGmtEnd) > -24 * 3600) {
                    mTvClockTimeIn.setTextColor(getResources().getColor(R.color.text_main_66));
                } else {
                    mTvClockTimeIn.setTextColor(getResources().getColor(R.color.text_main_66));
                }
            } else {
                // After the end the clock shows the closed text and the countdown stops.
                mTvClockTimeIn.setText(R.string.closed);
                mTvClockTimeIn.setTextColor(getResources().getColor(R.color.text_main_66));
                stopTimer();
            }
        } else {
            // Before the start, the begin time is shown as a formatted date.
            String showTime = TimeUtils.formatSmartDateTime(mGmtBegin);
            mTvClockTimeIn.setText(showTime + "");
            mTvClockTimeIn.setTextColor(getResources().getColor(R.color.text_main_66));
        }
    }

    /**
     * Lets the page analytics follow the list, with an extra e_name parameter.
     */
    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> lists = new ArrayList<>();
        ListViewPageListener helper = new ListViewPageListener(mPullRefreshListView);
        lists.add(helper);
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "");
        helper.setExtraParams(params);
        return lists;
    }

    protected GetMartShowItemRequest buildRequest(int page, int pageSize, String sort,
                                                  boolean filterSellout, int eventId) {
        // The request is stored in the field as well as returned. It carries every active state:
        // page, sort, sell-out flag, diy category, event, category, item id and sizes.
        mGetMartShowItemRequest = new GetMartShowItemRequest();
        mGetMartShowItemRequest.withPage(page);
        mGetMartShowItemRequest.withPageSize(pageSize);
        mGetMartShowItemRequest.withSort(sort);
        mGetMartShowItemRequest.withFilterSellout(filterSellout).withDiyCateId(mDiyCatId);
        mGetMartShowItemRequest.withEventId(eventId).withCatId(catId).withItemId(mIId).withVids(vids);
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        // The user's gender-age key is added only when account info is available.
        if (null != userInfo) {//性别筛选
            mGetMartShowItemRequest.withGenderAge(userInfo.mGenderAgeKey);
        }
        // Debug logging of the filter: vids [12,15] is logged as "12 15 ".
        if (vids != null) {
            String vidStr = "";
            for (int i : vids) {
                vidStr += String.valueOf(i) + " ";
            }
            Log.i("", String.valueOf(catId));
            Log.i("request vids:", vidStr);
        }
        return mGetMartShowItemRequest;
    }

    /**
     * A pull-to-refresh reload. needFilter false means no loading dialog, because the pull view
     * shows its own progress.
     */
    public void onRefresh() {
        onRefresh(false);
    }

    public void onRefresh(boolean needFilter) {
        // Finishes an unfinished earlier request, load-more included, before building the new one,
        // so only the new request stays tracked.
        if (null != mGetMartShowItemRequest && !mGetMartShowItemRequest.isFinished) {
            mGetMartShowItemRequest.finish();
            mGetMartShowItemRequest = null;
        }
        // needFilter decides whether the loading dialog is shown for this reload.
        setRefreshState(true, needFilter);
        sortByPrcie(mSort);
        // Always page 1. The refresh listener replaces the whole list, and handleAllData resets
        // mCurrentPage.
        mGetMartShowItemRequest = buildRequest(1, mPageSize, mSort, mFilterSellout, mEventId);
        mGetMartShowItemRequest.setRequestListener(mMartShowItemRefreshRequestListener);
        // Sent directly through RequestSender, while onMore uses addRequestToQueue.
        RequestSender.send(mGetMartShowItemRequest);
    }

    public void onMore() {
        // Does nothing while another request is in flight, so a load-more never cancels a refresh.
        if (null == mGetMartShowItemRequest || mGetMartShowItemRequest.isFinished) {
            setRefreshState(true);
            sortByPrcie(mSort);
            mGetMartShowItemRequest = buildRequest(mCurrentPage + 1, mPageSize, mSort,
                    mFilterSellout, mEventId);
            mGetMartShowItemRequest.setRequestListener(mMartShowItemMoreRequestListener);
            addRequestToQueue(mGetMartShowItemRequest);
        }
    }

    /**
     * Starting passes needLoading false and shows no dialog; finishing passes true and always
     * dismisses it. So (true) becomes (true,false), doing nothing, and (false) becomes
     * (false,true), which dismisses.
     */
    private void setRefreshState(boolean refreshing) {
        setRefreshState(refreshing, !refreshing);
    }

    /**
     * 设置加载中的状态，控制 loading dialog
     */
    private void setRefreshState(boolean refreshing, boolean needLoading) {
        ((MartshowBrandActivity) getActivity()).refreshOptionsMenu();
        // The host activity's options menu is refreshed on every call; the dialog is only touched
        // when needLoading is set.
        if (needLoading) {
            if (refreshing) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Records whether more pages exist. On the last page it shows the jump entry and rebuilds the
     * recommendation rows; otherwise it hides both. The exposure map is updated either way.
     */
    protected void onLoadFoot(boolean canLoadMore, MartItemList list) {
        this.mCanLoadMore = canLoadMore;
        // Product image side scaled from a 750-wide design at 226: a 1080 px screen gives 1080 /
        // 750 * 226 = 325 px after truncation.
        int size = (int) (ScreenUtils.getScreenWidth(getContext()) / 750f * 226);
        if (!mCanLoadMore) {
            // The jump entry needs both a title and a URL from this response.
            if (null != list && !TextUtils.isEmpty(list.mJumpTitle) && !TextUtils.isEmpty(list.mJumpUrl)) {
                mJumpUrl = list.mJumpUrl;
                mRlContainer.setVisibility(View.VISIBLE);
                mTvJumpTitle.setText(list.mJumpTitle);
            }
            // 添加推荐内容
            if (null != mRecommendShows && mRecommendShows.size() > 0) {
                mFootContainer.setVisibility(View.VISIBLE);
                // Rows are removed and rebuilt on each call, so repeated calls do not duplicate
                // them.
                mLlRecommend.removeAllViews();
                StringBuilder ids = new StringBuilder();
                int len = mRecommendShows.size();
                for (int i = 0; i < len; i++) {
                    final MartShow show = mRecommendShows.get(i);
                    // ids ends with a trailing comma, for example "101,102,". recom_id is
                    // overwritten per show, so the last show's id is the one reported.
                    ids.append(show.mEId + ",");
                    mListShowMap.put("recom_id", show.mRecomId);
                    if (show.mRecomItems != null) {
                        View itemRoot = LayoutInflater.from(getContext()).inflate(R.layout.martshow_fragment_brand_recommend, null);
                        ImageView iv_brand_recommend = (ImageView) itemRoot.findViewById(R.id.iv_brand_recommend);
                        TextView tv_recommend_title = (TextView) itemRoot.findViewById(R.id.tv_recommend_title);
                        TextView tv_recommend_desc = (TextView) itemRoot.findViewById(R.id.tv_recommend_desc);
                        ImageView iv_recommend = (ImageView) itemRoot.findViewById(R.id.iv_recommend);
                        TextView tv_brand_country = (TextView) itemRoot.findViewById(R.id.tv_brand_country);
                        CustomImageView iv_country_icon = (CustomImageView) itemRoot.findViewById(R.id.iv_country_icon);
                        LinearLayout ll_oversea_container = (LinearLayout) itemRoot.findViewById(R.id.ll_oversea_container);
                        View line = itemRoot.findViewById(R.id.v_recommd_line);
                        // The last row hides its divider line.
                        if (i + 1 == len) {
                            line.setVisibility(View.INVISIBLE);
                        }
                        tv_recommend_title.setText(show.mTitle);
                        // "oversea" rows show the country icon and name instead of the description
                        // and the tag image.
                        if (TextUtils.equals("oversea", mEventType)) {
                            ll_oversea_container.setVisibility(View.VISIBLE);
                            tv_recommend_desc.setVisibility(View.GONE);
                            ImageLoader.with(AppGlobals.getApplication()).load(show.mCountryCircleIcon).into(iv_country_icon);
                            tv_brand_country.setText(show.mCountryName + "");
                            iv_recommend.setVisibility(View.GONE);
                        } else {
                            ll_oversea_container.setVisibility(View.GONE);
                            tv_recommend_desc.setVisibility(View.VISIBLE);

                            // A full promotion text wins. Otherwise the click count is reduced to
                            // its digits and shown with a bought-count suffix.
                            if(!TextUtils.isEmpty(show.mMjPromotionFull)){
                                iv_recommend.setVisibility(View.VISIBLE);
                                tv_recommend_desc.setText(show.mMjPromotionFull);
                            }else{
                                String key = show.mClickNum;
                                // Drops every non-digit, so a count like "3,521+" becomes "3521".
                                String value = Pattern.compile("[^0-9]").matcher(key).replaceAll("").trim();
                                tv_recommend_desc.setText(Html.fromHtml("<font color=\"#ff4965\">" + value + "</font>" + " " +
                                        "<font color=\"#666666\">人已购买</font>"));
                                iv_recommend.setVisibility(View.GONE);
                            }
                        }
                        LinearLayout ll_recommend_product_container = (LinearLayout) itemRoot.findViewById(R.id.ll_recommend_product_container);
                        // Exactly three products per show. handleFootData only keeps shows with
                        // more than two recommended items, so indexes 0 to 2 exist.
                        for (int j = 0; j < 3; j++) {
                            Product product = show.mRecomItems.get(j);
                            final View productRoot = LayoutInflater.from(getContext()).inflate(R.layout.martshow_item_recycle_remomend, ll_recommend_product_container, false);
                            ImageView iv_recommend_product = (ImageView) productRoot.findViewById(R.id.iv_recommend_product);
                            TextView tv_recommend_product_desc = (TextView) productRoot.findViewById(R.id.tv_recomment_product_desc);
                            TextView tv_origin_price = (TextView) productRoot.findViewById(R.id.tv_origin_price);
                            PriceTextView tv_recommend_product_price = (PriceTextView) productRoot.findViewById(R.id.tv_recommend_product_price);
                            // Image and title width use the scaled size computed above.
                            iv_recommend_product.getLayoutParams().width = size;
                            iv_recommend_product.getLayoutParams().height = size;
                            tv_recommend_product_desc.getLayoutParams().width = size;
                            ImageLoader.with(this).productStyle().load(product.mImage).into(iv_recommend_product);
                            tv_recommend_product_desc.setText(product.mTitle);
                            if (TextUtils.equals("oversea", mEventType)) {
                                int color = getResources().getColor(R.color.base_oversea_color);
                                tv_recommend_product_price.setPriceTextColor(color);
                                tv_recommend_product_price.setTagColor(color);
                                tv_recommend_product_price.setTextColor(color);
                            } else {
                                int color = getResources().getColor(R.color.favor_red);
                                tv_recommend_product_price.setPriceTextColor(color);
                                tv_recommend_product_price.setTagColor(color);
                                tv_recommend_product_price.setTextColor(color);
                            }
                            tv_recommend_product_price.setPrice(product.mPrice);
                            tv_origin_price.setText(String.format("", DisplayUtils.formatPrice(product.mBrandPriceOri, 100)));
                            // The original price is drawn struck through and anti-aliased.
                            tv_origin_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                            ll_recommend_product_container.addView(productRoot);
                        }
                        ImageLoader.with(this).load(show.mLogo).into(iv_brand_recommend);
                        // Copied to a final local so the click handler reports this row's index.
                        final int position = i;
                        itemRoot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnalyticsUtils.onEvent("kMartshowRecommend");
                                // "oversea" shows open through the router with the show id and a
                                // top id of 0; other shows start BrandActivityReco with event id,
                                // mid and item id extras.
                                if (TextUtils.equals("oversea", show.mEventType)) {
                                    HBRouter.open(getContext(), String.format
                                            ("minebex://bb/oversea/brandshow?mid=%d&topId=%d", show
                                                    .mEId, 0));
                                } else {
                                    Intent intent = new Intent(getContext(), BrandActivityReco
                                            .class);
                                    intent.putExtra("event_id", show.mEId);
                                    intent.putExtra("mid", show.mMId);
                                    intent.putExtra("", show.mIId);
                                    startActivity(intent);
                                }
                                Map<String, Object> params = new HashMap<>();
                                params.put("event_id", mEventId);
                                params.put("recom_event_id", show.mEId);
                                params.put("position", position);
                                params.put("recom_id", show.mRecomId);
                                params.put("router", "bb/martshow/martshow_detail");
                                analyse("", params);
                                // When this fragment sits in a BrandActivityReco, that activity is
                                // finished after the next one starts.
                                if(getActivity() instanceof BrandActivityReco){
                                    getActivity().finish();
                                }
                            }
                        });
                        mLlRecommend.addView(itemRoot);
                    }
                }
                // The ids string is put into the map as the builder object.
                mListShowMap.put("ids", ids);
            } else {
                mFootContainer.setVisibility(View.GONE);
            }
        } else {
            // More pages remain, so both footers stay hidden until the last page.
            mFootContainer.setVisibility(View.GONE);
            if (mRlContainer.getVisibility() == View.VISIBLE) {
                mRlContainer.setVisibility(View.GONE);
            }
        }
        // These fields are written on every call, whatever the branch.
        mListShowMap.put("e_name", "专场页面_猜你喜欢_专场列表_曝光");
        mListShowMap.put("router", "bb/martshow/martshow_detail");
        mListShowMap.put("event_id", mEventId);
    }

    /**
     * Countdown that redraws the header clock; startTimer creates it and stopTimer cancels and
     * drops it.
     */
    private RefreshTimer mRefreshLeftTimeTask;

    private void startTimer() {
        // Any running timer is cancelled first, so each call leaves exactly one countdown.
        stopTimer();
        if (mRefreshLeftTimeTask == null) {
            // Runs until the end time, ticking each second: 90 seconds left gives a 90000 ms run.
            mRefreshLeftTimeTask = new RefreshTimer(TimeUtils.secondsUntil(mGmtEnd) * 1000L,
                    1000);
            mRefreshLeftTimeTask.start();
        }
    }

    /**
     * Safe to call repeatedly; it only acts while a timer exists.
     */
    private void stopTimer() {
        if (mRefreshLeftTimeTask != null) {
            mRefreshLeftTimeTask.cancel();
            mRefreshLeftTimeTask = null;
        }
    }

    /**
     * Each tick and the final callback redraw the clock. At the end, refreshHeaderTime shows the
     * closed text and stops this timer.
     */
    private class RefreshTimer extends IntervalCountDownTimer {
        public RefreshTimer(long millisInFuture, long countDownInterval) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from onCreateView, stops the countdown and finishes any
        // unfinished request.
        EventBus.getDefault().unregister(this);
        stopTimer();
        if (null != mGetMartShowItemRequest && !mGetMartShowItemRequest.isFinished) {
            mGetMartShowItemRequest.finish();
            mGetMartShowItemRequest = null;
        }
    }

    private void handleAllData(MartItemList data) {
        // The promotion banner only shows when the response has a promotion and the product list
        // is non-empty.
        if (!TextUtils.isEmpty(data.mManJianPromotion) && !mProductsList.isEmpty()) {
            mTvMjTitleIn.setVisibility(View.VISIBLE);
            mTvMjTitleIn.setText(data.mManJianPromotion);
            mMjHeader.setText(data.mManJianPromotion);
            mMjHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            mTvMjTitleIn.setVisibility(View.GONE);
            mMjHeaderLayout.setVisibility(View.GONE);
        }
        // Sort labels and price icons take the blue "oversea" style or the default style for both
        // bars.
        if (TextUtils.equals("oversea", mEventType)) {
            mTvSortPriceOut.setTextColor(getResources().getColorStateList(
                    R.color.martshow_brand_oversea_sort));
            mTvSortNumOut.setTextColor(getResources().getColorStateList(
                    R.color.martshow_brand_oversea_sort));
            mTvSortAllOut.setTextColor(getResources().getColorStateList(
                    R.color.martshow_brand_oversea_sort));
            mTvSortPriceIn.setTextColor(getResources().getColorStateList(
                    R.color.martshow_brand_oversea_sort));
            mTvSortNumIn.setTextColor(getResources().getColorStateList(
                    R.color.martshow_brand_oversea_sort));
            mTvSortAllIn.setTextColor(getResources().getColorStateList(
                    R.color.martshow_brand_oversea_sort));
            ivSortPriceAscIn.setImageResource(R.drawable.martshow_oversea_brand_sort_asc);
            ivSortPriceDescIn.setImageResource(R.drawable.martshow_oversea_brand_sort_desc);
            mIvSortPriceAscOut.setImageResource(R.drawable.martshow_oversea_brand_sort_asc);
            mIvSortPriceDescOut.setImageResource(R.drawable.martshow_oversea_brand_sort_desc);
        } else {
            mTvSortPriceOut.setTextColor(getResources().getColorStateList(
                    R.color.martshow_text_color_sort));
            mTvSortNumOut.setTextColor(getResources().getColorStateList(
                    R.color.martshow_text_color_sort));
            mTvSortAllOut.setTextColor(getResources().getColorStateList(
                    R.color.martshow_text_color_sort));
            mTvSortPriceIn.setTextColor(getResources().getColorStateList(
                    R.color.martshow_text_color_sort));
            mTvSortNumIn.setTextColor(getResources().getColorStateList(
                    R.color.martshow_text_color_sort));
            mTvSortAllIn.setTextColor(getResources().getColorStateList(
                    R.color.martshow_text_color_sort));
            ivSortPriceAscIn.setImageResource(R.drawable.martshow_brand_sort_asc);
            ivSortPriceDescIn.setImageResource(R.drawable.martshow_brand_sort_desc);
            mIvSortPriceAscOut.setImageResource(R.drawable.martshow_brand_sort_asc);
            mIvSortPriceDescOut.setImageResource(R.drawable.martshow_brand_sort_desc);
        }
        // The back-to-top button is attached on every full load, and its click logs the last
        // visible position.
        mBackToTop.attachToList(mPullRefreshListView, 20);
        mBackToTop.setOnBackTopListener(new BackToTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                Map params = new HashMap();
                params.put("event_id", mEventId);
                if (mListView != null) {
                    params.put("position", mListView.getLastVisiblePosition());
                }
                analyse("", params);
            }
        });
        loadInfoSuccess = true;
        mBrandId = data.mBrandId;
        // A full load always restarts paging at page 1.
        mCurrentPage = 1;
        // Collection is shown only for union type 0 with hot spots.
        if (data.mUnionType == 0 && data.mMartshowHotSpotLists != null && !data
                .mMartshowHotSpotLists.isEmpty()) {
            mShowCollection = true;
        } else {
            mShowCollection = false;
        }
        // No more pages when the response has no items or the total is already reached. A count of
        // 45 with 30 loaded allows loading more; a count of 30 with 30 loaded shows the footers.
        if (data.mMartSHowItems == null || data.mMartSHowItems.isEmpty() || data.mCount <= mProductsList
                .size()) {
            onLoadFoot(false, data);
        } else {
            onLoadFoot(true, data);
        }
        // Header fields are replaced by the response values, and the adapter's limit flag is
        // recomputed from the new begin time.
        mLogo = data.mLogo;
        mBrand = data.mBrand;
        mGmtBegin = data.mBeginTime;
        mGmtEnd = data.mEndTime;
        mTitle = data.mTitle;
        mBrandAdapter.setLimitVisible(mGmtBegin > TimeUtils.elapsedSince(0) ? true : false);
        // Union events show the brand as the title.
        if (data.mUnionType == 1) {
            mTitle = data.mBrand + "";
        }
        // The server's sort key becomes the current sort, so the next sortBy compares against it.
        mSort = data.mSort;
        mFilterSellout = data.mFilterSellout;
        if (!TextUtils.isEmpty(data.mManJianPromotion)) {
            mManjianPromotion = data.mManJianPromotion;
        }
        // Redraws the clock with the new times and restarts the countdown.
        refreshHeaderView(null);
        // The empty view is shown only when there are neither products nor recommendations.
        if (mProductsList.isEmpty() && mRecommendShows.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.resetAsEmpty(R.string.no_mart_show_item, -1, null);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        // With only recommendations, the panels are hidden, pull-to-refresh is disabled and the
        // bottom margin is cleared.
        if (mProductsList.isEmpty() && !mRecommendShows.isEmpty()) {
            mLlMjIn.setVisibility(View.GONE);
            mLlPanelOut.setVisibility(View.GONE);
            mVPanelIn.setVisibility(View.GONE);
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            ((ViewGroup.MarginLayoutParams) mPullRefreshListView.getLayoutParams()).setMargins(0,
                    0,0,0);
        } else {
            // Otherwise panels are shown, pull is enabled with the -43dp bottom margin, and
            // handleListNormalData is applied again. That reloads mProductsList from the data and
            // shows the sort bars in place of the custom tab bars.
            mLlMjIn.setVisibility(View.VISIBLE);
            mLlPanelOut.setVisibility(View.VISIBLE);
            mVPanelIn.setVisibility(View.VISIBLE);
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ((ViewGroup.MarginLayoutParams) mPullRefreshListView.getLayoutParams()).setMargins(0,
                    0,0, -mDp43);
            handleListNormalData(data);
        }
        // This check runs after the one above and overrides its mode. Two or fewer products with
        // no recommendations disable pull; otherwise pull is enabled and handleListNormalData is
        // applied once more.
        if (mProductsList.size() <= 2 && mRecommendShows.isEmpty()) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            ((ViewGroup.MarginLayoutParams) mPullRefreshListView.getLayoutParams()).setMargins(0,
                    0,0,0);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ((ViewGroup.MarginLayoutParams) mPullRefreshListView.getLayoutParams()).setMargins(0,
                    0,0, -mDp43);
            handleListNormalData(data);
        }
    }

    /**
     * Hides the three header kinds, then shows one. Hot spots take precedence, then the union
     * poster for union type 1, then the brand info block.
     */
    private void handleHeaderData(MartItemList data) {
        mLlHeaderHotSpot.setVisibility(View.GONE);
        mVHeaderUnionPoster.setVisibility(View.GONE);
        mVHeaderBrandInfo.setVisibility(View.GONE);
        // Old hot-spot views are removed before the new ones are built.
        if (data.mMartshowHotSpotLists != null && !data.mMartshowHotSpotLists.isEmpty()) {
            mLlHeaderHotSpot.setVisibility(View.VISIBLE);
            mLlHeaderHotSpot.removeAllViews();
            for (int i = 0; i < data.mMartshowHotSpotLists.size(); i++) {
                final MartHotZonesModel hotZonesModel = data.mMartshowHotSpotLists.get(i);
                if (hotZonesModel.mWidth == 0 || hotZonesModel.mHeight == 0 || TextUtils
                        .isEmpty(hotZonesModel.mImg)) {
                    // The first hot spot with zero width, zero height or no image ends the method;
                    // later hot spots are skipped and views already built stay.
                    return;
                }
                // Each hot-spot view is created for mLlHeaderHotSpot, and its image is then loaded
                // into it.
                final MartHotSpotView hotSpotView = HotZoneViewFactory.createHotZoneView(getActivity(),
                        mLlHeaderHotSpot, hotZonesModel);
                ImageLoader.with(this).load(hotZonesModel.mImg).into(hotSpotView);
            }
        } else {
            if (data.mUnionType == 1) {
                mVHeaderUnionPoster.setVisibility(View.VISIBLE);
                if (data.mImgHeight > 0 && data.mImgWidth > 0) {
                    int screenWidth = ScreenUtils.getScreenWidth(getContext());
                    // Height keeps the image's aspect ratio at full screen width: 1080 * 400 / 750
                    // = 576 px with integer division. Without both sizes the poster keeps its old
                    // layout and no image is loaded.
                    int mPosterHeight = screenWidth * data.mImgHeight / data.mImgWidth;
                    RelativeLayout.LayoutParams headerImage = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.MATCH_PARENT, mPosterHeight);
                    mVHeaderUnionPoster.setLayoutParams(headerImage);
                    ImageLoader.with(this).bannerStyle().load(data.mMainImg).into(mVHeaderUnionPoster);
                }
            } else {
                mVHeaderBrandInfo.setVisibility(View.VISIBLE);
                if (data.mImgHeight > 0 && data.mImgWidth > 0) {
                    int screenWidth = ScreenUtils.getScreenWidth(getContext());
                    // Same aspect-ratio height for the banner. The logo-less image is preferred
                    // when present.
                    int mBrandInfoHeight = screenWidth * data.mImgHeight / data.mImgWidth;
                    RelativeLayout.LayoutParams headerImage = new RelativeLayout.LayoutParams
                            (RelativeLayout.LayoutParams.MATCH_PARENT, mBrandInfoHeight);
                    mBrandImg.setLayoutParams(headerImage);
                    if (!TextUtils.isEmpty(data.mMainImgNologo)) {
                        ImageLoader.with(this).bannerStyle().load(data.mMainImgNologo).into(mBrandImg);
                    } else {
                        ImageLoader.with(this).bannerStyle().load(data.mMainImg).into(mBrandImg);
                    }
                    String html;
                    // The sale count text is coloured by event type. "oversea" also shows the
                    // country icon and name, while other events hide that block.
                    if (TextUtils.equals("oversea", mEventType)) {
                        html = "<font color=\"#6633dd\">" + MartshowBrandActivity
                                .formatCount(data.mShowItemTotalSaleNum) + "</font>" +
                                " " + "<font color=\"#666666\">人已购买</font>";
                        mLlOverseaContainer.setVisibility(View.VISIBLE);
                        ImageLoader.with(this).load(data.mCountryCircleIcon).logoStyle().into(mOverseaCountryIcon);
                        mOverseaCountryName.setText(data.mCountryName + "");
                    } else {
                        html = "<font color=\"#ff4965\">" + MartshowBrandActivity
                                .formatCount(data.mShowItemTotalSaleNum) + "</font>" +
                                " " + "<font color=\"#666666\">人已购买</font>";
                        mLlOverseaContainer.setVisibility(View.GONE);
                    }
                    ImageLoader.with(this).load(data.mLogo).logoStyle().into(mBrandLogo);
                    mBrandName.setText(data.mBrand);
                    // The sale count is only set while the view is empty, so the first value stays
                    // across refreshes.
                    if (TextUtils.isEmpty(mSaleCount.getText())) {
                        mSaleCount.setText(Html.fromHtml(html));
                    }
                    // Passes the total sale number to the adapter.
                    mBrandAdapter.setSourceType(data.mShowItemTotalSaleNum);
                }
                if (!TextUtils.isEmpty(data.mBrandStory)) {
                    mStoryView.setVisibility(View.VISIBLE);
                    mStoryView.setBackgroundColor(getResources().getColor(R.color.white));
                    mTextStoryMax.setText(data.mBrandStory);
                    mTextStoryMin.setText(data.mBrandStory);
                    // Line count is only known after layout, so the check is posted. More than two
                    // lines shows the arrows and clamps the collapsed text to two lines.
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

    /**
     * Custom-category mode: the sort bars are swapped for the custom tab bars, the tab list is
     * refilled and the products are replaced.
     */
    private void handleListCustomData(MartItemList data) {
        mProductsList.clear();
        mVSortTabIn.setVisibility(View.GONE);
        mVSortTabOut.setVisibility(View.GONE);
        mVCusTabIn.setVisibility(View.VISIBLE);
        mVCusTabOut.setVisibility(View.VISIBLE);

        // The list is cleared and refilled in place because the tab adapters and the grid hold
        // this same list.
        mCustomTabDataList.clear();
        if (data.mCustomCatItems.size() > 0) {
            mCustomTabDataList.addAll(data.mCustomCatItems);
        }
        mVPanelIn.setVisibility(View.VISIBLE);
        mProductsList.addAll(data.mMartSHowItems);
        mRecyclerViewAdapterIn.notifyDataSetChanged();
        mRecyclerViewAdapterOut.notifyDataSetChanged();
        mBrandAdapter.notifyDataSetChanged();
    }

    /**
     * Normal mode: the sort bars are shown, the custom bars hidden and the products replaced. Null
     * items leave the list empty.
     */
    protected void handleListNormalData(MartItemList data) {
        mProductsList.clear();
        mVSortTabIn.setVisibility(View.VISIBLE);
        mVSortTabOut.setVisibility(View.VISIBLE);
        mVCusTabIn.setVisibility(View.GONE);
        mVCusTabOut.setVisibility(View.GONE);
        if (data.mMartSHowItems != null) {
            mProductsList.addAll(data.mMartSHowItems);
        }
        // Replaces the categories the filter panel reads, null included, which makes showPopwindow
        // report no filter info.
        mBrandCatList = data.mBrandCatLit;
        mVPanelIn.setVisibility(View.VISIBLE);
        mBrandAdapter.notifyDataSetChanged();
    }

    private void handleFootData(MartItemList data) {
        // A null recommendation list keeps the previous shows. Otherwise only shows with three or
        // more items are kept, which onLoadFoot relies on when it reads three products per show.
        if (data.mRecommendShows != null) {
            mRecommendShows.clear();
            int len = data.mRecommendShows.size();
            for (int i = 0; i < len; i++) {
                MartShow item = data.mRecommendShows.get(i);
                if (item.mRecomItems != null) {
                    if (item.mRecomItems.size() > 2) {
                        mRecommendShows.add(item);
                    }
                }
            }
        }
    }

    protected void onMoreDataLoaded(MartItemList data) {
        // Items are appended only when the response reports a positive page size, and the page
        // number is then taken from the response.
        if (data.mPageSize > 0) {
            mCurrentPage = data.mPage;
            mProductsList.addAll(data.mMartSHowItems);
            mBrandAdapter.notifyDataSetChanged();
        }
        // Once the loaded count reaches the total, the end footers are shown: count 65 after pages
        // of 30, 30 and 5 triggers it. Otherwise mCanLoadMore stays true.
        if (data.mCount <= mProductsList.size()) {
            onLoadFoot(false, data);
        }
    }

    private void setHeaderCountPes() {
        int headerCount = mListView.getHeaderViewsCount();
        // Only acts when the list has already scrolled to the inline panel. It then posts a jump
        // that puts the panel, at index headerCount - 1, at the top; with four headers the
        // selection is 3.
        if (mListView.getFirstVisiblePosition() >= headerCount - 1) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    int headerCount = getHeaderCount();
                    if (headerCount > 0) {
                        headerCount -= 1;
                    }
                    mListView.setSelection(headerCount);
                }
            });
        }
    }

    /**
     * Number of list headers, which equals the number of the first product row.
     */
    public int getHeaderCount() {
        return mListView.getHeaderViewsCount();
    }

    /**
     * Closes the innermost overlay first (filter panel, then dropdown grid) and only then finishes
     * the activity.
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

    /**
     * Grid adapter for the custom-tab dropdown. It reads mCustomTabDataList and mCusPostion from
     * the fragment and forwards taps to the listener set by initView.
     */
    public class CustomTabAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private BrandTabAdapter.TabClickListener tabClickListener;

        public CustomTabAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Shares mCustomTabDataList with both bar adapters.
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

        /**
         * Recycles views through a holder. The selected position gets the accent colour for the
         * event type; other positions are dark grey.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final CustomTabHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.martshow_item_brand_custab_grid, parent, false);
                holder = new CustomTabHolder();
                holder.titleView = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(holder);
            } else {
                holder = (CustomTabHolder) view.getTag();
            }
            final MartShowItem item = mCustomTabDataList.get(position);
            holder.titleView.setText(item.mCateName);
            if (position == mCusPostion) {
                if (TextUtils.equals("oversea", mEventType)) {
                    holder.titleView.setTextColor(getResources().getColor(R.color
                            .base_oversea_color));
                } else {
                    holder.titleView.setTextColor(getResources().getColor(R.color.favor_red));
                }
            } else {
                holder.titleView.setTextColor(getResources().getColor(R.color.text_main_33));
            }
            // A new listener is set on each bind, so a recycled view reports its current position
            // and category id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position, item.mCateId);
                    }
                }
            });
            return view;
        }

        /**
         * initView sets mTabClickOut here, so grid taps follow the same path as the outer bar.
         */
        public void setTabClickListener(BrandTabAdapter.TabClickListener listener) {
            this.tabClickListener = listener;
        }

        private class CustomTabHolder {
            public TextView titleView;
        }

    }

    /**
     * 分组GridAdaptor
     */
    public class FilterGridAdapter extends BaseAdapter {

        /**
         * Either BrandCat or BrandCat.Size entries, as chosen by gridType; it may be null, which
         * shows an empty grid.
         */
        private List<?> items;
        /**
         * Every bind appends its holder, so a recycled holder can appear more than once.
         * Highlighting compares values, so duplicates only repeat the same styling.
         */
        private List<FilterItemHolder> categoryHolders = new ArrayList<>();
        private List<FilterItemHolder> sizeHolders = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;
        private int gridType;

        public FilterGridAdapter(Context context, List items, int gridType) {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.gridType = gridType;
        }

        @Override
        public int getCount() {
            // A null item list counts as zero items.
            return null != items ? items.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null != items ? items.get(arg0) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Binds the label, stores the category's position or the size's vid in the holder, and
         * restyles every holder seen so far.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            FilterItemHolder holder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.martshow_item_brand_filter_grid, arg2, false);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FilterItemHolder) convertView.getTag();
            }
            String label = "";

            if (gridType == GRIDADAPTER_TPPE_CATEGORY) {

                label = ((BrandCat) (getItem(position))).mName;

                // Categories are matched by position against selectedCategoryPosition.
                holder.value = position;
                categoryHolders.add(holder);
                highlightCategories();
            } else {
                label = ((BrandCat.Size) (getItem(position))).name;
                // Sizes are matched by vid against selectedSizes.
                holder.value = ((BrandCat.Size) (getItem(position))).vid;
                sizeHolders.add(holder);
                highlightSizes();
            }
            holder.label.setText(label);
            return convertView;
        }

        /**
         * Styles each known category holder as selected or not, comparing its position with
         * selectedCategoryPosition.
         */
        private void highlightCategories() {
            for (FilterItemHolder holder : categoryHolders) {
                if (selectedCategoryPosition == holder.value) {
                    if (TextUtils.equals("oversea", mEventType)) {
                        holder.label.setBackgroundResource(R.drawable.martshow_brand_sku_bg);
                        holder.label.setTextColor(getResources().getColor(R.color.base_oversea_color));
                    } else {
                        holder.label.setBackgroundResource(R.drawable.checkbox);
                        holder.label.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    }
                } else {
                    holder.label
                            .setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
                    holder.label.setTextColor(getResources().getColor(R.color.text_main_66));
                }
            }
        }

        private void highlightSizes() {
            // While "all" (0) is selected, the first holder bound is styled as selected before the
            // loop below runs.
            if (selectedSizes.contains(0)) {
                if (TextUtils.equals("oversea", mEventType)) {
                    sizeHolders.get(0).label
                            .setBackgroundResource(R.drawable.martshow_brand_sku_bg);
                    sizeHolders.get(0).label
                            .setTextColor(getResources().getColor(R.color.base_oversea_color));
                } else {
                    sizeHolders.get(0).label.setBackgroundResource(R.drawable.checkbox);
                    sizeHolders.get(0).label.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                }
            }
            // Each holder whose vid is in selectedSizes gets the accent style for the event type;
            // the rest get the grey unselected style.
            for (FilterItemHolder holder : sizeHolders) {
                int val = holder.value;
                if (selectedSizes.contains(val)) {
                    if (TextUtils.equals("oversea", mEventType)) {
                        holder.label
                                .setBackgroundResource(R.drawable.martshow_brand_sku_bg);
                        holder.label.setTextColor(getResources().getColor(R.color.base_oversea_color));
                    } else {
                        holder.label.setBackgroundResource(R.drawable.checkbox);
                        holder.label.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    }
                } else {
                    holder.label
                            .setBackgroundResource(R.drawable.martshow_bg_brand_select_false);
                    holder.label.setTextColor(getResources().getColor(R.color.text_main_66));
                }
            }
        }

        /**
         * Keeps the label view so binds skip findViewById.
         */
        private FilterItemHolder createHolder(View convertView) {
            FilterItemHolder holder = new FilterItemHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_brand_filter_grid_item);
            return holder;
        }

        /**
         * value holds a position for categories and a vid for sizes.
         */
        private class FilterItemHolder {
            int value;
            TextView label;
        }
    }


}
