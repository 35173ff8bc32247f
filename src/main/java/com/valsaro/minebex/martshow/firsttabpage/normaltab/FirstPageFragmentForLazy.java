/*
 * Shows one tab of a paged sale list in a pull-to-refresh ListView topped by a stack of ad header
 * slots, and loads it only once the tab's view exists and the tab has become visible. onCreateView
 * and setUserVisibleHint share the flags mIsOnCreateViewInvoke and mIsVisibleToUser, and whichever
 * of them runs second starts onRefresh. onRefresh queues a page-one PagedRestRequest and binds
 * every header slot through setAds; each slot setter reads its list through getAdsesForBootUp,
 * fills or hides its header, and runs again from onEventMainThread when an AdsEvent for its type
 * arrives. Responses reach inflateHomePage through mOnRefreshListener, and later pages come from
 * onMore through mOnMoreListener, with mPage, mCanLoadMore and results holding the paging state.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab;

import com.valsaro.minebex.utils.DisplayUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BannerPagerAdapter;
import com.valsaro.minebex.analyse.ListViewTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.MartShowHolderFragment;
import com.valsaro.minebex.martshow.firstpage.ads.AdsHeaderView;
import com.valsaro.minebex.martshow.firsttabpage.channel.CategoryHeaderView;
import com.valsaro.minebex.martshow.firsttabpage.header.DailyLookHeader;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter.FirstPageAdapter;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter.ProductSlideAdapter;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.request.PagedRestRequest;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarCallback;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own OnShowTopListener, OnExtraTouchListener and TopBarCallback; initViews registers
 * it with the pull-to-refresh list and its inner list for the first two.
 */
@PageTrack2
public class FirstPageFragmentForLazy extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener, TopBarCallback {
    /**
     * Set true once setLoopAds finds banner ads, and reset to false each time insertHomeHeaderView
     * rebuilds the headers.
     */
    protected boolean mAdsGot;
    /** 活动列表Adapter*/
    protected FirstPageAdapter mFirstPageAdapter;
    // 自增请求页码，初始化值为1
    protected int mPage = 1;
    /**
     * Number of items asked for per request, used both by the page-one refresh and by every onMore
     * page.
     */
    protected int mPageSize = 30;
    // 总条数
    protected int mTotalNum;
    // 刷新控件
    @ViewInject
    protected AutoLoadMoreListView mListView;
    /**
     * Inner list of mListView, taken in initViews; headers, the adapter and the load-more helper
     * are attached to it rather than to the pull-to-refresh wrapper.
     */
    @ViewInject
    protected AutoLoadMoreListView.LoadMoreListView mRefreshableView;
    /**
     * Shows the fetching state from initViews until onRefresh binds at least one ad slot or
     * inflateHomePage shows page data.
     */
    @ViewInject
    protected EmptyView mEmptyView;
    //列表是否可以加载更多
    protected boolean mCanLoadMore = true;
    //上次刷新时间，-1 表示尚未成功刷新
    protected long mLastRefreshTime = -1;

    @ViewInject
    private AdViewPager mAdsViewPager;
    @ViewInject
    private CirclePageIndicator mIndicator;
    @ViewInject
    private ImageView mIvMaskBanner;
    @ViewInject
    private BannerPagerAdapter mLoopAdsAdapter;
    /**
     * Banner list handed to mLoopAdsAdapter when the pager is built; setLoopAds clears and refills
     * this list object rather than assigning a new one, then notifies the adapter.
     */
    private List<Ads> mAds = new ArrayList<>();
    /**
     * True between onPause and onResume; while it is set, mAdsChangeRunnable keeps rescheduling
     * itself but does not turn the banner page.
     */
    private boolean isPause = false;
    @ViewInject
    private LinearLayout mLlShortcutIcon;
    /**
     * Category key read from the arguments or saved state; every ad lookup and header helper
     * receives it, so each tab fetches its own ads, and it forms part of the click analytics
     * label.
     */
    private String mCat;
    @ViewInject
    private List<TextView> mTvShortcutLabels;
    /**
     * Label and icon ids for the five-shortcut header are paired by index: entry i of TV_IDS and
     * entry i of IV_IDS belong to one shortcut, so both arrays must keep the same length and
     * order.
     */
    private int[] TV_IDS = {R.id.tv_home_btn1, R.id.tv_home_btn2, R.id.tv_home_btn3, R.id.tv_home_btn4, R.id.tv_home_btn5};
    private int[] IV_IDS = {R.id.iv_home_btn1, R.id.iv_home_btn2, R.id.iv_home_btn3, R.id.iv_home_btn4, R.id.iv_home_btn5};
    /**
     * Image ids for the four-shortcut header; their count caps how many ads setFourShortcutsIcons
     * binds.
     */
    private int[] FOUR_IV_IDS = {R.id.iv_shortcut_btn1, R.id.iv_shortcut_btn2, R.id.iv_shortcut_btn3, R.id.iv_shortcut_btn4};
    @ViewInject
    private List<ImageView> mShortcutImages;
    @ViewInject
    private List<ImageView> mFourShortcutImages;
    @ViewInject
    private LinearLayout mLlProductRoot;
    @ViewInject
    private LinearLayout mLlProductDivider;
    @ViewInject
    private TextView mTvProductTitle;
    @ViewInject
    private TextView mTvProductDesc;
    @ViewInject
    private RecyclerView mRvProduct;
    @ViewInject
    private ProductSlideAdapter mRvAdapterProduct;
    /**
     * List endpoint after preProcessUrl; onSaveInstanceState stores it already processed, so a
     * restored fragment does not process it a second time.
     */
    private String mApiUrl;
    /**
     * Only one list request is tracked at a time: onRefresh finishes an unfinished one before
     * replacing it, and onMore starts a new page only when this is null or finished.
     */
    private PagedRestRequest mMartShowRequest;
    /**
     * Last page-one response, grown by each onMore page; a load checks it first and draws it with
     * inflateHomePage instead of requesting again, and onDestroyView clears it.
     */
    private OverseaMartList results;
    private String mTitle;
    @ViewInject
    private LinearLayout mLlFourShortcutIcon;
    /**
     * The two lazy-load gates. The first is set in onCreateView and cleared in onDestroyView; once
     * the second turns true, setUserVisibleHint no longer changes it.
     */
    private boolean mIsOnCreateViewInvoke = false;
    private boolean mIsVisibleToUser = false;
    /**
     * Looked up by getAdsesForBootUp only when a caller asks for cached ads. While it is null,
     * those calls go to MineBexAdsManager instead.
     */
    private HashMap<MineBexAdsManager.AdsType, List<Ads>> adsTypeListHashMap = null;
    /**
     * From the arguments or saved state; when true, the first load calls onRefresh(false), which
     * makes setAds read the ad manager instead of the cache map.
     */
    private boolean isFirstPageNumberOne = false;
    private DailyLookHeader mTabDayLookAds = null;
    /**
     * Tab position, -2 when neither the arguments nor the saved state hold one; needRefreshFalse
     * compares it with MartShowHolderFragment.lazyPosition.
     */
    private int mPosition;
    private CategoryHeaderView mChannelListOfCategoryAds =null;
    @ViewInject
    private RelativeLayout mLlHeaderAds;
    @ViewInject//6块广告位
    private LinearLayout mLlHeaderSixSquare;
    @ViewInject//两块广告位
    private LinearLayout mLlTwoAdsInSix;
    @ViewInject
    private LinearLayout mLlFourAdsInSix;//四块广告位
    private TextView mTvAdsTitle;
    private TextView mTvAdsSubtitle;

    @ViewInject
    private LinearLayout mLlThreeRightAds;
    @ViewInject
    private RelativeLayout mRvThreeAdsLeft;
    @ViewInject
    private LinearLayout mLlHeaderThreeShortcutPromotion;
    @ViewInject
    private RelativeLayout mThreeAdsRightTop;
    @ViewInject
    private RelativeLayout mThreeAdsRightBottom;
    @ViewInject
    private LinearLayout mLlFourRightAds;
    @ViewInject
    private RelativeLayout mRvFourAdsLeft;
    @ViewInject
    private LinearLayout mLlHeaderFourShortcutPromotion;
    @ViewInject
    private RelativeLayout mFourAdsRightTop;
    @ViewInject
    private RelativeLayout mFourAdsRightBottomLeft;
    @ViewInject
    private RelativeLayout mFourAdsRightBottomRight;
    @ViewInject
    private LinearLayout mLlFiveRightAds;
    @ViewInject
    private RelativeLayout mRvFiveAdsLeft;
    @ViewInject
    private LinearLayout mLlHeaderFiveShortcutPromotion;
    @ViewInject
    private RelativeLayout mFiveAdsRightTopLeft;
    @ViewInject
    private RelativeLayout mFiveAdsRightTopRight;
    @ViewInject
    private RelativeLayout mFiveAdsRightBottomLeft;
    @ViewInject
    private RelativeLayout mFiveAdsRightBottomRight;

    @ViewInject
    private LinearLayout mLlSevenRightAds;
    @ViewInject
    private RelativeLayout mRvSevenAdsLeft;
    @ViewInject
    private LinearLayout mLlHeaderSevenShortcutPromotion;
    @ViewInject
    private RelativeLayout mSevenAdsRightTop;
    @ViewInject
    private RelativeLayout mSevenAdsRightBottom;
    @ViewInject
    private LinearLayout mLlFourAds;

    @ViewInject
    private LinearLayout mLlTwoSquare;
    @ViewInject
    private LinearLayout mLlHeaderTwoSquare;
    /**
     * Written by setTwoSquaresInSix and read by setFourSquaresInSix, which leaves the six-square
     * title to the two-square ads when this list has at least two items, and hides the whole block
     * only if both lists are short.
     */
    private List<Ads> mTwoSquaresInSixAds;

