/*
 * Shows one category's paged list of mart shows beneath a stack of nine ad header views, fed by a
 * paged REST endpoint and an ads manager. onCreateView takes the endpoint URL, category and title
 * from the arguments or saved state, builds the list and headers in initViews, and starts a
 * refresh. A refresh fetches page 1 and redraws every header slot from the ads ads already held;
 * ads that arrive later come in as EventBus events and redraw only their own slot. Scrolling near
 * the bottom asks for the next page while mCanLoadMore is true, and a single mMartShowRequest
 * field is shared by refresh and load-more, so at most one of them is tracked at a time. Scroll,
 * double-tap and pull gestures are turned into top-bar EventBus posts for the hosting screen.
 */
package com.valsaro.minebex.martshow.firstpage;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.adapter.LoopAdsAdapter;
import com.valsaro.minebex.analyse.annotations.TrackPage;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotations.ViewInject;
import com.valsaro.minebex.cache.CacheUtils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.martshow.firstpage.adapter.FirstPageAdapter;
import com.valsaro.minebex.martshow.model.BackToTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.model.ResetTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.request.GetMartShowRequest;
import com.valsaro.minebex.martshow.request.PagedRestRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarListener;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for extra list touches, for the pull-to-refresh show-top callback and
 * for top-bar callbacks; the top-bar callbacks are forwarded as EventBus posts rather than handled
 * here.
 */
@TrackPage()
public class FirstPageFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener, TopBarListener {
    @ViewInject
    protected EmptyView mEmptyView;

    @ViewInject
    protected AutoLoadMoreListView mListView;

    @ViewInject
    protected AutoLoadMoreListView.LoadMoreListView mRefreshableView;

    @ViewInject
    private AdViewPager mAdsViewPager;

    /**
     * Created once in initViews and kept across view recreation, since it is only built when still
     * null; it receives the page data in inflateHomePage and the in-list ad slots in
     * inflateHomePage and onEventMainThread.
     */
    protected FirstPageAdapter mFirstPageAdapter;

    @ViewInject
    private CirclePageIndicator mIndicator;

    @ViewInject
    private ImageView mIvMaskBanner;

    @ViewInject
    private LinearLayout mLlShortcutIcon;

    @ViewInject
    private LinearLayout mLlHeaderTwoSquare;

    @ViewInject
    private LinearLayout mLlTwoSquare;

    @ViewInject
    private LinearLayout mLlFourAds;

    @ViewInject
    private LinearLayout mLlHeaderSixSquare;

    //顶部图片和标题
    @ViewInject
    private RelativeLayout mLlHeaderAds;
    @ViewInject
    private LinearLayout mLlTwoAdsInSix;
    @ViewInject
    private LinearLayout mLlFourAdsInSix;

    /**
     * Title and subtitle of the six-square block's header row; both setTwoSquaresInSix and
     * setFourSquaresInSix may write them.
     */
    private TextView mTvAdsTitle;
    private TextView mTvAdsSubtitle;

    @ViewInject
    private LinearLayout mLlHeaderThreeShortcutPromotion;
    @ViewInject
    private LinearLayout mLlThreeRightAds;
    @ViewInject
    private RelativeLayout mRvThreeAdsLeft;
    @ViewInject
    private RelativeLayout mThreeAdsRightTop;
    @ViewInject
    private RelativeLayout mThreeAdsRightBottom;

    @ViewInject
    private LinearLayout mLlHeaderFourShortcutPromotion;
    @ViewInject
    private LinearLayout mLlFourRightAds;
    @ViewInject
    private RelativeLayout mRvFourAdsLeft;
    @ViewInject
    private RelativeLayout mFourAdsRightTop;
    @ViewInject
    private RelativeLayout mFourAdsRightBottomLeft;
    @ViewInject
    private RelativeLayout mFourAdsRightBottomRight;

    @ViewInject
    private LinearLayout mLlHeaderFiveShortcutPromotion;
    @ViewInject
    private LinearLayout mLlFiveRightAds;
    @ViewInject
    private RelativeLayout mRvFiveAdsLeft;
    @ViewInject
    private RelativeLayout mFiveAdsRightTopLeft;
    @ViewInject
    private RelativeLayout mFiveAdsRightTopRight;
    @ViewInject
    private RelativeLayout mFiveAdsRightBottomLeft;
    @ViewInject
    private RelativeLayout mFiveAdsRightBottomRight;

    @ViewInject
    private LinearLayout mLlHeaderSevenShortcutPromotion;
    @ViewInject
    private LinearLayout mLlSevenRightAds;
    @ViewInject
    private RelativeLayout mRvSevenAdsLeft;
    @ViewInject
    private RelativeLayout mSevenAdsRightTop;
    @ViewInject
    private RelativeLayout mSevenAdsRightBottom;

    @ViewInject
    private LinearLayout mLlFourShortcutIcon;

    /**
     * Filled by createShortcutIcons in the same index order as mTvShortcutLabels, so image i and
     * label i belong to the same shortcut ad.
     */
    @ViewInject
    private List<ImageView> mShortcutImages;

    @ViewInject
    private List<ImageView> mFourShortcutImages;

    @ViewInject
    private List<TextView> mTvShortcutLabels;

    /**
     * Built in createLoopAdsView over mAds, the same list instance that setLoopAds clears and
     * refills.
     */
    @ViewInject
    private LoopAdsAdapter mLoopAdsAdapter;

    /**
     * Copied from the server's total count on each successful page; the load-more decision itself
     * compares adapter size against the count directly.
     */
    protected int mTotalNum;
    /**
     * Last page number loaded; onMore asks for mPage + 1, so after page 2 the next request is for
     * page 3.
     */
    protected int mPage = 1;
    /**
     * Page size sent with both the refresh and the load-more requests.
     */
    protected int mPageSize = 30;
    /**
     * Read by the list's load-more helper; cleared while a refresh runs, recomputed from adapter
     * size versus total count on success, and set back to true on refresh error.
     */
    protected boolean mCanLoadMore = true;
    /**
     * Elapsed-realtime stamp of the last refresh that returned items; -1 means no such refresh
     * yet, which lets onComplete end the pull spinner even before ads arrive.
     */
    protected long mLastRefreshTime = -1;
    /**
     * Last page-1 response, extended in place by load-more; cleared in onDestroyView, so initViews
     * refetches unless a response arrived after that.
     */
    private OverseaMartList results;
    protected GetMartShowRequest mGetMartShowListRequest;
    /**
     * Holds whichever request was queued last, refresh or load-more; onRefresh cancels it if
     * unfinished and onMore does nothing while it is unfinished.
     */
    private PagedRestRequest mMartShowRequest;
    /**
     * Screen width in pixels, the base for every proportional header size below.
     */
    private int mScreenWidth;

    private String mApiUrl;
    private String mCat;
    private String mTitle;

    /**
     * Same list object handed to LoopAdsAdapter, so it has to be changed in place rather than
     * reassigned for the pager to see new ads.
     */
    private List<Ads> mAds = new ArrayList<>();

    protected int mFirstVisibleItem;
    protected int mVisibleItemCount;
    protected int mTotalItemCount;
    /**
     * Set by onPause and cleared by onResume; while true the banner timer keeps rescheduling
     * itself but does not turn the page.
     */
    private boolean isPause = false;
    /**
     * True once setLoopAds found banner ads for this category; insertHomeHeaderView resets it, and
     * onComplete uses it to decide whether to end the pull spinner.
     */
    protected boolean mAdsGot;

    /**
     * Label view ids of the five-icon shortcut row; index i lines up with IV_IDS[i].
     */
    private int[] TV_IDS = {
            R.id.tv_home_btn1,
            R.id.tv_home_btn2,
            R.id.tv_home_btn3,
            R.id.tv_home_btn4,
            R.id.tv_home_btn5,
    };