    private ImageView mIVTwoSquaresForRecommend1, mIVTwoSquaresForRecommend2;
    private LinearLayout mLLTwoSquaresForRecommend;
    private AdsHeaderView mFirstpageHotSpotModule;

    /**
     * Kept public and without arguments because the framework recreates fragments through such a
     * constructor; all inputs arrive through getArguments or the saved Bundle.
     */
    public FirstPageFragmentForLazy() {

    }

    /**
     * Screen width in pixels, read at the top of onCreateView before any header is built, since
     * the create methods scale their sizes from it as fractions of 750.
     */
    private int mScreenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(
                R.layout.martshow_layout_martshow_display, container, false);
        mScreenWidth = ScreenSizeUtil.getScreenWidth(mApp);
        if (savedInstanceState != null) {
            mApiUrl = savedInstanceState.getString("api_url");
            mCat = savedInstanceState.getString("cat");
            mTitle = savedInstanceState.getString("title");
            mPosition = savedInstanceState.getInt("position", -2);
            this.isFirstPageNumberOne = savedInstanceState.getBoolean("isFirstPageNumberOne");
        } else {
            mApiUrl = getArguments().getString("api_url");
            // Fresh arguments must carry api_url, because preProcessUrl calls contains on it
            // directly; a restored value skips this step.
            mApiUrl = preProcessUrl(mApiUrl);
            mCat = getArguments().getString("cat");
            mTitle = getArguments().getString("title");
            mPosition = getArguments().getInt("position", -2);
            this.isFirstPageNumberOne = getArguments().getBoolean("isFirstPageNumberOne");
        }
        // The three header helpers are built before initViews because insertHomeHeaderView adds
        // their views to the list.
        mFirstpageHotSpotModule = new AdsHeaderView(getContext(), this, mCat);
        mTabDayLookAds = new DailyLookHeader(getContext(), mCat, mScreenWidth);
        mChannelListOfCategoryAds = new CategoryHeaderView(getContext(), this.mScreenWidth, mCat);

        initViews();
        mIsOnCreateViewInvoke = true;
        // If the tab was marked visible before its view existed, the load starts here. This path
        // picks onRefresh(false) or onRefresh(true) from isFirstPageNumberOne alone and does not
        // consult needRefreshFalse.
        if (mIsVisibleToUser) {
            if (results != null) {
                inflateHomePage(results);
            } else {
                if (isFirstPageNumberOne) {
                    onRefresh(false);
                } else {
                    onRefresh(true);
                }
            }
        }
        // Guarded because EventBus throws when the same subscriber registers twice, and
        // onCreateView runs again each time the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mFragmentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first switch to visible is handled: once mIsVisibleToUser is true this block is
        // skipped, so hiding and showing the tab again neither clears the flag nor reloads.
        if (!mIsVisibleToUser) {
            mIsVisibleToUser = isVisibleToUser;

            // Loads only when the view already exists; otherwise onCreateView starts the load
            // later. Unlike that path, a tab not flagged isFirstPageNumberOne also asks
            // needRefreshFalse, which can turn the call into onRefresh(false).
            if (mIsOnCreateViewInvoke && mIsVisibleToUser) {
                if (results != null) {
                    inflateHomePage(results);
                } else {
                    if (isFirstPageNumberOne) {
                        onRefresh(false);
                    } else {
                        if (needRefreshFalse()) {
                            onRefresh(false);
                        } else {
                            onRefresh(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true for a tab right beside MartShowHolderFragment.lazyPosition and then resets that
     * shared static to 0, so only the first neighbour to become visible gets true. Example: with
     * lazyPosition 3, the tab at position 2 or 4 returns true and sets it to 0; the other
     * neighbour then sees 0, fails the greater-than-zero test and returns false.
     */
    private boolean needRefreshFalse() {
        if (MartShowHolderFragment.lazyPosition > 0 && (mPosition == MartShowHolderFragment.lazyPosition-1 || mPosition == MartShowHolderFragment.lazyPosition+1)) {
            MartShowHolderFragment.lazyPosition = 0;
            return true;
        }
        return false;
    }

    /**
     * Writes under the same keys that onCreateView reads back; renaming a key in only one place
     * would restore null, or -2 for the position.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("api_url", mApiUrl);
        outState.putString("cat", mCat);
        outState.putString("title", mTitle);
        outState.putInt("position", mPosition);
        outState.putBoolean("isFirstPageNumberOne", this.isFirstPageNumberOne);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner from turning without removing its timer; onResume clears the flag and
        // the next scheduled run moves the page again.
        isPause = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        results = null;
        mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
        mIsOnCreateViewInvoke = false;
    }

    /**
     * Search URLs are made to end in -1.html; replace changes every .html in the string, so a URL
     * ending in /martshow/search/shoes.html becomes /martshow/search/shoes-1.html. For a signed-in
     * user each gender_age token is then replaced with the user's mGenderAgeKey; without a user
     * the token stays.
     */
    private String preProcessUrl(String url) {
        if (url.contains("martshow/search")) {
            if (!url.endsWith("-1.html")) {
                url = url.replace(".html", "-1.html");
            }
        }

        // FIXME it's hard code
        if (UserManager.getUser() != null)
            url = url.replace("gender_age", String.valueOf(UserManager.getUser().mGenderAgeKey));
        return url;
    }

    /**
     * Gives the page tracker one ListViewTracker over mListView, with a fixed e_name parameter
     * attached to the events it reports.
     */
    @Override
    public List<PageListener> getPageListener() {
        ArrayList<PageListener> resultList = new ArrayList<>();
        ListViewTracker tracker = new ListViewTracker(mListView);
        resultList.add(tracker);
        Map params = new HashMap<>();
        params.put("e_name", "今日特卖_专场列表_曝光");
        tracker.setExtraParams(params);

        return resultList;
    }

    /**
     * Wires the list in a fixed order: load-more helper and refresh listener, then the header
     * views, then the adapter. Headers must be added before setAdapter, because older ListView
     * versions reject addHeaderView once an adapter is set. An existing adapter is reused, so its
     * items survive a view rebuild until inflateHomePage clears them.
     */
    public void initViews() {
        mListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                // mLastRefreshTime is -1 until inflateHomePage succeeds and again after a refresh
                // error, so a load-more request without a good first page runs a full page-one
                // refresh instead of asking for mPage + 1.
                if (mLastRefreshTime == -1) {
                    onRefresh(true);
                } else {
                    onMore();
                }
            }
        });
        // Shows the fetching state until data or ads arrive.
        mEmptyView.resetAsFetching();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh always passes false, so setAds reads the ad manager directly
                // rather than the cache map.
                FirstPageFragmentForLazy.this.onRefresh(false);
            }
        });
        mListView.setmOnShowTopListener(this);
        mRefreshableView.setOnExtraTouchListener(this);
        insertHomeHeaderView(mRefreshableView);
        setBackToTop();
        if (mFirstPageAdapter == null)
            mFirstPageAdapter = new FirstPageAdapter(FirstPageFragmentForLazy.this, null, 9);
        mRefreshableView.setAdapter(mFirstPageAdapter);
        mFirstPageAdapter.notifyDataSetChanged();
    }

    /**
     * Both scroll directions run the same test, so the back-to-top control depends only on
     * position: with the first visible row at 6 or more ShowBackTopEvent is posted, at 5 or less
     * HideBackTopEvent. The index counts header views as rows.
     */
    public void setBackToTop() {
        MotionTrackListView.ScrollDirectionCallback scrollCallback = new MotionTrackListView.ScrollDirectionCallback() {
            @Override
            public void onScrollUp() {
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5)
                    EventBus.getDefault().post(new ShowBackTopEvent());
                else
                    EventBus.getDefault().post(new HideBackTopEvent());
            }

            @Override
            public void onScrollDown() {
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5)
                    EventBus.getDefault().post(new ShowBackTopEvent());
                else
                    EventBus.getDefault().post(new HideBackTopEvent());
            }
        };

        final MotionTrackListView.DirectionScrollListener wrapper = new MotionTrackListView.DirectionScrollListener(scrollCallback);
        mListView.setOnScrollListener(wrapper);
    }

    /**
     * Header order here is the on-screen order, from the banner down to the hot-spot module. Every
     * header is added even when it has no ads yet; each set method later shows or hides its own
     * container, so every slot keeps its place in the list.
     */
    protected void insertHomeHeaderView(ListView listView) {
        mAdsGot = false;
        listView.addHeaderView(createLoopAdsView());
        listView.addHeaderView(mChannelListOfCategoryAds.getView());
        listView.addHeaderView(createShortcutIcons());
        listView.addHeaderView(createMartShowFourShortcut());
        listView.addHeaderView(mTabDayLookAds.getView());
        listView.addHeaderView(createProductAdsView());
        if ("woman_dress--".equals(mCat) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        }

        listView.addHeaderView(createThreeShortcutPromotion());
        listView.addHeaderView(createFourShortcutPromotion());
        listView.addHeaderView(createFiveShortcutPromotion());
        listView.addHeaderView(createSevenShortcutPromotion());
        listView.addHeaderView(createTwoSquares());
        listView.addHeaderView(createSixSquares());//6块广告位
        listView.addHeaderView(createTwoSquaresForRecommend());//6块广告下的两块
        listView.addHeaderView(mFirstpageHotSpotModule.createView());
    }

    /**循环广告*/
    private View createLoopAdsView() {
        View loop_ads_view = View.inflate(getActivity(), R.layout.header_loop_ads, null);
        mAdsViewPager = (AdViewPager) loop_ads_view.findViewById(R.id.user_guide_viewpager);

        // Starting banner height before any ad size is known is 300/750 of the width: 1080 px wide
        // gives 1080 * 300 / 750 = 432 px. setLoopAds replaces it with the first ad's own ratio.
        int height = mScreenWidth * 300 / 750;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mAdsViewPager.setLayoutParams(params);

        mIndicator = (CirclePageIndicator) loop_ads_view.findViewById(R.id.indicator);
        mIvMaskBanner = (ImageView) loop_ads_view.findViewById(R.id.iv_mask_banner);

        // The adapter is given mAds, the list that setLoopAds refills later.
        mLoopAdsAdapter = new BannerPagerAdapter(getActivity(), mAds);
        mAdsViewPager.setAdapter(mLoopAdsAdapter);
        mIndicator.setViewPager(mAdsViewPager);
        mIndicator.setRadius(DisplayUtils.dip2px(getActivity(), 3.5f));
        mIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        mIndicator.setPageColor(getResources().getColor(R.color.group_buying_bg));
        mIndicator.setStrokeColor(getResources().getColor(R.color.group_buying_bg));
        mIndicator.setStrokeWidth(0);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, including a swipe, restarts the 5 s countdown, so a page
                // stays up for a full 5 s after it appears.
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return loop_ads_view;
    }

    /**
     * Refills mAds from the MartShowCatAds list and shows the pager, or hides the pager, indicator
     * and mask when the list is null or empty. Sizing, the mask and the indicator padding all
     * follow the first ad only, and a null first ad ends the method with false after the list has
     * already been refilled.
     */
    private boolean setLoopAds(boolean isUseCache) {
        boolean isSucess = false;
        List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatAds);
        if (ret != null && !ret.isEmpty()) {
            mAdsGot = true;
            mAds.clear();
            mAds.addAll(ret);
            mIndicator.setCircleCount(ret.size());
            mAdsViewPager.setVisibility(View.VISIBLE);

            //动态计算广告位置的高度
            if (ret.get(0) == null) {
                return false;
            }
            if (ret.get(0).height != 0 && ret.get(0).width != 0) {
                int adsHeight = ret.get(0).height;
                int adsWidth = ret.get(0).width;
                // Height follows the first ad's aspect ratio at full screen width: a 640 x 320 ad
                // on a 1080 px screen gives 1080 * 320 / 640 = 540 px. A zero width or height
                // skips this and keeps the current height, which also keeps the division off zero.
                int height = ScreenSizeUtil.getScreenWidth(mApp) * adsHeight / adsWidth;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                mAdsViewPager.setLayoutParams(params);
            }

            // With the mask image shown the indicator sits at the bottom with no bottom padding;
            // without it a 6 dp bottom padding is added. Both branches use the same bottom-centre
            // gravity and the same left, top and right padding.
            if (ret.get(0).mShowMaskBanner) {
                mIvMaskBanner.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                indicatorLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                mIndicator.setLayoutParams(indicatorLp);
                mIndicator.setPadding(DisplayUtils.dip2px(getActivity(), 18), DisplayUtils.dip2px(getActivity(), 10), DisplayUtils.dip2px(getActivity(), 15), 0);
            } else {
                mIvMaskBanner.setVisibility(View.GONE);
                FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                indicatorLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                mIndicator.setLayoutParams(indicatorLp);
                mIndicator.setPadding(DisplayUtils.dip2px(getActivity(), 18), DisplayUtils.dip2px(getActivity(), 10), DisplayUtils.dip2px(getActivity(), 15), DisplayUtils.dip2px(getActivity(), 6));
            }

            // A single banner gets no page dots.
            if (ret.size() == 1) {
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }

            mLoopAdsAdapter.notifyDataSetChanged();
            // Starts the 5 s auto-advance once banners are bound; onDestroyView removes it.
            mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);

            isSucess = true;
        } else {
            mAdsViewPager.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mIvMaskBanner.setVisibility(View.GONE);
            isSucess = false;
        }

        return isSucess;
    }

    /**热门单品*/
    private View createProductAdsView() {
        View product_ads_view = View.inflate(getContext(), R.layout.martshow_header_product_slide, null);
        mLlProductRoot = (LinearLayout) product_ads_view.findViewById(R.id.ll_root);
        mLlProductDivider = (LinearLayout) product_ads_view.findViewById(R.id.ll_header_divider);
        mTvProductTitle = (TextView) product_ads_view.findViewById(R.id.tv_header_title);
        mTvProductDesc = (TextView) product_ads_view.findViewById(R.id.tv_header_desc);
        mRvProduct = (RecyclerView) product_ads_view.findViewById(R.id.rv_header_product);
        // Strip height is 266/750 of the screen width: 1080 * 266 / 750 = 383 px, integer division
        // dropping the fraction.
        int height = ScreenSizeUtil.getScreenWidth(mApp) * 266 / 750;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mRvProduct.setLayoutParams(params);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvProduct.setLayoutManager(layoutManager);
        int edgeSpacing = DisplayUtils.dip2px(11);
        int innerSpacing = DisplayUtils.dip2px(8);
        // Passes 8 dp as the spacing between items and 11 dp as the spacing at the two ends.
        mRvProduct.addItemDecoration(new EdgeSpacingDecoration(innerSpacing, edgeSpacing));
        mRvAdapterProduct = new ProductSlideAdapter(getContext());
        mRvProduct.setAdapter(mRvAdapterProduct);

        return product_ads_view;
    }

    /**
     * Hides the header root, divider and product strip together; setProductAdsView calls it for
     * every bind that fails.
     */
    private void letProductAdsGone() {
        mLlProductRoot.setVisibility(View.GONE);
        mLlProductDivider.setVisibility(View.GONE);
        mRvProduct.setVisibility(View.GONE);
    }

    /**
     * Binds the horizontal hot-product strip from the first MartShowCatItemAds entry, which needs
     * at least four child ads in mAdsKids; fewer, a null entry or an empty list hide the strip. An
     * empty title falls back to a fixed heading, and an empty subtitle is set to empty text so
     * words from an earlier bind are not left behind. Any exception is logged and hides the strip.
     */
    private boolean setProductAdsView(boolean isUseCache) {
        boolean isSucess = false;
        try {
            List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatItemAds);
            if (ListChecker.isValidList(ret)) {
                Ads ads = ret.get(0);
                if (ads != null && ListChecker.isValidList(ads.mAdsKids) && ads.mAdsKids.size() >= 4) {
                    if (!TextUtils.isEmpty(ads.title)) {
                        mTvProductTitle.setText(ads.title);
                    } else {
                        mTvProductTitle.setText("今日最热");
                    }
                    if (!TextUtils.isEmpty(ads.subTitle)) {
                        mTvProductDesc.setText(ads.subTitle);
                    } else {
                        mTvProductDesc.setText("");
                    }
                    mRvAdapterProduct.setAds(ads);
                    mRvAdapterProduct.notifyDataSetChanged();
                    isSucess = true;
                    mLlProductDivider.setVisibility(View.VISIBLE);
                    mRvProduct.setVisibility(View.VISIBLE);
                } else {
                    letProductAdsGone();
                    isSucess = false;
                }
            } else {
                isSucess = false;
                letProductAdsGone();
            }
        } catch (Exception e) {
            e.printStackTrace();
            letProductAdsGone();
            isSucess = true;
        }
        return isSucess;
    }

    /**五个入口的图标*/
    private View createShortcutIcons() {
        // Collects the five label and icon views in TV_IDS order into parallel lists, so index i
        // in mTvShortcutLabels and in mShortcutImages is the same shortcut.
        View shortcutView = View.inflate(getActivity(), R.layout.martshow_header_shortcut_icons, null);
        mLlShortcutIcon = (LinearLayout) shortcutView.findViewById(R.id.ll_shortcut_icon);
        mTvShortcutLabels = new ArrayList<>(5);
        mShortcutImages = new ArrayList<>(5);
        for (int i = 0; i < TV_IDS.length; i++) {
            mTvShortcutLabels.add((TextView) shortcutView.findViewById(TV_IDS[i]));
            mShortcutImages.add((ImageView) shortcutView.findViewById(IV_IDS[i]));
        }
        return shortcutView;
    }

    /**
     * Needs at least five ads, or the row is hidden; with more than five, the loop stops at the
     * five collected views, so only the first five show. Labels are always set, but icons load
     * only while the network is connected, so offline an icon keeps whatever image it already had.
     */
    private boolean setShortcutsIcons(boolean isUseCache) {
        boolean isSucess = false;
        List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatIconShortcuts);

        if (ret != null && ret.size() >= 5) {
            mLlShortcutIcon.setVisibility(View.VISIBLE);
            for (int i = 0; i < ret.size() && i < mTvShortcutLabels.size(); i++) {
                Ads ads = ret.get(i);
                mTvShortcutLabels.get(i).setText(ads.title);
                if (NetworkUtils.isNetworkConnected(mApp)) {
                    ImageLoader.with(this).load(ads.img).into(mShortcutImages.get(i));
                }

                // The click target is the icon's parent cell, not the image, so a tap anywhere on
                // the cell opens the ad.
                View view = (View) mShortcutImages.get(i).getParent();

                //设置tag，传值。tag来判断点击类型
                view.setTag(ads);
                // Besides the Ads object under the plain tag, the ad type id is stored under the
                // cell's own view id as key; a keyed setTag needs a resource id as key, which
                // getId supplies.
                view.setTag(view.getId(), String.valueOf(MineBexAdsManager.AdsType.MartShowCatIconShortcuts.getId()));
                view.setOnClickListener(mOnCatAdsClickListener);
            }
            isSucess = true;
        } else {
            mLlShortcutIcon.setVisibility(View.GONE);
        }
        return isSucess;
    }

    /*
     * 四个入口的Icon
     */
    private View createMartShowFourShortcut() {
        View fourShortcutView = View.inflate(getActivity(), R.layout.martshow_header_four_shortcut_icons, null);
        mLlFourShortcutIcon = (LinearLayout) fourShortcutView.findViewById(R.id.ll_four_shortcut_icon);
        mFourShortcutImages = new ArrayList<>(4);
        // The number of images comes from FOUR_IV_IDS, which limits setFourShortcutsIcons to four
        // ads.
        for (int i = 0; i < FOUR_IV_IDS.length; i++) {
            mFourShortcutImages.add((ImageView) fourShortcutView.findViewById(FOUR_IV_IDS[i]));
        }
        return fourShortcutView;
    }

    /**
     * Same scheme as setShortcutsIcons without labels: at least four ads show the row, only the
     * first four are bound, images load only while online, and each parent cell carries the ad and
     * its type id for mOnCatAdsClickListener.
     */
    private boolean setFourShortcutsIcons(boolean isUseCache) {
        boolean isSucess = false;
        List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatFourShortcuts);

        if (ret != null && ret.size() >= 4) {
            mLlFourShortcutIcon.setVisibility(View.VISIBLE);
            for (int i = 0; i < ret.size() && i < mFourShortcutImages.size(); i++) {
                Ads ads = ret.get(i);
                if (NetworkUtils.isNetworkConnected(mApp)) {
                    ImageLoader.with(this).load(ads.img).into(mFourShortcutImages.get(i));
                }

                View view = (View) mFourShortcutImages.get(i).getParent();

                //设置tag，传值。tag来判断点击类型
                view.setTag(ads);
                view.setTag(view.getId(), String.valueOf(MineBexAdsManager.AdsType.MartShowCatFourShortcuts.getId()));
                view.setOnClickListener(mOnCatAdsClickListener);
            }
            isSucess = true;
        } else {
            mLlFourShortcutIcon.setVisibility(View.GONE);
        }
        return isSucess;
    }

    /*
     * 三个入口推荐
     */
    private View createThreeShortcutPromotion() {
        View threeShortcutPromotion = View.inflate(getActivity(), R.layout.martshow_header_firstpage_three_promotion, null);
        mLlHeaderThreeShortcutPromotion = (LinearLayout) threeShortcutPromotion.findViewById(R.id.ll_header_three_shortcut_promotion);
        mRvThreeAdsLeft = (RelativeLayout) threeShortcutPromotion.findViewById(R.id.Rv_three_ads_left);
        mLlThreeRightAds = (LinearLayout) threeShortcutPromotion.findViewById(R.id.ll_three_right_ads);

        // The block splits the width 318 : 430 out of 750, with a height of 402/750; at 1080 px
        // that is 457 px left, 619 px right and 578 px high, integer division leaving 4 px of the
        // width unassigned.
        int leftWidht = mScreenWidth * 318 / 750;
        int rightWidth = mScreenWidth * 430 / 750;
        int height = mScreenWidth * 402 / 750;

        mRvThreeAdsLeft.setLayoutParams(new LinearLayout.LayoutParams(leftWidht, LinearLayout.LayoutParams.MATCH_PARENT));
        mLlThreeRightAds.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        mThreeAdsRightTop = (RelativeLayout) threeShortcutPromotion.findViewById(R.id.rv_three_ads_right_top);
        mThreeAdsRightBottom = (RelativeLayout) threeShortcutPromotion.findViewById(R.id.rv_three_ads_right_bottom);

        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        // 8 dp gap above the block, set on the same params that fix its height.
        paramsLinear.setMargins(0, DisplayUtils.dip2px(mApp, 8), 0, 0);
        mLlHeaderThreeShortcutPromotion.setLayoutParams(paramsLinear);

        return threeShortcutPromotion;
    }

    /**
     * Fills one large left cell and two stacked right cells from ads 0, 1 and 2 in that order; ads
     * past the third are ignored and fewer than three hide the block. Each cell keeps its ad and
     * the type id as tags and shares mOnCatAdsClickListener, so clicks are logged and routed like
     * the shortcut icons.
     */
    protected boolean setThreeShortcutPromotions(boolean isUseCache) {
        boolean isSucess = false;
        List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts);
        String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts.getId());
        if (ret != null && ret.size() >= 3) {
            mLlHeaderThreeShortcutPromotion.setVisibility(View.VISIBLE);
            Ads adsLeft = ret.get(0);

            ImageView leftImg = (ImageView) mRvThreeAdsLeft.findViewById(R.id.iv_three_left_ads);
            ImageLoader.with(this).load(adsLeft.img).into(leftImg);
            mRvThreeAdsLeft.setTag(adsLeft);
            mRvThreeAdsLeft.setTag(mRvThreeAdsLeft.getId(), adsTypeId);
            mRvThreeAdsLeft.setOnClickListener(mOnCatAdsClickListener);


            Ads rightTop = ret.get(1);

            ImageView rightTopImg = (ImageView) mThreeAdsRightTop.findViewById(R.id.iv_three_right_top_ads);
            ImageLoader.with(this).load(rightTop.img).into(rightTopImg);
            mThreeAdsRightTop.setTag(rightTop);
            mThreeAdsRightTop.setTag(mThreeAdsRightTop.getId(), adsTypeId);
            mThreeAdsRightTop.setOnClickListener(mOnCatAdsClickListener);

            Ads rightBottom = ret.get(2);

            ImageView rightBottomImg = (ImageView) mThreeAdsRightBottom.findViewById(R.id.iv_three_right_bottom_ads);
            ImageLoader.with(this).load(rightBottom.img).into(rightBottomImg);
            mThreeAdsRightBottom.setTag(rightBottom);
            mThreeAdsRightBottom.setTag(mThreeAdsRightBottom.getId(), adsTypeId);
            mThreeAdsRightBottom.setOnClickListener(mOnCatAdsClickListener);

            isSucess = true;
        } else {
            mLlHeaderThreeShortcutPromotion.setVisibility(View.GONE);
        }
        return isSucess;
    }

    /*
     * 四个入口推广
     */
    private View createFourShortcutPromotion() {
        View fourShortcutPromotion = View.inflate(getActivity(), R.layout.martshow_header_firstpage_four_promotion, null);
        mLlHeaderFourShortcutPromotion = (LinearLayout) fourShortcutPromotion.findViewById(R.id.ll_header_four_shortcut_promotion);
        mRvFourAdsLeft = (RelativeLayout) fourShortcutPromotion.findViewById(R.id.Rv_four_ads_left);
        mLlFourRightAds = (LinearLayout) fourShortcutPromotion.findViewById(R.id.ll_four_right_ads);
        // Same 318 : 430 split and 402/750 height as the three-cell block, with the right side
        // holding one top cell over two bottom cells.
        int leftWidht = mScreenWidth * 318 / 750;
        int rightWidth = mScreenWidth * 430 / 750;
        int height = mScreenWidth * 402 / 750;
        mRvFourAdsLeft.setLayoutParams(new LinearLayout.LayoutParams(leftWidht, LinearLayout.LayoutParams.MATCH_PARENT));
        mLlFourRightAds.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        mFourAdsRightTop = (RelativeLayout) fourShortcutPromotion.findViewById(R.id.rv_four_ads_right_top);
        mFourAdsRightBottomLeft = (RelativeLayout) fourShortcutPromotion.findViewById(R.id.rv_four_ads_right_bottom_left);
        mFourAdsRightBottomRight = (RelativeLayout) fourShortcutPromotion.findViewById(R.id.rv_four_right_bottom_right);
        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        paramsLinear.setMargins(0, DisplayUtils.dip2px(mApp, 8), 0, 0);
        mLlHeaderFourShortcutPromotion.setLayoutParams(paramsLinear);
        return fourShortcutPromotion;
    }

    /**
     * Needs four ads: index 0 goes left, 1 to the right top, 2 and 3 to the bottom-left and
     * bottom-right cells. Extra ads are ignored and fewer hide the block.
     */
    protected boolean setFourShortcutPromotions(boolean isUseCache) {
        boolean isSucess = false;
        List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts);
        String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts.getId());
        if (ret != null && ret.size() >= 4) {
            mLlHeaderFourShortcutPromotion.setVisibility(View.VISIBLE);
            Ads adsLeft = ret.get(0);

            ImageView leftImg = (ImageView) mRvFourAdsLeft.findViewById(R.id.iv_four_left_ads);
            ImageLoader.with(this).load(adsLeft.img).into(leftImg);
            mRvFourAdsLeft.setTag(adsLeft);
            mRvFourAdsLeft.setTag(mRvFourAdsLeft.getId(), adsTypeId);
            mRvFourAdsLeft.setOnClickListener(mOnCatAdsClickListener);

            Ads rightTop = ret.get(1);

            ImageView rightTopImg = (ImageView) mFourAdsRightTop.findViewById(R.id.iv_four_right_top_ads);
            ImageLoader.with(this).load(rightTop.img).into(rightTopImg);
            mFourAdsRightTop.setTag(rightTop);
            mFourAdsRightTop.setTag(mFourAdsRightTop.getId(), adsTypeId);
            mFourAdsRightTop.setOnClickListener(mOnCatAdsClickListener);

            Ads rightBottomLeft = ret.get(2);

            ImageView rightBottomLeftImg = (ImageView) mFourAdsRightBottomLeft.findViewById(R.id.iv_four_right_bottom_left);
            ImageLoader.with(this).load(rightBottomLeft.img).into(rightBottomLeftImg);
            mFourAdsRightBottomLeft.setTag(rightBottomLeft);
            mFourAdsRightBottomLeft.setTag(mFourAdsRightBottomLeft.getId(), adsTypeId);
            mFourAdsRightBottomLeft.setOnClickListener(mOnCatAdsClickListener);

            Ads rightBottomRight = ret.get(3);

            ImageView rightBottomRightImg = (ImageView) mFourAdsRightBottomRight.findViewById(R.id.iv_four_right_bottom_right);
            ImageLoader.with(this).load(rightBottomRight.img).into(rightBottomRightImg);
            mFourAdsRightBottomRight.setTag(rightBottomRight);
            mFourAdsRightBottomRight.setTag(mFourAdsRightBottomLeft.getId(), adsTypeId);
            mFourAdsRightBottomRight.setOnClickListener(mOnCatAdsClickListener);

            isSucess = true;
        } else {
            mLlHeaderFourShortcutPromotion.setVisibility(View.GONE);
        }
        return isSucess;
    }



    // 使用缓存时从预取的广告表中读取，否则直接从广告管理器获取
    private List<Ads> getAdsesForBootUp(boolean isNeedCache, MineBexAdsManager.AdsType adsType) {
        // A map present but lacking the requested type yields null here, which every caller treats
        // like too few ads and hides its slot.
        return isNeedCache && adsTypeListHashMap != null ? adsTypeListHashMap.get(adsType) : MineBexAdsManager.getInstance().getAdsForKey(adsType, mCat);
    }

    /*
     * 五个入口推广
     */
    private View createFiveShortcutPromotion() {
        View fiveShortcutPromotion = View.inflate(getActivity(), R.layout.martshow_header_firstpage_five_promotion, null);
        mLlHeaderFiveShortcutPromotion = (LinearLayout) fiveShortcutPromotion.findViewById(R.id.ll_header_five_shortcut_promotion);
        mRvFiveAdsLeft = (RelativeLayout) fiveShortcutPromotion.findViewById(R.id.Rv_five_ads_left);
        mLlFiveRightAds = (LinearLayout) fiveShortcutPromotion.findViewById(R.id.ll_five_right_ads);

        // Same width split as the three- and four-cell blocks; the right side is a two-by-two grid
        // of cells.
        int leftWidht = mScreenWidth * 318 / 750;
        int rightWidth = mScreenWidth * 430 / 750;
        int height = mScreenWidth * 402 / 750;

        mRvFiveAdsLeft.setLayoutParams(new LinearLayout.LayoutParams(leftWidht, LinearLayout.LayoutParams.MATCH_PARENT));
        mLlFiveRightAds.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        mFiveAdsRightTopLeft = (RelativeLayout) fiveShortcutPromotion.findViewById(R.id.rv_five_ads_right_top_left);
        mFiveAdsRightTopRight = (RelativeLayout) fiveShortcutPromotion.findViewById(R.id.rv_five_right_top_right);
        mFiveAdsRightBottomLeft = (RelativeLayout) fiveShortcutPromotion.findViewById(R.id.rv_five_ads_right_bottom_left);
        mFiveAdsRightBottomRight = (RelativeLayout) fiveShortcutPromotion.findViewById(R.id.rv_five_right_bottom_right);

        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        paramsLinear.setMargins(0, DisplayUtils.dip2px(mApp, 8), 0, 0);
        mLlHeaderFiveShortcutPromotion.setLayoutParams(paramsLinear);

        return fiveShortcutPromotion;
    }

    /**
     * Five ads fill the left cell and then the right grid row by row: 1 top-left, 2 top-right, 3
     * bottom-left, 4 bottom-right. Fewer than five hide the block, and any beyond five are
     * ignored.
     */
    protected boolean setFiveShortcutPromotions(boolean isUseCache) {
        boolean isSucess = false;
        List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts);
        String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts.getId());
        if (ret != null && ret.size() >= 5) {
            mLlHeaderFiveShortcutPromotion.setVisibility(View.VISIBLE);
            Ads adsLeft = ret.get(0);

            ImageView leftImg = (ImageView) mRvFiveAdsLeft.findViewById(R.id.iv_five_left_ads);
            ImageLoader.with(this).load(adsLeft.img).into(leftImg);
            mRvFiveAdsLeft.setTag(adsLeft);
            mRvFiveAdsLeft.setTag(mRvFiveAdsLeft.getId(), adsTypeId);
            mRvFiveAdsLeft.setOnClickListener(mOnCatAdsClickListener);

            Ads rightTopLeft = ret.get(1);

            ImageView rightTopLeftImg = (ImageView) mFiveAdsRightTopLeft.findViewById(R.id.iv_five_right_top_left);
            ImageLoader.with(this).load(rightTopLeft.img).into(rightTopLeftImg);
            mFiveAdsRightTopLeft.setTag(rightTopLeft);
            mFiveAdsRightTopLeft.setTag(mFiveAdsRightTopLeft.getId(), adsTypeId);
            mFiveAdsRightTopLeft.setOnClickListener(mOnCatAdsClickListener);

            Ads rightTopRight = ret.get(2);

            ImageView rightTopRightImg = (ImageView) mFiveAdsRightTopRight.findViewById(R.id.iv_five_right_top_right);
            ImageLoader.with(this).load(rightTopRight.img).into(rightTopRightImg);
            mFiveAdsRightTopRight.setTag(rightTopRight);
            mFiveAdsRightTopRight.setTag(mFiveAdsRightTopRight.getId(), adsTypeId);
            mFiveAdsRightTopRight.setOnClickListener(mOnCatAdsClickListener);

            Ads rightBottomLeft = ret.get(3);

            ImageView rightBottomLeftImg = (ImageView) mFiveAdsRightBottomLeft.findViewById(R.id.iv_five_right_bottom_left);
            ImageLoader.with(this).load(rightBottomLeft.img).into(rightBottomLeftImg);
            mFiveAdsRightBottomLeft.setTag(rightBottomLeft);
            mFiveAdsRightBottomLeft.setTag(mFiveAdsRightBottomLeft.getId(), adsTypeId);
            mFiveAdsRightBottomLeft.setOnClickListener(mOnCatAdsClickListener);

            Ads rightBottomRight = ret.get(4);

            ImageView rightBottomRightImg = (ImageView) mFiveAdsRightBottomRight.findViewById(R.id.iv_five_right_bottom_right);
            ImageLoader.with(this).load(rightBottomRight.img).into(rightBottomRightImg);
            mFiveAdsRightBottomRight.setTag(rightBottomRight);
            mFiveAdsRightBottomRight.setTag(mFiveAdsRightBottomRight.getId(), adsTypeId);
            mFiveAdsRightBottomRight.setOnClickListener(mOnCatAdsClickListener);

            isSucess = true;
        } else {
            mLlHeaderFiveShortcutPromotion.setVisibility(View.GONE);
        }
        return isSucess;
    }

    /*
     * 七个入口推广
     */
    private View createSevenShortcutPromotion() {
        View sevenShortcutPromotion = View.inflate(getActivity(), R.layout.martshow_header_firstpage_seven_promotion, null);
        mLlHeaderSevenShortcutPromotion = (LinearLayout) sevenShortcutPromotion.findViewById(R.id.ll_header_seven_shortcut_promotion);
        mRvSevenAdsLeft = (RelativeLayout) sevenShortcutPromotion.findViewById(R.id.Rv_seven_ads_left);
        mLlSevenRightAds = (LinearLayout) sevenShortcutPromotion.findViewById(R.id.ll_seven_right_ads);
        // mLlFourAds is a row container inside this layout that setSevenFourShortcutPromotions
        // fills apart from the three cells.
        mLlFourAds = (LinearLayout) sevenShortcutPromotion.findViewById(R.id.ll_four_ads);

        // Unlike the other promotion blocks the two halves are equal at 374/750 each: at 1080 px
        // both are 538 px wide and the block is 578 px high.
        int leftWidht = mScreenWidth * 374 / 750;
        int rightWidth = mScreenWidth * 374/ 750;
        int height = mScreenWidth * 402 / 750;

        mRvSevenAdsLeft.setLayoutParams(new LinearLayout.LayoutParams(leftWidht, LinearLayout.LayoutParams.MATCH_PARENT));
        mLlSevenRightAds.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        mSevenAdsRightTop = (RelativeLayout) sevenShortcutPromotion.findViewById(R.id.rv_seven_ads_right_top);
        mSevenAdsRightBottom = (RelativeLayout) sevenShortcutPromotion.findViewById(R.id.rv_seven_ads_right_bottom);

        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        paramsLinear.setMargins(0, DisplayUtils.dip2px(mApp, 8), 0, 0);
        mLlHeaderSevenShortcutPromotion.setLayoutParams(paramsLinear);

        return sevenShortcutPromotion;
    }

    /**
     * Binds the three cells of this block from MartShowCatSevenThreePromotionShortcuts in the same
     * left, right-top, right-bottom order as setThreeShortcutPromotions; fewer than three ads hide
     * the block.
     */
    protected boolean setSevenShortcutPromotions(boolean isUseCache) {
        List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts);
        String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts.getId());
        if (ret != null && ret.size() >= 3) {
            mLlHeaderSevenShortcutPromotion.setVisibility(View.VISIBLE);
            Ads adsLeft = ret.get(0);

            ImageView leftImg = (ImageView) mRvSevenAdsLeft.findViewById(R.id.iv_seven_left_ads);
            ImageLoader.with(this).load(adsLeft.img).into(leftImg);
            mRvSevenAdsLeft.setTag(adsLeft);
            mRvSevenAdsLeft.setTag(mRvSevenAdsLeft.getId(),adsTypeId);
            mRvSevenAdsLeft.setOnClickListener(mOnCatAdsClickListener);

            Ads rightTop = ret.get(1);

            ImageView rightTopImg = (ImageView) mSevenAdsRightTop.findViewById(R.id.iv_seven_right_top_ads);
            ImageLoader.with(this).load(rightTop.img).into(rightTopImg);
            mSevenAdsRightTop.setTag(rightTop);
            mSevenAdsRightTop.setTag(mSevenAdsRightTop.getId(), adsTypeId);
            mSevenAdsRightTop.setOnClickListener(mOnCatAdsClickListener);
            Ads rightBottom = ret.get(2);

            ImageView rightBottomImg = (ImageView) mSevenAdsRightBottom.findViewById(R.id.iv_seven_right_bottom_ads);
            ImageLoader.with(this).load(rightBottom.img).into(rightBottomImg);
            mSevenAdsRightBottom.setTag(rightBottom);
            mSevenAdsRightBottom.setTag(mSevenAdsRightBottom.getId(), adsTypeId);
            mSevenAdsRightBottom.setOnClickListener(mOnCatAdsClickListener);

        } else {
            mLlHeaderSevenShortcutPromotion.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Rebuilds the ad rows under the seven block, two per row; the container is emptied first so
     * repeated AdsEvents replace the rows instead of stacking new ones under the old.
     */
    public boolean setSevenFourShortcutPromotions(boolean isUseCache) {
        boolean isSuccess = false;
        List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts);
        String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts.getId());
        if (ret != null && ret.size() >= 2) {
            mLlFourAds.setVisibility(View.VISIBLE);
            mLlFourAds.removeAllViews();
            multipleHeadermFactory(mLlFourAds, ret, 2);
            isSuccess = true;
        } else {
            mLlFourAds.setVisibility(View.GONE);
        }
        return isSuccess;
    }

    /**
     * 继续封装线性加载布局
     * @param ll 容器
     * @param ads 广告集合
     * @param num 每行需要几个广告位
     */
    private void multipleHeadermFactory(ViewGroup ll, List<Ads> ads, int num) {
        // Lays ads out in rows of num equal-weight cells, each row sized from its first ad. An
        // incomplete last row is dropped: with five ads and num 2, rows of ads 0-1 and 2-3 are
        // added, and the row started for ad 4 is discarded once index 5 runs past the list.
        int len = ads.size();
        for (int i = 0; i < len; i += num) {
            final Ads ad1 = ads.get(i);
            int height1;
            if (ad1.height == 0 || ad1.width == 0) {
                switch (num) {
                    case 2:
                        // With no size on the row's first ad, two per row assumes a 374 x 200
                        // cell: at 1080 px that is 200 * 1080 / 748 = 288 px.
                        height1 = 200 * mScreenWidth / (374 * 2);break;
                    case 3:height1 = 200 * mScreenWidth/(249*3); break;
                    default:
                        height1 = 200;break;
                }
            } else {
                switch (num) {
                    // With a size, each cell is a num-th of the screen width and keeps the ad's
                    // ratio: a 375 x 300 ad, two per row on 1080 px, gives 300 * 1080 / 750 = 432
                    // px.
                    case 2:height1 = ad1.height * mScreenWidth / (ad1.width*2);break;
                    case 3:height1 = ad1.height * mScreenWidth/(ad1.width*3); break;
                    default:
                        height1 = ad1.height * mScreenWidth / ad1.width;break;
                }
            }
            LinearLayout llVertical = null;
            llVertical = new LinearLayout(getActivity());
            llVertical.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < num; j++) {
                if ((i+j) >= len) {
                    llVertical = null;
                    break;
                }
                final Ads cellAd = ads.get(i + j);
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height1);
                params.weight = 1.0f;
                // Every cell gets 1 dp below it and all but the first also get 1 dp on the left,
                // giving thin gaps between cells and between rows.
                if (j == 0) {
                    params.setMargins(0,0,0, DisplayUtils.dip2px(mApp,1));
                } else {
                    params.setMargins(DisplayUtils.dip2px(mApp,1), 0, 0, DisplayUtils.dip2px(mApp,1));
                }
                imageView.setLayoutParams(params);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each cell opens the ad captured when it was built, through AdRouter
                        // directly rather than mOnCatAdsClickListener, so no analytics label is
                        // sent here.
                        AdRouter.openAd(cellAd, getActivity());
                    }
                });
                llVertical.addView(imageView);
                ImageLoader.with(getActivity()).load(cellAd.img).into(imageView);
            }
            if (llVertical != null)
                ll.addView(llVertical);
        }
    }

    public View createTwoSquaresForRecommend() {
        LinearLayout linearLayout = (LinearLayout) View.inflate(getActivity(), R.layout.martshow_firstpage_two_squares_for_recommend, null);
        mLLTwoSquaresForRecommend = (LinearLayout) linearLayout.findViewById(R.id.main_layout);
        mIVTwoSquaresForRecommend1 = (ImageView) linearLayout.findViewById(R.id.pic1);
        mIVTwoSquaresForRecommend2 = (ImageView) linearLayout.findViewById(R.id.pic2);

        // Height is 184/750 of the width: 1080 * 184 / 750 = 264 px.
        int height = mScreenWidth * 184 / 750;

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(mScreenWidth, height);
        mLLTwoSquaresForRecommend.setLayoutParams(params);

        return linearLayout;
    }

    /**
     * Shows at most two ads: a longer list is cut to its first two, and fewer than two or any
     * exception hide the container. Each image loads with a placeholder and opens its own ad
     * through AdRouter. The list is read untyped and each item cast to Ads.
     */
    @SuppressWarnings("unchecked")
    private boolean setTwoSquaresForRecommend(boolean isUseCache) {
        boolean isSuccess = false;
        try {
            List rets = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatHotcatTwoSquaresButtom);
            if (rets != null && rets.size() >= 2) {
                if (rets.size() > 2) {//至多设置两个
                    rets = rets.subList(0, 2);
                }
                final Ads firstAd = (Ads) rets.get(0);
                final Ads secondAd = (Ads) rets.get(1);
                ImageLoader.with(FirstPageFragmentForLazy.this)
                        .load(firstAd.img)
                        .placeholderMiddle()
                        .into(mIVTwoSquaresForRecommend1);

                ImageLoader.with(FirstPageFragmentForLazy.this)
                        .load(secondAd.img)
                        .placeholderMiddle()
                        .into(mIVTwoSquaresForRecommend2);

                mIVTwoSquaresForRecommend1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdRouter.openAd(firstAd, getActivity());
                    }
                });
                mIVTwoSquaresForRecommend2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdRouter.openAd(secondAd, getActivity());
                    }
                });

                isSuccess = true;
            } else {
                mLLTwoSquaresForRecommend.setVisibility(View.GONE);
                isSuccess = false;
            }
        } catch (Exception e) {
            mLLTwoSquaresForRecommend.setVisibility(View.GONE);
            isSuccess = false;
        }
        return isSuccess;
    }

    /*
     * 二块广告位，复用七个入口的布局，只使用其中的广告容器
     */
    private View createTwoSquares() {
        View sevenShortcutPromotion = View.inflate(getActivity(), R.layout.martshow_header_firstpage_seven_promotion, null);
        mLlHeaderTwoSquare = (LinearLayout) sevenShortcutPromotion.findViewById(R.id.ll_header_seven_shortcut_promotion);
        mLlHeaderTwoSquare.setVisibility(View.GONE);
        // The seven block's own promotion cells were hidden just above; only its ll_four_ads row
        // container is used here, with an 8 dp top margin and a height that follows its rows.
        mLlTwoSquare = (LinearLayout) sevenShortcutPromotion.findViewById(R.id.ll_four_ads);

        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLinear.setMargins(0, DisplayUtils.dip2px(mApp, 8), 0, 0);
        mLlTwoSquare.setLayoutParams(paramsLinear);

        return sevenShortcutPromotion;
    }

    /**
     * Two or more ads rebuild the rows, two per row, after old rows are removed; fewer hide the
     * container. An odd count leaves the last ad out, as multipleHeadermFactory adds only full
     * rows.
     */
    protected boolean setTwoSquares(boolean isUseCache) {
        boolean isSuccess = false;
        List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatTwoSquares);
        if (ret != null && ret.size() >= 2) {
            mLlTwoSquare.setVisibility(View.VISIBLE);
            mLlTwoSquare.removeAllViews();
            multipleHeadermFactory(mLlTwoSquare, ret, 2);
            isSuccess = true;
        } else {
            mLlTwoSquare.setVisibility(View.GONE);
        }
        return isSuccess;
    }

    /*
     * 6块个入口推广
     */
    private View createSixSquares() {

        // The six-square header has a title bar over two containers, mLlTwoAdsInSix and
        // mLlFourAdsInSix, filled by setTwoSquaresInSix and setFourSquaresInSix; 9 dp sits above
        // the whole block.
        View fourShortcutPromotion = View.inflate(getActivity(), R.layout.martshow_header_firstpage_six_squares, null);
        mLlHeaderSixSquare = (LinearLayout) fourShortcutPromotion.findViewById(R.id.ll_six_ads);
        mLlHeaderAds = (RelativeLayout) fourShortcutPromotion.findViewById(R.id.ll_header_ads);
        mLlTwoAdsInSix = (LinearLayout) fourShortcutPromotion.findViewById(R.id.ll_two_ads);
        mLlFourAdsInSix = (LinearLayout) fourShortcutPromotion.findViewById(R.id.ll_four_ads);
        mTvAdsTitle = (TextView) fourShortcutPromotion.findViewById(R.id.tv_ads_title);
        mTvAdsSubtitle = (TextView) fourShortcutPromotion.findViewById(R.id.tv_ads_subtitle);

        LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLinear.setMargins(0, DisplayUtils.dip2px(mApp, 9), 0, 0);
        mLlHeaderSixSquare.setLayoutParams(paramsLinear);

        return fourShortcutPromotion;

    }

    /**
     * Must run before setFourSquaresInSix, which reads the list stored here. With at least two ads
     * it shows the block, takes the title and subtitle from the first ad, and hides the title bar
     * when that title is empty. A subtitle tap opens mMainTarget only when it is non-empty,
     * through a new Ads carrying just that target.
     */
    protected boolean setTwoSquaresInSix(boolean isUseCache) {
        boolean isSuccess = false;
        mTwoSquaresInSixAds = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatHeaderTwoSquares);
        if (mTwoSquaresInSixAds != null && mTwoSquaresInSixAds.size() >= 2) {
            mLlHeaderSixSquare.setVisibility(View.VISIBLE);
            String title = mTwoSquaresInSixAds.get(0).mainTitle;
            if (!TextUtils.isEmpty(title)) {
                mLlHeaderAds.setVisibility(View.VISIBLE);
                mTvAdsTitle.setText(title);
                if (!TextUtils.isEmpty(mTwoSquaresInSixAds.get(0).mainSubTitle)) {
                    mTvAdsSubtitle.setVisibility(View.VISIBLE);
                    mTvAdsSubtitle.setText(mTwoSquaresInSixAds.get(0).mainSubTitle);
                    mTvAdsSubtitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(mTwoSquaresInSixAds.get(0).mMainTarget)) {
                                Ads ads = new Ads();
                                ads.target = mTwoSquaresInSixAds.get(0).mMainTarget;
                                AdRouter.openAd(ads, getActivity());
                            }
                        }
                    });
                } else {
                    mTvAdsSubtitle.setVisibility(View.GONE);
                }
            } else {
                mLlHeaderAds.setVisibility(View.GONE);
            }

            mLlTwoAdsInSix.setVisibility(View.VISIBLE);
            mLlTwoAdsInSix.removeAllViews();
            HeaderAdsmFactory(mLlTwoAdsInSix, mTwoSquaresInSixAds, 2);
            isSuccess = true;
        } else {
            // Only the two-square row is hidden here; whether the whole block goes away is decided
            // in setFourSquaresInSix.
            mLlTwoAdsInSix.setVisibility(View.GONE);
        }
        return isSuccess;
    }
    //4块广告位
    protected boolean setFourSquaresInSix(boolean isUseCache) {
        boolean isSuccess = false;
        List<Ads> ret = getAdsesForBootUp(isUseCache, MineBexAdsManager.AdsType.MartShowCatFourSquares);
        if (ret != null && ret.size() >= 4) {
            mLlHeaderSixSquare.setVisibility(View.VISIBLE);
            if (mTwoSquaresInSixAds == null || mTwoSquaresInSixAds.size() < 2) {
                String title = ret.get(0).mainTitle;
                if (!TextUtils.isEmpty(title)) {
                    mLlHeaderAds.setVisibility(View.VISIBLE);
                    mTvAdsTitle.setText(title);
                    if (!TextUtils.isEmpty(ret.get(0).mainSubTitle)) {
                        mTvAdsSubtitle.setVisibility(View.VISIBLE);
                        mTvAdsSubtitle.setText(ret.get(0).mainSubTitle);
                        mTvAdsSubtitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(ret.get(0).mMainTarget)) {
                                    Ads ads = new Ads();
                                    ads.target = ret.get(0).mMainTarget;
                                    try {
                                        // Errors from AdRouter on this subtitle tap are caught and
                                        // logged, so the click handler returns normally.
                                        AdRouter.openAd(ads, getActivity());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                    } else {
                        mTvAdsSubtitle.setVisibility(View.GONE);
                    }

                } else {
                    mLlHeaderAds.setVisibility(View.GONE);
                }
            }

            mLlFourAdsInSix.setVisibility(View.VISIBLE);
            mLlFourAdsInSix.removeAllViews();
            HeaderAdsmFactory(mLlFourAdsInSix, ret, 4);
            isSuccess = true;
        } else {
            mLlFourAdsInSix.setVisibility(View.GONE);
            if (mTwoSquaresInSixAds == null || mTwoSquaresInSixAds.size() < 2) {
                mLlHeaderSixSquare.setVisibility(View.GONE);
            }
        }
        return isSuccess;
    }

    /**
     * Same row builder as multipleHeadermFactory, differing in the fallback height for four per
     * row: a 186 x 200 cell is assumed, so at 1080 px the row is 200 * 1080 / 744 = 290 px high.
     * Incomplete last rows are dropped here as well.
     */
    private void HeaderAdsmFactory(ViewGroup ll, List<Ads> ads, int num) {
        int len = ads.size();
        for (int i = 0; i < len; i += num) {
            final Ads ad1 = ads.get(i);
            int height1;
            if (ad1.height == 0 || ad1.width == 0) {
                switch (num) {
                    case 2:
                        height1 = 200 * mScreenWidth / (374 * 2);break;
                    case 4: height1 = 200 * mScreenWidth/(186*4); break;
                    default:
                        height1 = 200;break;
                }
            } else {
                switch (num) {
                    case 2: height1 = ad1.height * mScreenWidth / (ad1.width*2);break;
                    // With a size, four per row gives each cell a quarter of the width at the ad's
                    // ratio: a 270 x 300 ad on 1080 px gives 300 * 1080 / 1080 = 300 px.
                    case 4:  height1 = ad1.height * mScreenWidth/(ad1.width*num); break;
                    default:
                        height1 = ad1.height * mScreenWidth / (ad1.width*num);break;
                }
            }
            LinearLayout llVertical = null;
            llVertical = new LinearLayout(getActivity());
            llVertical.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < num; j++) {
                if ((i+j) >= len) {
                    llVertical = null;
                    break;
                }
                final Ads cellAd = ads.get(i + j);
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height1);
                params.weight = 1.0f;
                if (j == 0) {
                    params.setMargins(0,0,0, DisplayUtils.dip2px(mApp,1));
                } else {
                    params.setMargins(DisplayUtils.dip2px(mApp,1), 0, 0, DisplayUtils.dip2px(mApp,1));
                }
                imageView.setLayoutParams(params);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(cellAd, getActivity());
                    }
                });
                llVertical.addView(imageView);
                ImageLoader.with(getActivity()).load(cellAd.img).into(imageView);
            }
            if (llVertical != null)
                ll.addView(llVertical);
        }
    }

    /*
     * 广告点击跳转的回调函数
     * */
    private View.OnClickListener mOnCatAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every view given this listener must carry an Ads as its plain tag; the set methods
            // above set it before attaching the listener.
            Ads ads = (Ads) view.getTag();
            // The label joins category and ad title with a dash, so category dress and title New
            // give dress-New.
            AnalyticsUtils.onEventWithLabel("kMartChannelfunAdsClick", mCat + "-" + ads.title);
            onAdsClick(ads);
        }
    };

    /*
     * 点击事件
     * */
    private void onAdsClick(Ads ads) {
        AdRouter.openAd(ads, getActivity());
    }

    /**
     * Restarts page one: finishes any unfinished request, blocks load-more until the response
     * arrives, queues the new request, then binds all header slots at once from ad data already at
     * hand, passing the flag to setAds as isUseCache. The empty view is hidden as soon as any slot
     * binds, before list data returns.
     */
    private void onRefresh(boolean loadNetwork) {
        if (mMartShowRequest != null && !mMartShowRequest.isFinished)
            mMartShowRequest.finish();
        mCanLoadMore = false;
        mMartShowRequest = new PagedRestRequest(mApiUrl);
        mMartShowRequest.setPage(1);
        mMartShowRequest.setPageSize(mPageSize);
        mMartShowRequest.setRequestListener(mOnRefreshListener);
        addRequestToQueue(mMartShowRequest);

        if (setAds(loadNetwork)) {
            mEmptyView.setVisibility(View.GONE);
        }
        mFirstPageAdapter.notifyDataSetChanged();
        // Jumps back to the first row, so a refresh always starts at the banner.
        mListView.getRefreshableView().setSelection(0);
    }

    /**
     * Replaces the adapter's contents with a page-one response: page number, item size, header
     * texts, hot items and shows, then the two typed ad lists read from the ad manager. A response
     * without shows clears the list and blocks load-more but leaves the empty view as it was.
     */
    private void inflateHomePage(OverseaMartList results) {
        if (results != null && ListChecker.isValidList(results.mMartShows)) {
            mPage = results.mPage;
            mFirstPageAdapter.clear();
            mFirstPageAdapter.setItemSize(results.mImgWidth, results.mImgHeight);
            mFirstPageAdapter.setHeaderInfo(results.todayTipTitle, results.todayTipSubTitle, results.hotTitle, mCat, mTitle, results.todayTipImg);
            mFirstPageAdapter.setHotItems(results.hotItems);
            mFirstPageAdapter.appendItems(results.mMartShows);

            mFirstpageHotSpotModule.bindAdsSafely();
            mFirstPageAdapter.setTypedAdsSecond(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.martshowCatHotactBanners, mCat), 5);
            mFirstPageAdapter.setTypedAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatInsertBanners, mCat), 0);

            // Recording the time marks a successful refresh, which switches load-more from a full
            // refresh to onMore.
            mLastRefreshTime = SystemClock.elapsedRealtime();
            mEmptyView.setVisibility(View.GONE);
            mChannelListOfCategoryAds.setData(results.mAdCats);
            mFirstPageAdapter.notifyDataSetChanged();

            // Only a has_more of exactly 1 keeps load-more open; any other value stops it.
            mCanLoadMore = results.has_more == 1;
            mListView.onRefreshComplete();

        } else {
            mFirstPageAdapter.clear();
            mFirstPageAdapter.notifyDataSetChanged();
            // With no shows, load-more stays off, so only a pull-to-refresh loads again.
            mCanLoadMore = false;
            mListView.onRefreshComplete();
        }
    }

    /**
     * Asks for mPage + 1 only when no request is running, so load-more triggers during a page in
     * flight are dropped rather than queued. Example: after page 2 has loaded, mPage is 2 and this
     * requests page 3.
     */
    private void onMore() {
        if (mMartShowRequest == null || mMartShowRequest.isFinished) {
            mMartShowRequest = new PagedRestRequest(mApiUrl);
            mMartShowRequest.setPage(mPage + 1);
            mMartShowRequest.setPageSize(mPageSize);
            mMartShowRequest.setRequestListener(mOnMoreListener);
            addRequestToQueue(mMartShowRequest);
        }
    }


    /**
     * EventBus delivers this on the main thread because of its method name. Events are ignored
     * until the tab has been visible once, and whenever event.success is false; each handled type
     * rebinds only its own slot, always reading the ad manager directly, and the list adapter is
     * notified whatever the type.
     */
    public void onEventMainThread(AdsEvent event) {
        if (mIsVisibleToUser && event.success) {
            if (MineBexAdsManager.AdsType.MartShowCatAds == event.adsType) {
                setLoopAds(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatIconShortcuts == event.adsType) {
                setShortcutsIcons(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatFourShortcuts == event.adsType) {
                setFourShortcutsIcons(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts == event.adsType) {
                setThreeShortcutPromotions(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts == event.adsType) {
                setFourShortcutPromotions(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts == event.adsType) {
                setFiveShortcutPromotions(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts == event.adsType) {
                setSevenShortcutPromotions(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts == event.adsType) {
                setSevenFourShortcutPromotions(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatTwoSquares == event.adsType) {
                setTwoSquares(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatHeaderTwoSquares == event.adsType) {
                setTwoSquaresInSix(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatFourSquares == (event.adsType)) {
                setFourSquaresInSix(false);
            } else if (mTabDayLookAds.getAdsType() == event.adsType) {
                // The daily-look header is matched by the type it reports rather than a fixed
                // constant.
                mTabDayLookAds.updateAds(null);
            } else if (MineBexAdsManager.AdsType.MartShowCatHotactOneSquares == event.adsType || MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares == event.adsType || MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares == event.adsType || MineBexAdsManager.AdsType.MartShowFirstPageHotSpotAds == event.adsType) {
                mFirstpageHotSpotModule.bindAdsSafely();
            } else if (MineBexAdsManager.AdsType.martshowCatHotactBanners == event.adsType) {
                mFirstPageAdapter.setTypedAdsSecond(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.martshowCatHotactBanners, mCat), 5);
            } else if (MineBexAdsManager.AdsType.MartShowCatInsertBanners == event.adsType) {
                mFirstPageAdapter.setTypedAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatInsertBanners, mCat), 0);
            } else if (MineBexAdsManager.AdsType.MartShowCatItemAds == event.adsType) {
                setProductAdsView(false);
            } else if (MineBexAdsManager.AdsType.MartShowCatHotcatTwoSquaresButtom == event.adsType) {
                setTwoSquaresForRecommend(false);
            }
            mFirstPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each setter sits left of the ||, so every one always runs; written the other way round, the
     * first success would short-circuit and skip all later slots. The result is true when at least
     * one slot bound, which onRefresh uses to hide the empty view. The daily-look header is
     * updated last and does not affect the result.
     */
    public boolean setAds(boolean isUseCache) {
        boolean isSucess = false;
        isSucess = setLoopAds(isUseCache) || isSucess;
        isSucess = setShortcutsIcons(isUseCache) || isSucess;
        isSucess = setFourShortcutsIcons(isUseCache) || isSucess;
        isSucess = setProductAdsView(isUseCache) || isSucess;
        isSucess = setThreeShortcutPromotions(isUseCache) || isSucess;
        isSucess = setFourShortcutPromotions(isUseCache) || isSucess;
        isSucess = setFiveShortcutPromotions(isUseCache) || isSucess;
        isSucess = setSevenShortcutPromotions(isUseCache) || isSucess;
        isSucess = setSevenFourShortcutPromotions(isUseCache) || isSucess;
        isSucess = setTwoSquares(isUseCache) || isSucess;
        isSucess = setTwoSquaresInSix(isUseCache) || isSucess;
        isSucess = setFourSquaresInSix(isUseCache) || isSucess;
        isSucess = setTwoSquaresForRecommend(isUseCache) || isSucess;
        isSucess = mFirstpageHotSpotModule.bindAdsSafely() || isSucess;
        mTabDayLookAds.updateAds(null);
        return isSucess;
    }

    // 每隔五秒广告翻页
    private Handler mAdsChangeHandler = new Handler();
    /**
     * Moves the banner one page per run and reposts itself 5 s later even while paused. Removing
     * before posting leaves exactly one pending run after each tick.
     */
    private Runnable mAdsChangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPause) {
                int oldPos = mAdsViewPager.getCurrentItem();
                int newPos = oldPos + 1;
                mAdsViewPager.setCurrentItem(newPos);
            }

            try {
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private RequestListener<OverseaMartList> mOnRefreshListener = new RequestListener<OverseaMartList>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(OverseaMartList results) {
            // The response is cached in results before inflating, so onMore pages can later be
            // appended to it.
            FirstPageFragmentForLazy.this.results = results;
            mTotalNum = results.mCount;
            inflateHomePage(FirstPageFragmentForLazy.this.results);
            // Stores the server-time moment of this refresh under martshow_refresh in preferences.
            PrefUtils.setLong(AppHelper.getApplication(), "martshow_refresh", TimeUtils.getServerTimeMillis());

            // Also completes the load-more state, since the load-more helper can start a refresh
            // when none has succeeded yet.
            mListView.onLoadMoreCompleted();
        }

        // Marks the refresh as failed by resetting mLastRefreshTime to -1, passes the exception to
        // the activity, which must be a BaseActivity, and stops both the pull and the load-more
        // indicators. Load-more ends disabled, so a pull-to-refresh is the way to load again.
        @Override
        public void onError(Exception e) {
            mCanLoadMore = true;
            mLastRefreshTime = -1;
            ((BaseActivity) getActivity()).handleException(e);
            mListView.onRefreshComplete();
            mListView.onLoadMoreFailed();
            mCanLoadMore = false;
        }
    };

    private RequestListener<OverseaMartList> mOnMoreListener = new SimpleListener<OverseaMartList>() {
        @Override
        public void onSuccess(OverseaMartList results) {
            // Appends the new shows to the cached page-one response, so results keeps the full
            // list.
            FirstPageFragmentForLazy.this.results.mMartShows.addAll(results.mMartShows);
            // A page size of 0 means the page is empty: load-more is blocked and reopened 300 ms
            // later, with mEmptyView used only as a view to post the delayed reset on the main
            // thread.
            if (results.mPageSize == 0) {
                mCanLoadMore = false;
                mEmptyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCanLoadMore = true;
                    }
                }, 300L);
            } else {
                // Otherwise the page number moves to the server's value and is copied into results
                // too, so both agree for the next onMore.
                mPage = results.mPage;
                FirstPageFragmentForLazy.this.results.mPage = mPage;
                mFirstPageAdapter.appendItems(results.mMartShows);
                mFirstPageAdapter.notifyDataSetChanged();
                mCanLoadMore = results.has_more == 1;
            }
            mTotalNum = results.mCount;
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreCompleted();

        }

        // Only the footer is marked failed; mCanLoadMore and mPage stay unchanged, so a later
        // load-more asks for the same page again.
        @Override
        public void onError(Exception e) {
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();
        }
    };

    /**
     * A double tap on the tab jumps back to the top.
     */
    @Override
    public void notifyDoubleClickUpdata() {
        goBackTop();
    }

    /**
     * Null-checked because the tab can be asked to scroll before onCreateView has run. Besides the
     * jump it hides the back-to-top control and shows the top bar through events.
     */
    public void goBackTop() {
        if (mListView != null) {
            mListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new HideBackTopEvent());
            onShowTopBar();
        }
    }

    public void onSimpleTopBarCreate(SimpleTopBar topBar) {
    }

    @Override
    public void onTopBarSelected(View view) {
    }

    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    /**
     * Called by the pull-to-refresh list, which initViews registers through setmOnShowTopListener;
     * it posts the same event as onShowTopBar.
     */
    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void notifyAdapterUpdate(Bundle extras) {

    }

    /**
     * Lists 20 ad types; 19 of them are also named in onEventMainThread, all but
     * MartshowDailyInfoAds.
     */
    private MineBexAdsManager.AdsType[] adsTypes = {
            MineBexAdsManager.AdsType.MartShowCatInsertBanners
            , MineBexAdsManager.AdsType.MartShowCatAds
            , MineBexAdsManager.AdsType.MartShowCatIconShortcuts
            , MineBexAdsManager.AdsType.MartShowCatFourShortcuts
            , MineBexAdsManager.AdsType.MartShowCatItemAds
            , MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts
            , MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts
            , MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts
            , MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts
            , MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts
            , MineBexAdsManager.AdsType.MartShowCatTwoSquares
            , MineBexAdsManager.AdsType.MartShowCatHeaderTwoSquares
            , MineBexAdsManager.AdsType.MartShowCatFourSquares
            , MineBexAdsManager.AdsType.MartShowCatHotcatTwoSquaresButtom
            , MineBexAdsManager.AdsType.MartShowCatHotactOneSquares
            , MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares
            , MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares
            , MineBexAdsManager.AdsType.martshowCatHotactBanners
            , MineBexAdsManager.AdsType.MartShowFirstPageHotSpotAds
            , MineBexAdsManager.AdsType.MartshowDailyInfoAds

    };

}