    /**
     * Image view ids of the five-icon shortcut row, paired by index with TV_IDS.
     */
    private int[] IV_IDS = {
            R.id.iv_home_btn1,
            R.id.iv_home_btn2,
            R.id.iv_home_btn3,
            R.id.iv_home_btn4,
            R.id.iv_home_btn5,
    };

    /**
     * Image view ids of the four-icon shortcut row, read by createMartShowFourShortcut.
     */
    private int[] FOUR_IV_IDS = {
            R.id.iv_shortcut_btn1,
            R.id.iv_shortcut_btn2,
            R.id.iv_shortcut_btn3,
            R.id.iv_shortcut_btn4,
    };

    /**
     * Created on the thread that builds the fragment, so the banner runnable runs on that thread's
     * looper, the UI thread here.
     */
    private Handler mAdsChangeHandler = new Handler();
    /**
     * Advances the banner one page per run and reposts itself, so after the first post from
     * setLoopAds it keeps running until onDestroyView removes it.
     */
    private Runnable mAdsChangeRunnable = new Runnable() {
        @Override
        public void run() {

            // When paused the page is not moved, but the runnable still reposts below so rotation
            // resumes on its own after onResume.
            if (!isPause) {
                // Moves to the page after the current one; whatever index range the pager accepts
                // is decided by the pager and its adapter.
                int nextIndex = mAdsViewPager.getCurrentItem() + 1;
                mAdsViewPager.setCurrentItem(nextIndex);
            }
            // removeCallbacks drops every pending post of this runnable, so however many were
            // queued, one copy is left after each run.
            try {
                // 每五秒自动滚动一次图片
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shared click handler for the fixed shortcut and promotion slots; each clickable view carries
     * its Ads object as its plain tag, set by the matching set method.
     */
    private View.OnClickListener mOnCatAdsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The plain tag must be an Ads object; the keyed tag set next to it holds the slot
            // type id instead and is not read here.
            Ads ads = (Ads) v.getTag();
            // Label joins category and ad title with a dash, for example category "shoes" and
            // title "Sale" give "shoes-Sale".
            AnalyticsUtils.onEventWithLabel("kMartChannelfunAdsClick", mCat + "-" + ads.title);
            FirstPageFragment.this.onAdsClick(ads);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: mScreenWidth and the three strings must be set before initViews, because
     * header sizes and the first refresh depend on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_layout_martshow_display, container, false);
        // All header layouts scale from this width; for a 1080 px screen the banner default height
        // is 1080 * 300 / 750 = 432.
        mScreenWidth = ScreenUtils.getScreenWidth(mApp);
        // A saved state already holds the processed URL, so preProcessUrl runs only on first
        // creation.
        if (savedInstanceState != null) {
            mApiUrl = savedInstanceState.getString("api_url");
            mCat = savedInstanceState.getString("cat");
            mTitle = savedInstanceState.getString("title");
        } else {
            // getArguments is expected to carry api_url, cat and title when there is no saved
            // state.
            mApiUrl = getArguments().getString("api_url");
            mApiUrl = preProcessUrl(mApiUrl);
            mCat = getArguments().getString("cat");
            mTitle = getArguments().getString("title");
        }
        initViews();
        // The check keeps a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mFragmentView;
    }

    /**
     * Saves the three inputs so onCreateView can rebuild the same category without the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("api_url", mApiUrl);
        outState.putString("cat", mCat);
        outState.putString("title", mTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drops the cached response and stops the banner timer so it does not keep turning a pager
     * whose view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        results = null;
        mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
    }

    /**
     * Rewrites the endpoint URL before first use: search URLs without the "-1.html" ending get it,
     * for example "martshow/search/x.html" becomes "martshow/search/x-1.html", and with a
     * signed-in user every "gender_age" becomes that user's mGenderAgeKey, for example 12; without
     * a user the placeholder stays.
     */
    private String preProcessUrl(String url) {
        // 兼容旧url, 没有-1的用-1
        if (url.contains("martshow/search") && !url.endsWith("-1.html")) {
            // String.replace changes every ".html" in the URL, not just the last one.
            url = url.replace(".html", "-1.html");
        }
        // 替换几岁几胎
        if (AccountManager.getUser() != null) {
            url = url.replace("gender_age", String.valueOf(AccountManager.getUser().mGenderAgeKey));
        }
        return url;
    }

    /**
     * Builds one exposure listener over mListView, so it relies on initViews having set mListView;
     * the e_name entry is passed to the listener as an extra parameter.
     */
    @Override
    public List<PageListener> getPageListener() {
        // 统计列表具体曝光商品
        List<PageListener> pageListener = new ArrayList<>();
        ListViewPageListener exposureHelper = new ListViewPageListener(mListView);
        pageListener.add(exposureHelper);
        Map<String, String> extensionMap = new HashMap<>();
        extensionMap.put("e_name", "今日特卖_专场列表_曝光");
        exposureHelper.setExtraParams(extensionMap);
        return pageListener;
    }

    /**
     * Wires the list, adds all header views, installs the adapter and then either reuses results
     * or starts a refresh; headers are added before setAdapter because ListView on older platform
     * versions rejects addHeaderView after an adapter is set.
     */
    public void initViews() {
        mListView = ((AutoLoadMoreListView) findViewById(R.id.listview));
        mEmptyView = ((EmptyView) findViewById(R.id.ev_empty));
        // The empty view is shown by the inner ListView when the adapter has no items.
        mListView.getRefreshableView().setEmptyView(mEmptyView);
        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        // Load-more is driven by the inner list: it asks canLoadMore before calling onLoadMore, so
        // clearing mCanLoadMore is enough to stop further page requests.
        mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                FirstPageFragment.this.onMore();
            }
        });
        // Starts in the fetching state; inflateHomePage or the refresh error path later switch it.
        mEmptyView.resetAsFetching();
        // Pull-to-refresh goes through the same onRefresh as the first load.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                FirstPageFragment.this.onRefresh();
            }
        });
        mListView.setmOnShowTopListener(this);
        mRefreshableView.setOnExtraTouchListener(this);
        // Headers must exist before setBackToTop and before the adapter, since setAdapter follows.
        insertHomeHeaderView(mRefreshableView);
        setBackToTop();
        // The adapter survives view recreation because the fragment object does; it is only built
        // the first time.
        if (mFirstPageAdapter == null) {
            mFirstPageAdapter = new FirstPageAdapter(this, null, 8);
        }
        mRefreshableView.setAdapter(mFirstPageAdapter);
        mFirstPageAdapter.notifyDataSetChanged();
        // A response kept from before is redrawn without a network call; otherwise onRefresh
        // fetches page 1 and also calls setAds.
        if (results != null) {
            inflateHomePage(results);
        } else {
            onRefresh();
        }
    }

    @Override
    public void onTopBarSelected(View child) {

    }

    /**
     * Installs a scroll listener that reports direction changes; both directions post
     * BackToTopEvent when the first visible position is above 5 and ResetTopEvent otherwise, so
     * the event depends only on position.
     */
    public void setBackToTop() {
        MotionTrackListView.TopCallback backtotCallback = new MotionTrackListView.TopCallback() {
            @Override
            public void onScrollUp() {
                // Positions include the nine header views, so position 6 can still be a header;
                // for example 6 posts BackToTopEvent and 5 posts ResetTopEvent.
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new BackToTopEvent());
                } else {
                    EventBus.getDefault().post(new ResetTopEvent());
                }
            }


            @Override
            public void onScrollDown() {
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new BackToTopEvent());
                } else {
                    EventBus.getDefault().post(new ResetTopEvent());
                }
            }

        };
        MotionTrackListView.ScrollListener lis = new MotionTrackListView.ScrollListener(backtotCallback);
        mListView.setOnScrollListener(lis);
    }

    /**
     * A double tap on the tab scrolls this list back to the top.
     */
    @Override
    public void notifyDoubleClickUpdata() {
        goBackTop();
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {

    }

    public void onSimpleTopBarCreate(SimpleTopBar simpleTopBar) {

    }

    // 开头的几个部件
    protected void insertHomeHeaderView(ListView lv) {
        // Cleared before the headers are rebuilt so onComplete does not treat banner ads as loaded
        // until setLoopAds finds some.
        mAdsGot = false;
        // The order of these calls is the on-screen order of the header blocks, from banner at the
        // top to the six-square block at the bottom.
        lv.addHeaderView(createLoopAdsView());
        lv.addHeaderView(createShortcutIcons());
        lv.addHeaderView(createMartShowFourShortcut());
        if("woman_dress--".equals(mCat) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
        }
        lv.addHeaderView(createThreeShortcutPromotion());
        lv.addHeaderView(createFourShortcutPromotion());
        lv.addHeaderView(createFiveShortcutPromotion());
        lv.addHeaderView(createSevenShortcutPromotion());
        lv.addHeaderView(createTwoSquares());
        lv.addHeaderView(createSixSquares());
    }

    /**
     * Inflates the banner pager with its indicator, sizes it to a 750:300 ratio of the screen
     * width and restarts the five-second timer whenever the page changes.
     */
    private View createLoopAdsView() {
        View view = View.inflate(getActivity(), R.layout.header_loop_ads, null);

        mAdsViewPager = (AdViewPager) view.findViewById(R.id.user_guide_viewpager);
        // Integer math truncates, for example 1080 * 300 / 750 = 432; setLoopAds may replace this
        // with the first ad's own ratio.
        int height = mScreenWidth * 300 / 750;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
        mAdsViewPager.setLayoutParams(params);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mIvMaskBanner = (ImageView) view.findViewById(R.id.iv_mask_banner);

        // The adapter starts on the empty mAds list and only shows pages once setLoopAds fills it.
        mLoopAdsAdapter = new LoopAdsAdapter(getActivity(), mAds);
        mAdsViewPager.setAdapter(mLoopAdsAdapter);
        mIndicator.setViewPager(mAdsViewPager);
        mIndicator.setRadius(ScreenUtils.dip2px(getActivity(), 3.5f));
        mIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        mIndicator.setPageColor(getResources().getColor(R.color.group_buying_bg));
        mIndicator.setStrokeColor(getResources().getColor(R.color.group_buying_bg));
        mIndicator.setStrokeWidth(0f);
        // The indicator owns the pager's page-change listener once setViewPager is called, so page
        // changes are observed through it.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Restarting the timer on every page change means a manual swipe also gets a full
                // five seconds before the next automatic turn.
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return view;
    }


    /**
     * Fills the banner from the ads manager's banner list for this category, or hides pager,
     * indicator and mask when there is none.
     */
    private void setLoopAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatAds, mCat);

        // An empty or null list counts as no banner; mAdsGot stays false in that case.
        if (ads != null && !ads.isEmpty()) {
            mAdsGot = true;
            // Cleared and refilled in place because LoopAdsAdapter holds this exact list.
            mAds.clear();
            mAds.addAll(ads);
            mIndicator.setCircleCount(ads.size());

            mAdsViewPager.setVisibility(View.VISIBLE);
            // Height follows the first ad's ratio when both sizes are non-zero, for example a 750
            // x 300 ad on a 1080 px screen gives 1080 * 300 / 750 = 432; a zero in either keeps
            // the default.
            if (0 != ads.get(0).height && 0 != ads.get(0).width) {
                int ad_height = ads.get(0).height;
                int ad_width = ads.get(0).width;
                int height = ScreenUtils.getScreenWidth(mApp) * ad_height / ad_width;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
                mAdsViewPager.setLayoutParams(params);
            }
            // With the mask image shown the indicator sits at the bottom with no bottom padding;
            // without it the same placement gets 6 dp of bottom padding.
            if (ads.get(0).mShowMaskBanner) {
                mIvMaskBanner.setVisibility(View.VISIBLE);
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                mIndicator.setLayoutParams(layoutParams);
                mIndicator.setPadding(ScreenUtils.dip2px(getActivity(), 18f), ScreenUtils.dip2px(getActivity(), 10f), ScreenUtils.dip2px(getActivity(), 15f), 0);
            } else {
                mIvMaskBanner.setVisibility(View.GONE);
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                mIndicator.setLayoutParams(layoutParams);
                mIndicator.setPadding(ScreenUtils.dip2px(getActivity(), 18f), ScreenUtils.dip2px(getActivity(), 10f), ScreenUtils.dip2px(getActivity(), 15f), ScreenUtils.dip2px(getActivity(), 6f));
            }
            //仅有一张图片不显示Indicator
            if (ads.size() == 1) {
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
            // The pager only picks up the new list after this notify, because the list was changed
            // in place.
            mLoopAdsAdapter.notifyDataSetChanged();
            // Starts the rotation; from its first run the runnable reposts itself every five
            // seconds.
            mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
        } else {
            // No banner ads hides all three banner views so the header takes no height.
            mAdsViewPager.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mIvMaskBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the five-icon row and collects its labels and images by index from TV_IDS and
     * IV_IDS.
     */
    private View createShortcutIcons() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_shortcut_icons, null);

        mLlShortcutIcon = (LinearLayout) view.findViewById(R.id.ll_shortcut_icon);
        mTvShortcutLabels = new ArrayList<>(5);
        mShortcutImages = new ArrayList<>(5);

        // TV_IDS and IV_IDS have the same length, so one loop pairs each label with its image.
        for (int i = 0; i < TV_IDS.length; i++) {
            mTvShortcutLabels.add((TextView) view.findViewById(TV_IDS[i]));
            mShortcutImages.add((ImageView) view.findViewById(IV_IDS[i]));
        }
        return view;
    }

    /**
     * Fills the five-icon row from the icon-shortcut ads for this category; fewer than five ads
     * hides the whole row instead of showing it partly filled.
     */
    private void setShortcutsIcons() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatIconShortcuts, mCat);

        if (ads != null && ads.size() >= 5) {
            mLlShortcutIcon.setVisibility(View.VISIBLE);
            // Bounded by both lists, so ads past the fifth are ignored.
            for (int i = 0; i < ads.size() && i < mTvShortcutLabels.size(); i++) {
                Ads tmp = ads.get(i);

                mTvShortcutLabels.get(i).setText(tmp.title);
                // Labels are set regardless of network state, but images are only requested while
                // connected, so offline the row shows text over the old or empty images.
                if(NetworkUtils.isNetworkConnected(mApp)){
                    ImageLoader.with(FirstPageFragment.this).load(tmp.img).into(mShortcutImages.get(i));
                }

                // The click target is the image's parent view, so the whole cell responds to taps.
                View cloakView = ((View) (mShortcutImages.get(i)).getParent());
                cloakView.setTag(tmp);
                // Stores the slot type id as a string under the cell's own id, a resource id from
                // the layout.
                cloakView.setTag(cloakView.getId(), String.valueOf(MineBexAdsManager.AdsType.MartShowCatIconShortcuts.getId()));
                cloakView.setOnClickListener(mOnCatAdsClickListener);
            }
        } else {
            mLlShortcutIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Inflates the four-icon row and collects its four image views in FOUR_IV_IDS order.
     */
    private View createMartShowFourShortcut() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_four_shortcut_icons, null);
        mLlFourShortcutIcon = (LinearLayout) view.findViewById(R.id.ll_four_shortcut_icon);
        mFourShortcutImages = new ArrayList<>(4);

        for (int i = 0; i < FOUR_IV_IDS.length; i++) {
            mFourShortcutImages.add((ImageView) view.findViewById(FOUR_IV_IDS[i]));
        }
        return view;
    }

    /**
     * Same pattern as the five-icon row but with four images and no labels; fewer than four ads
     * hides the row.
     */
    private void setFourShortcutsIcons() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatFourShortcuts, mCat);

        // Extra ads beyond the fourth are skipped by the loop bound below.
        if (ads != null && ads.size() >= 4) {
            mLlFourShortcutIcon.setVisibility(View.VISIBLE);
            for (int i = 0; i < ads.size() && i < mFourShortcutImages.size(); i++) {
                Ads tmp = ads.get(i);
                if(NetworkUtils.isNetworkConnected(mApp)){
                    ImageLoader.with(FirstPageFragment.this).load(tmp.img).into(mFourShortcutImages.get(i));
                }
                View cloakView = ((View) (mFourShortcutImages.get(i)).getParent());
                cloakView.setTag(tmp);
                cloakView.setTag(cloakView.getId(), String.valueOf(MineBexAdsManager.AdsType.MartShowCatFourShortcuts.getId()));
                cloakView.setOnClickListener(mOnCatAdsClickListener);
            }
        } else {
            mLlFourShortcutIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Inflates the three-promotion block and sizes it from the screen width: for 1080 px the block
     * is 1080 * 402 / 750 = 578 high, the left cell 457 wide and the right column 619 wide.
     */
    private View createThreeShortcutPromotion() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_three_promotion, null);
        mLlHeaderThreeShortcutPromotion = (LinearLayout) view.findViewById(R.id.ll_header_three_shortcut_promotion);
        mRvThreeAdsLeft = (RelativeLayout) view.findViewById(R.id.Rv_three_ads_left);
        mLlThreeRightAds = (LinearLayout) view.findViewById(R.id.ll_three_right_ads);

        // The widths 318 and 430 add to 748 of 750, so the two columns leave a small gap of the
        // remaining width.
        int mLlThreeAdsHeight = mScreenWidth * 402 / 750;
        int mThreeAdsLeftWidth = mScreenWidth * 318 / 750;
        int mThreeAdsLeftRightWidth = mScreenWidth * 430 / 750;

        mRvThreeAdsLeft.setLayoutParams(new LinearLayout.LayoutParams(mThreeAdsLeftWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        mLlThreeRightAds.setLayoutParams(new LinearLayout.LayoutParams(mThreeAdsLeftRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        mThreeAdsRightTop = (RelativeLayout) view.findViewById(R.id.rv_three_ads_right_top);
        mThreeAdsRightBottom = (RelativeLayout) view.findViewById(R.id.rv_three_ads_right_bottom);

        // An 8 dp top margin separates this block from the header above it.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mLlThreeAdsHeight);

        llParams.setMargins(0, ScreenUtils.dip2px(mApp, 8f), 0, 0);
        mLlHeaderThreeShortcutPromotion.setLayoutParams(llParams);
        return view;
    }


    /**
     * Fills the left image and the two right images from the first three ads, in list order left,
     * right top, right bottom; with fewer than three the block is hidden.
     */
    protected void setThreeShortcutPromotions() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts, mCat);

        // Slot type id, stored on each cell as a keyed tag next to its Ads object.
        String cat = String.valueOf(MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts.getId());

        // Ads past the third are not shown in this block.
        if (ads != null && ads.size() >= 3) {
            mLlHeaderThreeShortcutPromotion.setVisibility(View.VISIBLE);

            //左侧大图
            Ads threeAdsLeft = ads.get(0);
            ImageView ivThreeAdsLeft = (ImageView) mRvThreeAdsLeft.findViewById(R.id.iv_three_left_ads);
            ImageLoader.with(this).load(threeAdsLeft.img).into(ivThreeAdsLeft);
            mRvThreeAdsLeft.setTag(threeAdsLeft);
            mRvThreeAdsLeft.setTag(mRvThreeAdsLeft.getId(), cat);


            mRvThreeAdsLeft.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 上
            Ads threeAdsRightTop = ads.get(1);
            ImageView ivThreeLeftAds = (ImageView) mThreeAdsRightTop.findViewById(R.id.iv_three_right_top_ads);
            ImageLoader.with(this).load(threeAdsRightTop.img).into(ivThreeLeftAds);
            mThreeAdsRightTop.setTag(threeAdsRightTop);
            mThreeAdsRightTop.setTag(mThreeAdsRightTop.getId(), cat);


            mThreeAdsRightTop.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 下
            Ads threeAdsRightBottom = ads.get(2);
            ImageView ivThreeRightBottomAds = (ImageView) mThreeAdsRightBottom.findViewById(R.id.iv_three_right_bottom_ads);
            ImageLoader.with(this).load(threeAdsRightBottom.img).into(ivThreeRightBottomAds);
            mThreeAdsRightBottom.setTag(threeAdsRightBottom);
            mThreeAdsRightBottom.setTag(mThreeAdsRightBottom.getId(), cat);


            mThreeAdsRightBottom.setOnClickListener(mOnCatAdsClickListener);
        } else {
            mLlHeaderThreeShortcutPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the four-promotion block with the same 402/750 height and 318/430 column widths as
     * the three-promotion block; the right column holds one top and two bottom cells.
     */
    private View createFourShortcutPromotion() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_four_promotion, null);
        mLlHeaderFourShortcutPromotion = (LinearLayout) view.findViewById(R.id.ll_header_four_shortcut_promotion);
        mRvFourAdsLeft = (RelativeLayout) view.findViewById(R.id.Rv_four_ads_left);
        mLlFourRightAds = (LinearLayout) view.findViewById(R.id.ll_four_right_ads);

        // For 1080 px these give a 578 high block with a 457 wide left cell and a 619 wide right
        // column.
        int mLlFourAdsHeight = mScreenWidth * 402 / 750;
        int mFourAdsLeftWidth = mScreenWidth * 318 / 750;
        int mFourAdsLeftRightWidth = mScreenWidth * 430 / 750;

        mRvFourAdsLeft.setLayoutParams(new LinearLayout.LayoutParams(mFourAdsLeftWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        mLlFourRightAds.setLayoutParams(new LinearLayout.LayoutParams(mFourAdsLeftRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        mFourAdsRightTop = (RelativeLayout) view.findViewById(R.id.rv_four_ads_right_top);
        mFourAdsRightBottomLeft = (RelativeLayout) view.findViewById(R.id.rv_four_ads_right_bottom_left);
        mFourAdsRightBottomRight = (RelativeLayout) view.findViewById(R.id.rv_four_right_bottom_right);


        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mLlFourAdsHeight);

        llParams.setMargins(0, ScreenUtils.dip2px(mApp, 8f), 0, 0);
        mLlHeaderFourShortcutPromotion.setLayoutParams(llParams);
        return view;
    }

    /**
     * Fills left, right top, right bottom left and right bottom right from ads 0 to 3 in that
     * order; fewer than four ads hides the block.
     */
    protected void setFourShortcutPromotions() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts, mCat);

        String cat = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts.getId());

        // Only the first four ads are used.
        if (ads != null && ads.size() >= 4) {
            mLlHeaderFourShortcutPromotion.setVisibility(View.VISIBLE);

            //左侧大图
            Ads fourAdsLeft = ads.get(0);
            ImageView ivFourAdsLeft = (ImageView) mRvFourAdsLeft.findViewById(R.id.iv_four_left_ads);
            ImageLoader.with(this).load(fourAdsLeft.img).into(ivFourAdsLeft);
            mRvFourAdsLeft.setTag(fourAdsLeft);
            mRvFourAdsLeft.setTag(mRvFourAdsLeft.getId(), cat);


            mRvFourAdsLeft.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 上
            Ads fourAdsRightTop = ads.get(1);
            ImageView ivFourLeftAds = (ImageView) mFourAdsRightTop.findViewById(R.id.iv_four_right_top_ads);
            ImageLoader.with(this).load(fourAdsRightTop.img).into(ivFourLeftAds);
            mFourAdsRightTop.setTag(fourAdsRightTop);
            mFourAdsRightTop.setTag(mFourAdsRightTop.getId(), cat);


            mFourAdsRightTop.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 左下
            Ads fourAdsRightBottomLeft = ads.get(2);
            ImageView ivFourRightBottomAds = (ImageView) mFourAdsRightBottomLeft.findViewById(R.id.iv_four_right_bottom_left);
            ImageLoader.with(this).load(fourAdsRightBottomLeft.img).into(ivFourRightBottomAds);
            mFourAdsRightBottomLeft.setTag(fourAdsRightBottomLeft);
            mFourAdsRightBottomLeft.setTag(mFourAdsRightBottomLeft.getId(), cat);


            mFourAdsRightBottomLeft.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 右下
            Ads fourAdsRightBottomRight = ads.get(3);
            ImageView ivFourRightBottomRightAds = (ImageView) mFourAdsRightBottomRight.findViewById(R.id.iv_four_right_bottom_right);
            ImageLoader.with(this).load(fourAdsRightBottomRight.img).into(ivFourRightBottomRightAds);
            mFourAdsRightBottomRight.setTag(fourAdsRightBottomRight);
            mFourAdsRightBottomRight.setTag(mFourAdsRightBottomLeft.getId(), cat);


            mFourAdsRightBottomRight.setOnClickListener(mOnCatAdsClickListener);
        } else {
            mLlHeaderFourShortcutPromotion.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the five-promotion block with the same sizes as the three- and four-promotion blocks;
     * the right column holds a two-by-two grid of cells.
     */
    private View createFiveShortcutPromotion() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_five_promotion, null);
        mLlHeaderFiveShortcutPromotion = (LinearLayout) view.findViewById(R.id.ll_header_five_shortcut_promotion);
        mRvFiveAdsLeft = (RelativeLayout) view.findViewById(R.id.Rv_five_ads_left);
        mLlFiveRightAds = (LinearLayout) view.findViewById(R.id.ll_five_right_ads);

        int mLlFiveAdsHeight = mScreenWidth * 402 / 750;
        int mFiveAdsLeftWidth = mScreenWidth * 318 / 750;
        int mFiveAdsLeftRightWidth = mScreenWidth * 430 / 750;

        mRvFiveAdsLeft.setLayoutParams(new LinearLayout.LayoutParams(mFiveAdsLeftWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        mLlFiveRightAds.setLayoutParams(new LinearLayout.LayoutParams(mFiveAdsLeftRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        mFiveAdsRightTopLeft = (RelativeLayout) view.findViewById(R.id.rv_five_ads_right_top_left);
        mFiveAdsRightTopRight = (RelativeLayout) view.findViewById(R.id.rv_five_right_top_right);
        mFiveAdsRightBottomLeft = (RelativeLayout) view.findViewById(R.id.rv_five_ads_right_bottom_left);
        mFiveAdsRightBottomRight = (RelativeLayout) view.findViewById(R.id.rv_five_right_bottom_right);

        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mLlFiveAdsHeight);

        llParams.setMargins(0, ScreenUtils.dip2px(mApp, 8f), 0, 0);
        mLlHeaderFiveShortcutPromotion.setLayoutParams(llParams);
        return view;
    }

    /**
     * Fills left, right top left, right top right, right bottom left and right bottom right from
     * ads 0 to 4 in that order; fewer than five ads hides the block.
     */
    protected void setFiveShortcutPromotions() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts, mCat);

        String cat = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts.getId());

        // Only the first five ads are used.
        if (ads != null && ads.size() >= 5) {
            mLlHeaderFiveShortcutPromotion.setVisibility(View.VISIBLE);

            //左侧大图
            Ads FiveAdsLeft = ads.get(0);
            ImageView ivFiveAdsLeft = (ImageView) mRvFiveAdsLeft.findViewById(R.id.iv_five_left_ads);
            ImageLoader.with(this).load(FiveAdsLeft.img).into(ivFiveAdsLeft);
            mRvFiveAdsLeft.setTag(FiveAdsLeft);
            mRvFiveAdsLeft.setTag(mRvFiveAdsLeft.getId(), cat);


            mRvFiveAdsLeft.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 上左
            Ads fiveAdsRightTopLeft = ads.get(1);
            ImageView ivFiveLeftAds = (ImageView) mFiveAdsRightTopLeft.findViewById(R.id.iv_five_right_top_left);
            ImageLoader.with(this).load(fiveAdsRightTopLeft.img).into(ivFiveLeftAds);
            mFiveAdsRightTopLeft.setTag(fiveAdsRightTopLeft);
            mFiveAdsRightTopLeft.setTag(mFiveAdsRightTopLeft.getId(), cat);


            mFiveAdsRightTopLeft.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 上右
            Ads fiveAdsRightTopRight = ads.get(2);
            ImageView ivFiveRightBottomAds = (ImageView) mFiveAdsRightTopRight.findViewById(R.id.iv_five_right_top_right);
            ImageLoader.with(this).load(fiveAdsRightTopRight.img).into(ivFiveRightBottomAds);
            mFiveAdsRightTopRight.setTag(fiveAdsRightTopRight);
            mFiveAdsRightTopRight.setTag(mFiveAdsRightTopRight.getId(), cat);


            mFiveAdsRightTopRight.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 左下
            Ads fiveAdsRightBottomLeft = ads.get(3);
            ImageView ivFiveRightBottomLeftAds = (ImageView) mFiveAdsRightBottomLeft.findViewById(R.id.iv_five_right_bottom_left);
            ImageLoader.with(this).load(fiveAdsRightBottomLeft.img).into(ivFiveRightBottomLeftAds);
            mFiveAdsRightBottomLeft.setTag(fiveAdsRightBottomLeft);
            mFiveAdsRightBottomLeft.setTag(mFiveAdsRightBottomLeft.getId(), cat);


            mFiveAdsRightBottomLeft.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 右下
            Ads fiveAdsRightBottomRight = ads.get(4);
            ImageView ivFiveRightBottomRightAds = (ImageView) mFiveAdsRightBottomRight.findViewById(R.id.iv_five_right_bottom_right);
            ImageLoader.with(this).load(fiveAdsRightBottomRight.img).into(ivFiveRightBottomRightAds);
            mFiveAdsRightBottomRight.setTag(fiveAdsRightBottomRight);
            mFiveAdsRightBottomRight.setTag(mFiveAdsRightBottomRight.getId(), cat);


            mFiveAdsRightBottomRight.setOnClickListener(mOnCatAdsClickListener);
        } else {
            mLlHeaderFiveShortcutPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the seven-promotion block, which splits the width evenly, 374/750 for each column,
     * and also owns the ll_four_ads container that setSevenFourShortcutPromotions fills.
     */
    private View createSevenShortcutPromotion() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_seven_promotion, null);
        mLlHeaderSevenShortcutPromotion = (LinearLayout) view.findViewById(R.id.ll_header_seven_shortcut_promotion);
        mRvSevenAdsLeft = (RelativeLayout) view.findViewById(R.id.Rv_seven_ads_left);
        mLlSevenRightAds = (LinearLayout) view.findViewById(R.id.ll_seven_right_ads);
        mLlFourAds = (LinearLayout) view.findViewById(R.id.ll_four_ads);

        // For 1080 px each column is 1080 * 374 / 750 = 538 wide and the block is 578 high.
        int mLlSevenAdsHeight = mScreenWidth * 402 / 750;
        int mSevenAdsLeftWidth = mScreenWidth * 374 / 750;
        int mSevenAdsLeftRightWidth = mScreenWidth * 374 / 750;

        mRvSevenAdsLeft.setLayoutParams(new LinearLayout.LayoutParams(mSevenAdsLeftWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        mLlSevenRightAds.setLayoutParams(new LinearLayout.LayoutParams(mSevenAdsLeftRightWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        mSevenAdsRightTop = (RelativeLayout) view.findViewById(R.id.rv_seven_ads_right_top);
        mSevenAdsRightBottom = (RelativeLayout) view.findViewById(R.id.rv_seven_ads_right_bottom);

        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mLlSevenAdsHeight);

        llParams.setMargins(0, ScreenUtils.dip2px(mApp, 8f), 0, 0);
        mLlHeaderSevenShortcutPromotion.setLayoutParams(llParams);
        return view;
    }

    /**
     * Fills the left image and two right images of the seven-promotion block from ads 0 to 2;
     * fewer than three hides the block, but not the ll_four_ads grid, which has its own ad type.
     */
    protected void setSevenShortcutPromotions() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts, mCat);

        String cat = String.valueOf(MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts.getId());

        // Only the first three ads are shown.
        if (ads != null && ads.size() >= 3) {
            mLlHeaderSevenShortcutPromotion.setVisibility(View.VISIBLE);

            //左侧大图
            Ads sevenAdsLeft = ads.get(0);
            ImageView ivSevenAdsLeft = (ImageView) mRvSevenAdsLeft.findViewById(R.id.iv_seven_left_ads);
            ImageLoader.with(this).load(sevenAdsLeft.img).into(ivSevenAdsLeft);
            mRvSevenAdsLeft.setTag(sevenAdsLeft);
            mRvSevenAdsLeft.setTag(mRvSevenAdsLeft.getId(), cat);


            mRvSevenAdsLeft.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 上
            Ads sevenAdsRightTop = ads.get(1);
            ImageView ivSevenLeftAds = (ImageView) mSevenAdsRightTop.findViewById(R.id.iv_seven_right_top_ads);
            ImageLoader.with(this).load(sevenAdsRightTop.img).into(ivSevenLeftAds);
            mSevenAdsRightTop.setTag(sevenAdsRightTop);
            mSevenAdsRightTop.setTag(mSevenAdsRightTop.getId(), cat);


            mSevenAdsRightTop.setOnClickListener(mOnCatAdsClickListener);

            //右侧图 下
            Ads sevenAdsRightBottom = ads.get(2);
            ImageView ivSevenRightBottomAds = (ImageView) mSevenAdsRightBottom.findViewById(R.id.iv_seven_right_bottom_ads);
            ImageLoader.with(this).load(sevenAdsRightBottom.img).into(ivSevenRightBottomAds);
            mSevenAdsRightBottom.setTag(sevenAdsRightBottom);
            mSevenAdsRightBottom.setTag(mSevenAdsRightBottom.getId(), cat);


            mSevenAdsRightBottom.setOnClickListener(mOnCatAdsClickListener);
        } else {
            mLlHeaderSevenShortcutPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the two-per-row grid inside the seven-promotion layout from a separate ad type; at
     * least two ads are needed to show it.
     */
    public void setSevenFourShortcutPromotions() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts, mCat);

        String cat = String.valueOf(MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts.getId());

        if (ads != null && ads.size() >= 2) {
            mLlFourAds.setVisibility(View.VISIBLE);
            // Cleared first because this runs both from setAds on refresh and from each matching
            // ads event, and the factory only appends rows.
            mLlFourAds.removeAllViews();

            multipleHeadermFactory(mLlFourAds, ads, 2);
        } else {
            mLlFourAds.setVisibility(View.GONE);
        }
    }

    /*
     * rowCount表示几张广告放到一行
     */
    private void multipleHeadermFactory(ViewGroup viewGroup, List<Ads> list, int rowCount) {
        // Lays the ads out as rows of rowCount images with equal weight, taking each row's height
        // from the row's first ad; only rowCount 2 and 3 get a divided height, any other value
        // uses the full-width ratio.
        int count = list.size();
        // Steps one row at a time, so for 4 ads and rowCount 2 it builds rows from ads 0-1 and
        // 2-3.
        for (int i = 0; i < count; i += rowCount) {
            final Ads ad = list.get(i);
            int height;
            // With sizes known, rowCount 2 and an ad of 375 x 200 on a 1080 px screen give 1080 *
            // 200 / 750 = 288.
            if (0 != ad.height && 0 != ad.width) {
                switch (rowCount) {
                    case 3:
                        height = mScreenWidth * ad.height / (ad.width * 3);
                        break;
                    case 2:
                        height = mScreenWidth * ad.height / (ad.width * 2);
                        break;
                    default:
                        height = mScreenWidth * ad.height / ad.width;
                }
            } else {
                // Without sizes, fixed ratios are used, for example 1080 * 200 / 748 = 288 for two
                // per row; the default 200 is raw pixels, not scaled by width.
                switch (rowCount) {
                    case 3:
                        height = mScreenWidth * 200 / 747;
                        break;
                    case 2:
                        height = mScreenWidth * 200 / 748;
                        break;
                    default:
                        height = 200;
                }
            }
            // A fresh horizontal row for each step; it is dropped below if the list runs out
            // before the row is full.
            LinearLayout lineLayout = new LinearLayout(getActivity());
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < rowCount; j++) {
                // A short final row is discarded entirely, so 5 ads with rowCount 2 show only the
                // first 4.
                if (i + j >= count) {
                    lineLayout = null;
                    break;
                }
                final Ads subAd = list.get(i + j);

                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);

                // Width 0 with weight 1 splits the row evenly between its images.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height);
                params.weight = 1;
                if (j == 0) {
                    params.setMargins(0, 0, 0, ScreenUtils.dip2px(mApp, 1f));
                } else {
                    params.setMargins(ScreenUtils.dip2px(mApp, 1f), 0, 0, ScreenUtils.dip2px(mApp, 1f));
                }
                iv.setLayoutParams(params);
                // These images open the ad directly rather than through mOnCatAdsClickListener, so
                // no analytics event is sent for them.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(subAd, getActivity());
                    }
                });
                lineLayout.addView(iv);
                ImageLoader.with(getActivity()).load(subAd.img).into(iv);
            }
            // Only complete rows reach the container.
            if (lineLayout != null) {
                viewGroup.addView(lineLayout);
            }
        }
    }

    /**
     * Reuses the seven-promotion layout but hides its main block, keeping only its ll_four_ads
     * container for the two-square grid; this is a separate inflation, so mLlTwoSquare is not
     * mLlFourAds.
     */
    private View createTwoSquares() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_seven_promotion, null);
        mLlHeaderTwoSquare = (LinearLayout) view.findViewById(R.id.ll_header_seven_shortcut_promotion);
        // The hidden part keeps this header from showing the seven-promotion cells twice.
        mLlHeaderTwoSquare.setVisibility(View.GONE);
        mLlTwoSquare = (LinearLayout) view.findViewById(R.id.ll_four_ads);


        LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams1.setMargins(0, ScreenUtils.dip2px(mApp, 8f), 0, 0);
        mLlTwoSquare.setLayoutParams(llParams1);

        return view;
    }

    protected void setTwoSquares() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatTwoSquares, mCat);
        if (ads != null && ads.size() >= 2) {
            mLlTwoSquare.setVisibility(View.VISIBLE);
            mLlTwoSquare.removeAllViews();

            multipleHeadermFactory(mLlTwoSquare, ads, 2);
        } else {
            mLlTwoSquare.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the six-square block: a title row, a two-per-row grid and a four-per-row grid
     * inside one container.
     */
    private View createSixSquares() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_six_squares, null);
        mLlHeaderSixSquare = (LinearLayout) view.findViewById(R.id.ll_six_ads);
        mLlHeaderAds = (RelativeLayout) view.findViewById(R.id.ll_header_ads);
        mLlTwoAdsInSix = (LinearLayout) view.findViewById(R.id.ll_two_ads);
        mLlFourAdsInSix = (LinearLayout) view.findViewById(R.id.ll_four_ads);

        mTvAdsTitle = (TextView) view.findViewById(R.id.tv_ads_title);
        mTvAdsSubtitle = (TextView) view.findViewById(R.id.tv_ads_subtitle);

        LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams1.setMargins(0, ScreenUtils.dip2px(mApp, 9f), 0, 0);
        mLlHeaderSixSquare.setLayoutParams(llParams1);

        return view;
    }

    /**
     * Kept as a field so setFourSquaresInSix can tell whether the two-square ads already own the
     * title row, and so the subtitle click reads the list current at click time.
     */
    private List<Ads> mTwoSquaresInSixAds;

    /*
     * 可以直接用来设置mLlTwoAdsInSix，也可以用来设置mLlHeaderAds
     */
    protected void setTwoSquaresInSix() {
        // The title row comes from the first ad's mainTitle and mainSubTitle; a non-empty title
        // shows the row, and a non-empty subtitle becomes a link when it has a main target.
        mTwoSquaresInSixAds = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHeaderTwoSquares, mCat);
        if (mTwoSquaresInSixAds != null && mTwoSquaresInSixAds.size() >= 2) {
            mLlHeaderSixSquare.setVisibility(View.VISIBLE);

            // An empty or null mainTitle hides the title row even though the grid below still
            // shows.
            String ads_title = mTwoSquaresInSixAds.get(0).mainTitle;
            if (!TextUtils.isEmpty(ads_title)) {
                mLlHeaderAds.setVisibility(View.VISIBLE);

                mTvAdsTitle.setText(ads_title);

                if (!TextUtils.isEmpty(mTwoSquaresInSixAds.get(0).mainSubTitle)) {
                    mTvAdsSubtitle.setVisibility(View.VISIBLE);
                    mTvAdsSubtitle.setText(mTwoSquaresInSixAds.get(0).mainSubTitle);

                    mTvAdsSubtitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a bare Ads carrying only the target so the router can open
                            // it; a subtitle with no main target does nothing on click.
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

            // Fewer than two ads only hides this grid; the outer six-square container is left as
            // it is, and setFourSquaresInSix decides whether to hide it.
            mLlTwoAdsInSix.setVisibility(View.VISIBLE);
            mLlTwoAdsInSix.removeAllViews();

            HeaderAdsmFactory(mLlTwoAdsInSix, mTwoSquaresInSixAds, 2);
        } else {
            mLlTwoAdsInSix.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the four-per-row grid of the six-square block; it writes the title row only when the
     * two-square ads are missing, so it must run after setTwoSquaresInSix for the title to come
     * from the right list.
     */
    protected void setFourSquaresInSix() {
        final List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatFourSquares, mCat);
        if (ads != null && ads.size() >= 4) {
            mLlHeaderSixSquare.setVisibility(View.VISIBLE);

            // Two-square ads with at least two items keep their own title; otherwise the first
            // four-square ad supplies title, subtitle and link.
            if (mTwoSquaresInSixAds == null || mTwoSquaresInSixAds.size() < 2) {
                String ads_title = ads.get(0).mainTitle;
                if (!TextUtils.isEmpty(ads.get(0).mainTitle)) {
                    mLlHeaderAds.setVisibility(View.VISIBLE);
                    ads_title = ads.get(0).mainTitle;
                    mTvAdsTitle.setText(ads_title);

                    if (!TextUtils.isEmpty(ads.get(0).mainSubTitle)) {
                        mTvAdsSubtitle.setVisibility(View.VISIBLE);
                        mTvAdsSubtitle.setText(ads.get(0).mainSubTitle);

                        mTvAdsSubtitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(ads.get(0).mMainTarget)) {
                                    Ads ads1 = new Ads();
                                    ads1.target = ads.get(0).mMainTarget;
                                    try {
                                        AdRouter.openAd(ads1, getActivity());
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

            HeaderAdsmFactory(mLlFourAdsInSix, ads, 4);
        } else {
            // With fewer than four ads the grid hides, and the whole container hides as well when
            // the two-square grid is also absent.
            mLlFourAdsInSix.setVisibility(View.GONE);
            if (mTwoSquaresInSixAds == null || mTwoSquaresInSixAds.size() < 2) {
                mLlHeaderSixSquare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same row builder as multipleHeadermFactory, but any rowCount divides the height, for example
     * rowCount 4 and a 375 x 375 ad on a 1080 px screen give 1080 * 375 / (375 * 4) = 270.
     */
    private void HeaderAdsmFactory(ViewGroup viewGroup, final List<Ads> list, int rowCount) {
        int count = list.size();
        for (int i = 0; i < count; i += rowCount) {
            final Ads ad = list.get(i);
            int height;
            // Height comes from the first ad of each row; later ads in the row are stretched to it
            // by FIT_XY.
            if (0 != ad.height && 0 != ad.width) {
                height = mScreenWidth * ad.height / (ad.width * rowCount);
            } else {
                // Fallbacks without sizes: 1080 * 200 / 744 = 290 for four per row, 288 for two,
                // and a raw 200 px otherwise.
                switch (rowCount) {
                    case 4:
                        height = mScreenWidth * 200 / 744;
                        break;
                    case 2:
                        height = mScreenWidth * 200 / 748;
                        break;
                    default:
                        height = 200;
                }
            }
            LinearLayout lineLayout = new LinearLayout(getActivity());
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            // As in multipleHeadermFactory, running out of ads mid-row drops the row, so 6 ads
            // with rowCount 4 show only 4.
            for (int j = 0; j < rowCount; j++) {
                if (i + j >= count) {
                    lineLayout = null;
                    break;
                }
                final Ads subAd = list.get(i + j);

                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height);
                params.weight = 1;
                if (j == 0) {
                    params.setMargins(0, 0, 0, ScreenUtils.dip2px(mApp, 1f));
                } else {
                    params.setMargins(ScreenUtils.dip2px(mApp, 1f), 0, 0, ScreenUtils.dip2px(mApp, 1f));
                }
                iv.setLayoutParams(params);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(subAd, getActivity());
                    }
                });
                lineLayout.addView(iv);
                ImageLoader.with(getActivity()).load(subAd.img).into(iv);
            }
            if (lineLayout != null) {
                viewGroup.addView(lineLayout);
            }
        }
    }

    // 点击广告跳转
    private void onAdsClick(Ads ads) {
        // Opens the ad's target from this fragment's activity.
        AdRouter.openAd(ads, getActivity());
    }

    // 下拉刷新
    private void onRefresh() {
        // Cancels an unfinished request, refresh or load-more, so its result does not land after
        // the new page 1.
        if (mMartShowRequest != null && !mMartShowRequest.isFinished) {
            mMartShowRequest.finish();
        }
        // Blocks load-more until the page-1 result decides whether more pages exist.
        mCanLoadMore = false;
        mMartShowRequest = new PagedRestRequest(mApiUrl);
        // Always page 1; inflateHomePage then takes mPage from the response.
        mMartShowRequest.setPage(1);
        mMartShowRequest.setPageSize(mPageSize);
        mMartShowRequest.setRequestListener(mOnRefreshListener);
        addRequestToQueue(mMartShowRequest);
        // Header ad slots are redrawn from what MineBexAdsManager holds now. Slots whose data
        // arrives later are filled by onEventMainThread.
        setAds();
    }

    // 下拉刷新回调
    private RequestListener<OverseaMartList> mOnRefreshListener = new RequestListener<OverseaMartList>() {

        // Ends the pull spinner only once banner ads have been found or when no refresh has
        // succeeded yet; otherwise inflateHomePage ends it on success.
        @Override
        public void onComplete() {
            //广告数据已返回或尚未成功刷新过时结束刷新
            if (mAdsGot || mLastRefreshTime == -1) {
                mListView.onRefreshComplete();
            }
        }

        @Override
        public void onSuccess(final OverseaMartList newItems) {
            // Kept so load-more can extend it and initViews can redraw from it without a new
            // request.
            results = newItems;
            mTotalNum = newItems.mCount;
            inflateHomePage(results);
            // Stores the server time of this successful refresh under the martshow_refresh
            // preference.
            PrefUtils.setLong(AppGlobals.getApplication(), "martshow_refresh", TimeUtils.getServerTimeMillis());
        }

        // Restores load-more and the never-refreshed marker, passes the exception to the hosting
        // activity, and may switch the empty view to a retry state.
        @Override
        public void onError(Exception e) {
            // Re-enabled so the list is not left unable to request pages after a failed refresh.
            mCanLoadMore = true;
            mLastRefreshTime = -1;
            ((BaseActivity) getActivity()).handleException(e);
            // The retry state is set only when the cache lookup for the request's key returns an
            // object; the retry click refreshes and shows fetching again.
            if (mMartShowRequest != null) {
                if (TextUtils.isEmpty(mMartShowRequest.getCacheKey())) {
                    Object cacheObj = CacheUtils.get(AppGlobals.getApplication(), mMartShowRequest.getCacheKey(), OverseaMartList.class);
                    if (cacheObj != null) {
                        mEmptyView.resetAsFailed(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                FirstPageFragment.this.onRefresh();
                                mEmptyView.resetAsFetching();
                            }
                        });
                    }
                }
            }
        }
    };

    // 下拉刷新成功
    private void inflateHomePage(OverseaMartList results) {
        // Takes the page number from the response, so load-more continues from the page the server
        // reports.
        mPage = results.mPage;
        mFirstPageAdapter.clear();

        // A non-empty list replaces the adapter's content and its ad slots; the in-list ad slots
        // are read from the ads manager here as well as from later events.
        if (results != null && results.mMartShows != null && results.mMartShows.size() > 0) {
            mFirstPageAdapter.clear();
            mFirstPageAdapter.setGridSize(results.mImgWidth, results.mImgHeight);
            mFirstPageAdapter.setHeaderInfo(results.todayTipTitle, results.todayTipSubTitle, results.hotTitle, mCat, mTitle, results.todayTipImg);
            mFirstPageAdapter.setHotItems(results.hotItems);
            mFirstPageAdapter.appendItems(results.mMartShows);
            mFirstPageAdapter.setTopAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactOneSquares, mCat));
            mFirstPageAdapter.setMiddleAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares, mCat));
            mFirstPageAdapter.setBottomAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares, mCat));
            mFirstPageAdapter.setFloatingAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.martshowCatHotactBanners, mCat), 5);
            mFirstPageAdapter.setInlineAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatInsertBanners, mCat), 0);

            // Marks a successful refresh, which changes how onComplete ends the spinner.
            mLastRefreshTime = SystemClock.elapsedRealtime();
        } else {
            // No shows for this category puts the empty view in its failed state with a go-to-home
            // action.
            mEmptyView.reset(R.drawable.loading_failed, R.string.no_recom, -1, R.string.go_to_home, null);
        }

        mFirstPageAdapter.notifyDataSetChanged();
        // More pages exist while fewer items are loaded than the total, for example 30 of 95 gives
        // true and 95 of 95 gives false.
        mCanLoadMore = mFirstPageAdapter.getData().size() < results.mCount;
        mListView.onRefreshComplete();

    }

    /**
     * Queues the next page only when no request is in flight, so a pending refresh also blocks
     * load-more.
     */
    private void onMore() {
        if (mMartShowRequest == null || mMartShowRequest.isFinished) {
            mMartShowRequest = new PagedRestRequest(mApiUrl);
            // Asks for the page after the last one loaded, for example page 3 after mPage 2.
            mMartShowRequest.setPage(mPage + 1);
            mMartShowRequest.setPageSize(mPageSize);
            mMartShowRequest.setRequestListener(mOnMoreListener);
            addRequestToQueue(mMartShowRequest);
        }
    }

    // 上滑加载更多
    private RequestListener<OverseaMartList> mOnMoreListener = new SimpleListener<OverseaMartList>() {
        // Adds the page to results, then either updates the adapter or, when the server reports
        // page size 0, pauses load-more briefly without moving the page.
        @Override
        public void onSuccess(OverseaMartList newItems) {
            // Extends the kept response so initViews can redraw all loaded pages later.
            results.mMartShows.addAll(newItems.mMartShows);
            // A page size of 0 is treated as no page: the page number and adapter stay unchanged.
            if (newItems.mPageSize == 0) {
                mCanLoadMore = false;
                // 暂停加载更多，300毫秒后恢复
                mEmptyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCanLoadMore = true;
                    }
                }, 300);

            } else {
                // The page number follows the response and is copied into results so a later
                // redraw from results starts at the same page.
                mPage = newItems.mPage;
                results.mPage = mPage;
                mFirstPageAdapter.appendItems(newItems.mMartShows);
                mFirstPageAdapter.notifyDataSetChanged();
                // Recomputed from the adapter size against the new total, for example 60 of 95
                // still allows more.
                mCanLoadMore = mFirstPageAdapter.getData().size() < newItems.mCount;
            }
            // The total count is updated even for an empty page.
            mTotalNum = newItems.mCount;
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreCompleted();
        }

        // Tells the list the load failed; mCanLoadMore is left unchanged.
        @Override
        public void onError(Exception e) {
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();
        }
    };

    /**
     * Runs on the main thread through EventBus; each successful ads event redraws only the slot of
     * its own ad type from the ads manager, and failed events are ignored.
     */
    public void onEventMainThread(AdsEvent event) {
        // Any event type not listed falls through to the notify below without changing a slot.
        if (event.success) {
            if (MineBexAdsManager.AdsType.MartShowCatAds == event.adsType) {
                setLoopAds();
            } else if (MineBexAdsManager.AdsType.MartShowCatIconShortcuts == event.adsType) {
                setShortcutsIcons();
            } else if (MineBexAdsManager.AdsType.MartShowCatFourShortcuts == event.adsType) {
                setFourShortcutsIcons();
            } else if (MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts == event.adsType) {
                setThreeShortcutPromotions();
            } else if (MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts == event.adsType) {
                setFourShortcutPromotions();
            } else if (MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts == event.adsType) {
                setFiveShortcutPromotions();
            } else if (MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts == event.adsType) {
                setSevenShortcutPromotions();
            } else if (MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts == event.adsType) {
                setSevenFourShortcutPromotions();
            } else if (MineBexAdsManager.AdsType.MartShowCatTwoSquares == event.adsType) {
                setTwoSquares();
            } else if (MineBexAdsManager.AdsType.MartShowCatHeaderTwoSquares == event.adsType) {
                setTwoSquaresInSix();
            } else if (MineBexAdsManager.AdsType.MartShowCatFourSquares == event.adsType) {
                setFourSquaresInSix();
            } else if (MineBexAdsManager.AdsType.MartShowCatHotactOneSquares == event.adsType) {
                // The in-list ad slots are passed to the adapter, which places them; the numbers 5
                // and 0 below are passed as they are.
                mFirstPageAdapter.setTopAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactOneSquares, mCat));
            } else if (MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares == event.adsType) {
                mFirstPageAdapter.setMiddleAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares, mCat));
            } else if (MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares == event.adsType) {
                mFirstPageAdapter.setBottomAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares, mCat));
            } else if (MineBexAdsManager.AdsType.martshowCatHotactBanners == event.adsType) {
                mFirstPageAdapter.setFloatingAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.martshowCatHotactBanners, mCat), 5);
            } else if (MineBexAdsManager.AdsType.MartShowCatInsertBanners == event.adsType) {
                mFirstPageAdapter.setInlineAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatInsertBanners, mCat), 0);
            }
            // One notify after any successful event so in-list slot changes show even when the
            // event was a header type.
            mFirstPageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Jumps the list to position 0, the first header, and tells the hosting screen to reset its
     * back-to-top control and show its top bar; before the view exists it does nothing.
     */
    public void goBackTop() {
        if (mListView != null) {
            mListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new ResetTopEvent());
            onShowTopBar();
        }
    }

    /**
     * The fragment does not own the top bar; it only posts events for the screen that does.
     */
    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }


    /**
     * Called by the pull-to-refresh list; shows the top bar the same way onShowTopBar does.
     */
    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    /**
     * 设置广告位的显示与隐藏
     */
    public void setAds() {
        // Redraws every header slot from the ads the ads manager holds now, each hiding itself if
        // its list is too short.
        setLoopAds();
        setShortcutsIcons();
        setFourShortcutsIcons();
        setThreeShortcutPromotions();
        setFourShortcutPromotions();
        setFiveShortcutPromotions();
        setSevenShortcutPromotions();
        setSevenFourShortcutPromotions();

        setTwoSquares();
        // Two-squares runs before four-squares so setFourSquaresInSix sees the current two-square
        // list when choosing who writes the title row.
        setTwoSquaresInSix();
        setFourSquaresInSix();
    }
}
