/*
 * Shows one category's paged sale list in a pull-to-refresh list. The list header stacks a
 * rotating banner and several ad blocks, each looked up by category mCat from MineBexAdsManager.
 * Loading waits until both onCreateView has run and the fragment has been made visible; whichever
 * comes second either redraws the kept response or calls onRefresh. onRefresh fetches page 1 and
 * fills every header block from the ads currently held, onMore appends the next page, and AdsEvent
 * messages from EventBus refill one block at a time as its ads arrive. Each header block is built
 * once by a create method while the view is made, then filled by its matching set method, which
 * hides the block when too few ads exist.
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
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.adapter.LoopAdsAdapter;
import com.valsaro.minebex.analyse.annotations.TrackPage;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.cache.CacheHelper;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.adapter.FirstPageAdapter;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.request.PagedRestRequest;
import com.valsaro.minebex.pintuan.utils.ScreenUtils;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ImageLoadUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Category deal list that loads lazily: the first request runs only once the view exists and the
 * fragment is visible. The list header holds a rotating banner and several ad blocks filled per
 * category mCat from MineBexAdsManager.
 */
@TrackPage
public class FirstPageFragmentForLazy extends BaseFragment
        implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener, TopBarListener {

    /**
     * Filled from the arguments on first creation or from the saved state after recreation.
     * mApiUrl is saved after preProcessUrl has run, so the restored value is already rewritten and
     * is not processed again.
     */
    private String mApiUrl, mCat, mTitle;
    /**
     * Last page number the server reported; onMore asks for mPage + 1, so after page 1 has been
     * drawn the next request is page 2.
     */
    protected int mPage = 1;
    /**
     * Page size sent with every refresh and load-more request.
     */
    protected int mPageSize = 30;
    /**
     * Overwritten from result.mCount on each successful refresh or load-more; the load-more
     * decision reads result.mCount directly rather than this field.
     */
    protected int mTotalNum;  //请求实例列表总条数
    @ViewInject
    protected AutoLoadMoreListView mListView;
    @ViewInject
    protected EmptyView mEmptyView;
    protected FirstPageAdapter mFirstPageAdapter;
    /**
     * mCanLoadMore is what the load-more helper returns from canLoadMore: it is false while a
     * refresh is pending and is recomputed as items shown < total count after each page. mAdsGot
     * turns true once setLoopAds finds banner ads, and insertHomeHeaderView resets it to false for
     * each new header.
     */
    protected boolean mCanLoadMore = true, mAdsGot;
    /**
     * -1 means no non-empty page has been drawn since start or since the last refresh error;
     * otherwise it holds the SystemClock.elapsedRealtime of the last drawn page. onComplete of the
     * refresh listener checks it.
     */
    protected long mLastRefreshTime = -1;
    @ViewInject
    private LoopAdsAdapter mLoopAdsAdapter;
    @ViewInject
    private AdViewPager mAdsViewPager;
    /**
     * Backing list handed to LoopAdsAdapter. setLoopAds clears and refills this same list in
     * place, so the adapter sees the new ads once notifyDataSetChanged is called.
     */
    private List<Ads> mAds = new ArrayList<>();
    @ViewInject
    private CirclePageIndicator mIndicator;
    @ViewInject
    private ImageView mIvMaskBanner;
    /**
     * Set by onPause and cleared by onResume; while true the rotation runnable does not change the
     * page but still schedules its next run.
     */
    private boolean isPause = false;

    private TextView mTvAdsTitle, mTvAdsSubtitle;
    @ViewInject
    private List<TextView> mTvShortcutLabels;
    @ViewInject
    private List<ImageView> mShortcutImages;
    @ViewInject
    private RelativeLayout mThreeAdsRightTop, mThreeAdsRightBottom;
    @ViewInject
    private RelativeLayout mSevenAdsRightTop, mSevenAdsRightBottom;
    @ViewInject
    private LinearLayout mLlShortcutIcon, mLlThreeRightAds, mLlHeaderThreeShortcutPromotion, mLlHeaderTwoSquare, mLlTwoSquare, mLlFourAds;
    @ViewInject
    private LinearLayout mLlSevenRightAds, mLlHeaderSevenShortcutPromotion;
    @ViewInject
    private RelativeLayout mRvThreeAdsLeft, mRvSevenAdsLeft;
    @ViewInject
    protected AutoLoadMoreListView.LoadMoreListView mRefreshableView;

    @ViewInject
    private RelativeLayout mFourAdsRightTop, mFourAdsRightBottomLeft, mFourAdsRightBottomRight;
    @ViewInject
    private LinearLayout mLlFourShortcutIcon, mLlFourRightAds, mLlTwoAdsInSix, mLlFourAdsInSix, mLlHeaderFourShortcutPromotion, mLlHeaderSixSquare;
    @ViewInject
    private RelativeLayout mRvFourAdsLeft;

    @ViewInject
    private List<ImageView> mFourShortcutImages;
    @ViewInject
    private LinearLayout mLlHeaderFiveShortcutPromotion, mLlFiveRightAds;
    @ViewInject
    private RelativeLayout mFiveAdsRightTopLeft;
    @ViewInject
    private RelativeLayout mFiveAdsRightTopRight;
    @ViewInject
    private RelativeLayout mFiveAdsRightBottomLeft;
    @ViewInject
    private RelativeLayout mFiveAdsRightBottomRight;
    @ViewInject
    private RelativeLayout mRvFiveAdsLeft;
    @ViewInject
    private RelativeLayout mLlHeaderAds;

    /**
     * Screen width in pixels, read in onCreateView before initViews, because every create method
     * scales its block against it.
     */
    private int mScreenWidth;
    /**
     * TV_IDS and IV_IDS pair by index: entry i of each is the label and image of the same button
     * in the five-icon row.
     */
    private int[] TV_IDS = new int[]{R.id.tv_home_btn1, R.id.tv_home_btn2, R.id.tv_home_btn3, R.id.tv_home_btn4, R.id.tv_home_btn5};
    private int[] IV_IDS = new int[]{R.id.iv_home_btn1, R.id.iv_home_btn2, R.id.iv_home_btn3, R.id.iv_home_btn4, R.id.iv_home_btn5};
    /**
     * Image ids for the four-icon row, in the order ads are assigned to them.
     */
    private int[] FOUR_IV_IDS = new int[]{R.id.iv_shortcut_btn1, R.id.iv_shortcut_btn2, R.id.iv_shortcut_btn3, R.id.iv_shortcut_btn4};

    /**
     * Together with mIsVisibleToUser this gates the first load: the load runs only when both are
     * true, checked from whichever of onCreateView and setUserVisibleHint runs later.
     */
    private boolean mIsOnCreateViewInvoke = false;
    private boolean mIsVisibleToUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_layout_martshow_display, container, false);
        mScreenWidth = ScreenUtils.getScreenWidth(mApp);
        // After recreation the values come from onSaveInstanceState; on first creation they come
        // from the arguments and only then is the URL rewritten.
        if (savedInstanceState != null) {
            mApiUrl = savedInstanceState.getString("api_url");
            mCat = savedInstanceState.getString("cat");
            mTitle = savedInstanceState.getString("title");
        } else {
            mApiUrl = getArguments().getString("api_url");
            mApiUrl = preProcessUrl(mApiUrl);
            mCat = getArguments().getString("cat");
            mTitle = getArguments().getString("title");
        }
        // initViews must run after mScreenWidth and mCat are set, since the header blocks are
        // sized from the width and insertHomeHeaderView reads mCat.
        initViews();
        mIsOnCreateViewInvoke = true;
        // Visibility already arrived before the view existed: redraw the kept response if one is
        // held, otherwise fetch page 1.
        if (mIsVisibleToUser) {
            if (results != null) {
                inflateHomePage(results);
            } else {
                onRefresh();
            }
        }
        // The same fragment can create its view several times, so the check keeps it from being
        // registered with EventBus a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mFragmentView;
    }

    /**
     * Latches visibility: once mIsVisibleToUser is true it is never set back, so only the first
     * visible hint can start a load from here. The load runs now only if the view already exists;
     * otherwise onCreateView starts it. For example, hint true before onCreateView only sets the
     * flag, and onCreateView then calls onRefresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mIsVisibleToUser) {
            mIsVisibleToUser = isVisibleToUser;
            if (mIsOnCreateViewInvoke && isVisibleToUser) {
                if (results != null) {
                    inflateHomePage(results);
                } else {
                    onRefresh();
                }
            }
        }
    }

    /**
     * Stores the three values onCreateView reads back, under the same keys it reads them with.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("api_url", mApiUrl);
        outState.putString("cat", mCat);
        outState.putString("title", mTitle);
    }

    /**
     * Lets the banner resume automatic page changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    /**
     * Stops the banner from changing page while the fragment is not resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Resets the per-view state so that a later view is refetched and built again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the kept response makes the next onCreateView call onRefresh instead of
        // redrawing old data.
        results = null;
        // Removes the pending rotation step so it does not run against the pager of the destroyed
        // view.
        mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
        // Stops setUserVisibleHint from loading into views that no longer exist until onCreateView
        // runs again.
        mIsOnCreateViewInvoke = false;
    }

    /**
     * 预处理api_url，补全搜索页的页码并替换性别年龄占位符
     */
    private String preProcessUrl(String url) {
        // Search URLs are made to name page 1: for example "x/martshow/search/abc.html" becomes
        // "x/martshow/search/abc-1.html". String.replace changes every ".html" in the URL, not
        // only the last one.
        if (url.contains("martshow/search")) {
            if (!url.endsWith("-1.html")) {
                url = url.replace(".html", "-1.html");
            }
        }
        // With a logged-in user every "gender_age" in the URL is replaced by the user's
        // mGenderAgeKey; without one the placeholder stays in the URL.
        if (AccountManager.getUser() != null) {
            return url.replace("gender_age", String.valueOf(AccountManager.getUser().mGenderAgeKey));
        }
        return url;
    }

    /**
     * Supplies one exposure listener bound to mListView, tagged with the e_name parameter, so the
     * list's shown rows can be reported. It reads mListView, so it relies on initViews having run.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();

        ListViewPageListener exposureHelper = new ListViewPageListener(mListView);
        listeners.add(exposureHelper);
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("e_name", "今日特卖_专场列表_曝光");
        exposureHelper.setExtraParams(extraParams);
        return listeners;
    }

    /**
     * Wires the list: empty view, load-more helper, pull-to-refresh, top-bar and touch callbacks,
     * the header blocks, the back-to-top scroll tracking and finally the adapter.
     */
    public void initViews() {
        mListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view shows while the adapter has no rows; it starts in the fetching state set
        // below.
        mListView.getRefreshableView().setEmptyView(mEmptyView);
        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        // The list asks canLoadMore before calling onLoadMore, so mCanLoadMore decides whether a
        // scroll to the bottom calls onMore.
        mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                onMore();
            }
        });
        mEmptyView.resetAsFetching();
        // A pull gesture runs the same onRefresh as the first load, which cancels any unfinished
        // request first.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                FirstPageFragmentForLazy.this.onRefresh();
            }
        });
        mListView.setmOnShowTopListener(this);
        mRefreshableView.setOnExtraTouchListener(this);
        // Headers are added before setAdapter; older ListView versions reject addHeaderView once
        // an adapter is set.
        insertHomeHeaderView(mRefreshableView);
        setBackToTop();
        // The adapter is created once per fragment instance and kept across view recreation, then
        // attached to each new list.
        if (mFirstPageAdapter == null) {
            mFirstPageAdapter = new FirstPageAdapter(this, null, 8);
        }
        mRefreshableView.setAdapter(mFirstPageAdapter);
        mFirstPageAdapter.notifyDataSetChanged();
    }

    /**
     * Posts back-to-top show or hide events as the list scrolls in either direction; any listener
     * of those events decides what to display.
     */
    public void setBackToTop() {
        MotionTrackListView.ScrollDirectionCallback mTrackListener = new MotionTrackListView.ScrollDirectionCallback() {

            @Override
            public void onScrollUp() {
                // The button shows once the first visible row is past position 5: first visible 6
                // posts ShowBackTopEvent, 5 or less posts HideBackTopEvent. Header views count as
                // rows here.
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }

            }

            @Override
            public void onScrollDown() {
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }

        };
        MotionTrackListView.DirectionScrollListener scrollListener = new MotionTrackListView.DirectionScrollListener(mTrackListener);
        mListView.setOnScrollListener(scrollListener);
    }

    /**
     * Adds each header block in the order the blocks appear on screen; each create method also
     * keeps the views its set method fills later.
     */
    protected void insertHomeHeaderView(ListView listView) {
        // The banner created next has no ads yet, so the flag that onComplete reads starts false
        // again.
        mAdsGot = false;
        listView.addHeaderView(createLoopAdsView());
        listView.addHeaderView(createShortcutIcons());
        listView.addHeaderView(createMartShowFourShortcut());
        if ("woman_dress--".equals(mCat) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        }
        listView.addHeaderView(createThreeShortcutPromotion());
        listView.addHeaderView(createFourShortcutPromotion());
        listView.addHeaderView(createFiveShortcutPromotion());
        listView.addHeaderView(createSevenShortcutPromotion());
        listView.addHeaderView(createTwoSquares());
        listView.addHeaderView(createSixSquares());
    }

    /**
     * 创建头部循环广告View。
     */
    private View createLoopAdsView() {
        // Builds the banner pager, its dot indicator and the mask image, and connects the pager to
        // the shared mAds list.
        View header = View.inflate(getActivity(), R.layout.header_loop_ads, null);
        mAdsViewPager = (AdViewPager) header.findViewById(R.id.user_guide_viewpager);
        // Default height before any ad size is known: with a 1080 px screen it is 300 * 1080 / 750
        // = 432 px.
        int height = 300 * mScreenWidth / 750;//按照视觉稿比例计算轮播图的高度
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mAdsViewPager.setLayoutParams(lp);
        mIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
        mIvMaskBanner = (ImageView) header.findViewById(R.id.iv_mask_banner);
        mLoopAdsAdapter = new LoopAdsAdapter(getActivity(), mAds);
        mAdsViewPager.setAdapter(mLoopAdsAdapter);
        mIndicator.setViewPager(mAdsViewPager);
        mIndicator.setRadius(ScreenUtils.dp2px(getActivity(), 3.5f));
        mIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        mIndicator.setPageColor(getResources().getColor(R.color.group_buying_bg));
        mIndicator.setStrokeColor(getResources().getColor(R.color.group_buying_bg));
        mIndicator.setStrokeWidth(0);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Any page change, manual or automatic, resets the timer, so the next automatic change
            // comes 5000 ms after the last change.
            @Override
            public void onPageSelected(int position) {
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return header;
    }

    /**
     * Reads the banner ads for mCat. With none it hides the pager, dots and mask; otherwise it
     * refills mAds, resizes the pager from the first ad and starts rotation.
     */
    private void setLoopAds() {
        List<Ads> ads = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatAds, mCat);
        // An empty list is treated the same as null: the whole banner area is hidden and mAdsGot
        // stays unchanged.
        if (ads == null || ads.isEmpty()) {
            mAdsViewPager.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mIvMaskBanner.setVisibility(View.GONE);
        } else {
            mAdsGot = true;
            mAds.clear();
            mAds.addAll(ads);
            mIndicator.setCircleCount(ads.size());
            mAdsViewPager.setVisibility(View.VISIBLE);
            // The pager height follows the first ad's aspect ratio when both sizes are non-zero:
            // an ad of 750 x 300 on a 1080 px screen gives 300 * 1080 / 750 = 432 px. Otherwise
            // the height set at creation stays.
            if (ads.get(0).height != 0 && ads.get(0).width != 0) {
                int height = ads.get(0).height;
                height = height * ScreenUtils.getScreenWidth(mApp) / ads.get(0).width;
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        height);
                mAdsViewPager.setLayoutParams(lp);

            }
            // With the mask shown the dots sit flush with the bottom edge; without it they get a 6
            // dp bottom padding. Both cases centre the dots at the bottom with the same left, top
            // and right padding.
            if (ads.get(0).mShowMaskBanner) {
                mIvMaskBanner.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                mIndicator.setLayoutParams(lp);
                mIndicator.setPadding(ScreenUtils.dp2px(getActivity(), 18), ScreenUtils.dp2px(getActivity(), 10), ScreenUtils.dp2px(getActivity(), 15), 0);
            } else {
                mIvMaskBanner.setVisibility(View.GONE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
                mIndicator.setLayoutParams(lp);
                mIndicator.setPadding(ScreenUtils.dp2px(getActivity(), 18), ScreenUtils.dp2px(getActivity(), 10), ScreenUtils.dp2px(getActivity(), 15), ScreenUtils.dp2px(getActivity(), 6));
            }
            // A single ad needs no page dots.
            if (ads.size() == 1) {
                mIndicator.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.VISIBLE);
            }
            mLoopAdsAdapter.notifyDataSetChanged();
            // Starts automatic rotation. A second post is tolerated because each run removes all
            // pending copies before posting one again.
            mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
        }
    }

    /**
     * 广告轮播机制
     */
    private Handler mAdsChangeHandler = new Handler();
    /**
     * Each run moves the pager one page forward unless the fragment is paused, then schedules
     * itself 5000 ms later, so rotation continues until onDestroyView removes it.
     */
    private Runnable mAdsChangeRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isPause) {
                int pageIndex = mAdsViewPager.getCurrentItem() + 1;
                mAdsViewPager.setCurrentItem(pageIndex);
            }
            try {
                // removeCallbacks before postDelayed leaves exactly one pending run, even if
                // setLoopAds or onPageSelected had posted another copy.
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 创建头部Icon快捷按钮
     */
    private View createShortcutIcons() {
        // Inflates the five-icon row and collects its labels and images in TV_IDS/IV_IDS order for
        // setShortcutsIcons.
        View header = View.inflate(getActivity(), R.layout.martshow_header_shortcut_icons, null);
        mLlShortcutIcon = (LinearLayout) header.findViewById(R.id.ll_shortcut_icon);
        mTvShortcutLabels = new ArrayList<>(5);
        mShortcutImages = new ArrayList<>(5);
        for (int i = 0; i < TV_IDS.length; i++) {
            mTvShortcutLabels.add((TextView) header.findViewById(TV_IDS[i]));
            mShortcutImages.add((ImageView) header.findViewById(IV_IDS[i]));
        }
        return header;
    }

    /**
     * 设置头部Icon快捷按钮
     */
    private void setShortcutsIcons() {
        // The row is shown only with at least 5 icon ads for mCat; with 4 or fewer it is hidden
        // and its old contents stay untouched.
        List<Ads> iconShortcuts = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatIconShortcuts, mCat);
        if (iconShortcuts == null || iconShortcuts.size() < 5) {
            mLlShortcutIcon.setVisibility(View.GONE);
        } else {
            mLlShortcutIcon.setVisibility(View.VISIBLE);
            // Bounded by both lists, so a sixth ad or beyond is ignored because only five label
            // slots exist.
            for (int index = 0; index < iconShortcuts.size() && index < mTvShortcutLabels.size(); index++) {
                Ads ads = iconShortcuts.get(index);
                mTvShortcutLabels.get(index).setText(ads.title);
                // Icon images load only when ImageLoadUtils.shouldLoadImage allows it; the label
                // text is set regardless.
                if (ImageLoadUtils.shouldLoadImage(mApp)) {
                    ImageLoader.with(this).load(ads.img).into(mShortcutImages.get(index));
                }
                // The click target is the image's parent panel. Its plain tag holds the Ads that
                // mOnCatAdsClickListener reads; the ad type id is stored under the panel's own id
                // as key.
                View imagePanel = (View) (mShortcutImages.get(index).getParent());
                imagePanel.setTag(ads);
                imagePanel.setTag(imagePanel.getId(), String.valueOf(MineBexAdsManager.AdsType.MartShowCatIconShortcuts.getId()));
                imagePanel.setOnClickListener(mOnCatAdsClickListener);
            }
        }
    }

    /**
     * 创建头部Four Icon快捷按钮
     */
    private View createMartShowFourShortcut() {
        // Inflates the four-icon row and collects its images in FOUR_IV_IDS order.
        View header = View.inflate(getActivity(), R.layout.martshow_header_four_shortcut_icons, null);
        mLlFourShortcutIcon = (LinearLayout) header.findViewById(R.id.ll_four_shortcut_icon);
        mFourShortcutImages = new ArrayList<>(4);
        for (int i = 0; i < FOUR_IV_IDS.length; i++) {
            mFourShortcutImages.add((ImageView) header.findViewById(FOUR_IV_IDS[i]));
        }
        return header;
    }

    /**
     * 设置头部Four Icon快捷按钮
     */
    private void setFourShortcutsIcons() {
        // Needs at least 4 ads of this type; otherwise the row is hidden. Ads past the fourth are
        // ignored by the loop bound.
        List<Ads> iconShortcuts = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatFourShortcuts, mCat);
        if (iconShortcuts == null || iconShortcuts.size() < 4) {
            mLlFourShortcutIcon.setVisibility(View.GONE);
        } else {
            mLlFourShortcutIcon.setVisibility(View.VISIBLE);
            for (int index = 0; index < iconShortcuts.size() && index < mFourShortcutImages.size(); index++) {
                Ads ads = iconShortcuts.get(index);
                if (ImageLoadUtils.shouldLoadImage(mApp)) {
                    ImageLoader.with(this).load(ads.img).into(mFourShortcutImages.get(index));
                }
                View imagePanel = (View) (mFourShortcutImages.get(index).getParent());
                imagePanel.setTag(ads);
                imagePanel.setTag(imagePanel.getId(), String.valueOf(MineBexAdsManager.AdsType.MartShowCatFourShortcuts.getId()));
                imagePanel.setOnClickListener(mOnCatAdsClickListener);
            }
        }
    }

    /**
     * 创建头部三连（大一小二）利益推广按钮
     */
    private View createThreeShortcutPromotion() {
        // Sizes the one-large, two-small block from the screen width: on a 1080 px screen the left
        // column is 318 * 1080 / 750 = 457 px, the right 619 px and the block 578 px tall, integer
        // division truncating each.
        View header = View.inflate(getActivity(), R.layout.martshow_header_firstpage_three_promotion, null);
        mLlHeaderThreeShortcutPromotion = (LinearLayout) header.findViewById(R.id.ll_header_three_shortcut_promotion);
        mRvThreeAdsLeft = (RelativeLayout) header.findViewById(R.id.Rv_three_ads_left);
        mLlThreeRightAds = (LinearLayout) header.findViewById(R.id.ll_three_right_ads);
        int leftWidth = 318 * mScreenWidth / 750;//按照视觉稿比例计算左侧宽度
        int rightWidth = 430 * mScreenWidth / 750;//按照视觉稿比例计算右侧宽度
        int height = 402 * mScreenWidth / 750;//按照视觉稿比例计算高度
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mRvThreeAdsLeft.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLlThreeRightAds.setLayoutParams(rightParams);
        mThreeAdsRightTop = (RelativeLayout) header.findViewById(R.id.rv_three_ads_right_top);
        mThreeAdsRightBottom = (RelativeLayout) header.findViewById(R.id.rv_three_ads_right_bottom);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        // The 8 dp top margin separates this block from the one above; the same margin is used by
        // the four, five and seven blocks.
        lp.setMargins(0, ScreenUtils.dp2px(mApp, 8), 0, 0);
        mLlHeaderThreeShortcutPromotion.setLayoutParams(lp);
        return header;
    }

    /**
     * 设置头部Three Icon 利益推广按钮
     */
    protected void setThreeShortcutPromotions() {
        // Needs at least 3 ads; the first goes to the large left cell and the next two to the
        // right top and bottom cells. Extra ads are ignored.
        List<Ads> iconShortcuts = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts, mCat);
        String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts.getId());
        if (iconShortcuts == null || iconShortcuts.size() < 3) {
            mLlHeaderThreeShortcutPromotion.setVisibility(View.GONE);
        } else {
            mLlHeaderThreeShortcutPromotion.setVisibility(View.VISIBLE);
            //大
            Ads ads0 = iconShortcuts.get(0);
            ImageView iv0 = (ImageView) mRvThreeAdsLeft.findViewById(R.id.iv_three_left_ads);
            ImageLoader.with(this).load(ads0.img).into(iv0);
            mRvThreeAdsLeft.setTag(ads0);
            mRvThreeAdsLeft.setTag(mRvThreeAdsLeft.getId(), adsTypeId);
            mRvThreeAdsLeft.setOnClickListener(mOnCatAdsClickListener);
            //右上
            Ads ads1 = iconShortcuts.get(1);
            ImageView iv1 = (ImageView) mThreeAdsRightTop.findViewById(R.id.iv_three_right_top_ads);
            ImageLoader.with(this).load(ads1.img).into(iv1);
            mThreeAdsRightTop.setTag(ads1);
            mThreeAdsRightTop.setTag(mThreeAdsRightTop.getId(), adsTypeId);
            mThreeAdsRightTop.setOnClickListener(mOnCatAdsClickListener);
            //右下
            Ads ads2 = iconShortcuts.get(2);
            ImageView iv2 = (ImageView) mThreeAdsRightBottom.findViewById(R.id.iv_three_right_bottom_ads);
            ImageLoader.with(this).load(ads2.img).into(iv2);
            mThreeAdsRightBottom.setTag(ads2);
            mThreeAdsRightBottom.setTag(mThreeAdsRightBottom.getId(), adsTypeId);
            mThreeAdsRightBottom.setOnClickListener(mOnCatAdsClickListener);
        }
    }

    /**
     * 创建头部四连利益推广按钮
     */
    private View createFourShortcutPromotion() {
        // Same proportions as the three-cell block: left 318/750, right 430/750 and height 402/750
        // of the screen width, with the right side holding three cells.
        View header = View.inflate(getActivity(), R.layout.martshow_header_firstpage_four_promotion, null);
        mLlHeaderFourShortcutPromotion = (LinearLayout) header.findViewById(R.id.ll_header_four_shortcut_promotion);
        mRvFourAdsLeft = (RelativeLayout) header.findViewById(R.id.Rv_four_ads_left);
        mLlFourRightAds = (LinearLayout) header.findViewById(R.id.ll_four_right_ads);
        int leftWidth = 318 * mScreenWidth / 750;//按照视觉稿比例计算左侧宽度
        int rightWidth = 430 * mScreenWidth / 750;//按照视觉稿比例计算右侧宽度
        int height = 402 * mScreenWidth / 750;//按照视觉稿比例计算高度
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mRvFourAdsLeft.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLlFourRightAds.setLayoutParams(rightParams);
        mFourAdsRightTop = (RelativeLayout) header.findViewById(R.id.rv_four_ads_right_top);
        mFourAdsRightBottomLeft = (RelativeLayout) header.findViewById(R.id.rv_four_ads_right_bottom_left);
        mFourAdsRightBottomRight = (RelativeLayout) header.findViewById(R.id.rv_four_right_bottom_right);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.setMargins(0, ScreenUtils.dp2px(mApp, 8), 0, 0);
        mLlHeaderFourShortcutPromotion.setLayoutParams(lp);
        return header;
    }

    /**
     * 设置头部四连 利益推广按钮
     */
    protected void setFourShortcutPromotions() {
        // Needs at least 4 ads: the first fills the large left cell and the others fill right top,
        // right bottom left and right bottom right in that order.
        List<Ads> iconShortcuts = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts, mCat);
        String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts.getId());
        if (iconShortcuts == null || iconShortcuts.size() < 4) {
            mLlHeaderFourShortcutPromotion.setVisibility(View.GONE);
        } else {
            mLlHeaderFourShortcutPromotion.setVisibility(View.VISIBLE);
            //大
            Ads ads0 = iconShortcuts.get(0);
            ImageView iv0 = (ImageView) mRvFourAdsLeft.findViewById(R.id.iv_four_left_ads);
            ImageLoader.with(this).load(ads0.img).into(iv0);
            mRvFourAdsLeft.setTag(ads0);
            mRvFourAdsLeft.setTag(mRvFourAdsLeft.getId(), adsTypeId);
            mRvFourAdsLeft.setOnClickListener(mOnCatAdsClickListener);
            //右上
            Ads ads1 = iconShortcuts.get(1);
            ImageView iv1 = (ImageView) mFourAdsRightTop.findViewById(R.id.iv_four_right_top_ads);
            ImageLoader.with(this).load(ads1.img).into(iv1);
            mFourAdsRightTop.setTag(ads1);
            mFourAdsRightTop.setTag(mFourAdsRightTop.getId(), adsTypeId);
            mFourAdsRightTop.setOnClickListener(mOnCatAdsClickListener);
            //右下左
            Ads ads2 = iconShortcuts.get(2);
            ImageView iv2 = (ImageView) mFourAdsRightBottomLeft.findViewById(R.id.iv_four_right_bottom_left);
            ImageLoader.with(this).load(ads2.img).into(iv2);
            mFourAdsRightBottomLeft.setTag(ads2);
            mFourAdsRightBottomLeft.setTag(mFourAdsRightBottomLeft.getId(), adsTypeId);
            mFourAdsRightBottomLeft.setOnClickListener(mOnCatAdsClickListener);
            //右下右
            Ads ads3 = iconShortcuts.get(3);
            ImageView iv3 = (ImageView) mFourAdsRightBottomRight.findViewById(R.id.iv_four_right_bottom_right);
            ImageLoader.with(this).load(ads3.img).into(iv3);
            mFourAdsRightBottomRight.setTag(ads3);
            mFourAdsRightBottomRight.setTag(mFourAdsRightBottomLeft.getId(), adsTypeId);
            mFourAdsRightBottomRight.setOnClickListener(mOnCatAdsClickListener);
        }
    }

    /**
     * 创建头部 大一小四利益推广按钮
     */
    private View createFiveShortcutPromotion() {
        // Five-cell block with the same 318/430/402 proportions; its right side holds four cells
        // in two rows.
        View header = View.inflate(getActivity(), R.layout.martshow_header_firstpage_five_promotion, null);
        mLlHeaderFiveShortcutPromotion = (LinearLayout) header.findViewById(R.id.ll_header_five_shortcut_promotion);
        mRvFiveAdsLeft = (RelativeLayout) header.findViewById(R.id.Rv_five_ads_left);
        mLlFiveRightAds = (LinearLayout) header.findViewById(R.id.ll_five_right_ads);
        int leftWidth = 318 * mScreenWidth / 750;//按照视觉稿比例计算左侧宽度
        int rightWidth = 430 * mScreenWidth / 750;//按照视觉稿比例计算右侧宽度
        int height = 402 * mScreenWidth / 750;//按照视觉稿比例计算高度
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mRvFiveAdsLeft.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLlFiveRightAds.setLayoutParams(rightParams);
        mFiveAdsRightTopLeft = (RelativeLayout) header.findViewById(R.id.rv_five_ads_right_top_left);
        mFiveAdsRightTopRight = (RelativeLayout) header.findViewById(R.id.rv_five_right_top_right);
        mFiveAdsRightBottomLeft = (RelativeLayout) header.findViewById(R.id.rv_five_ads_right_bottom_left);
        mFiveAdsRightBottomRight = (RelativeLayout) header.findViewById(R.id.rv_five_right_bottom_right);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.setMargins(0, ScreenUtils.dp2px(mApp, 8), 0, 0);
        mLlHeaderFiveShortcutPromotion.setLayoutParams(lp);
        return header;
    }

    /**
     * 设置头部 大一小四利益推广按钮
     */
    protected void setFiveShortcutPromotions() {
        // Needs at least 5 ads: the first fills the large left cell, the next four fill the right
        // cells row by row from top left.
        List<Ads> iconShortcuts = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts, mCat);
        String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts.getId());
        if (iconShortcuts == null || iconShortcuts.size() < 5) {
            mLlHeaderFiveShortcutPromotion.setVisibility(View.GONE);
        } else {
            mLlHeaderFiveShortcutPromotion.setVisibility(View.VISIBLE);
            //大
            Ads ads0 = iconShortcuts.get(0);
            ImageView iv0 = (ImageView) mRvFiveAdsLeft.findViewById(R.id.iv_five_left_ads);
            ImageLoader.with(this).load(ads0.img).into(iv0);
            mRvFiveAdsLeft.setTag(ads0);
            mRvFiveAdsLeft.setTag(mRvFiveAdsLeft.getId(), adsTypeId);
            mRvFiveAdsLeft.setOnClickListener(mOnCatAdsClickListener);
            //右上左
            Ads ads1 = iconShortcuts.get(1);
            ImageView iv1 = (ImageView) mFiveAdsRightTopLeft.findViewById(R.id.iv_five_right_top_left);
            ImageLoader.with(this).load(ads1.img).into(iv1);
            mFiveAdsRightTopLeft.setTag(ads1);
            mFiveAdsRightTopLeft.setTag(mFiveAdsRightTopLeft.getId(), adsTypeId);
            mFiveAdsRightTopLeft.setOnClickListener(mOnCatAdsClickListener);
            //右上右
            Ads ads2 = iconShortcuts.get(2);
            ImageView iv2 = (ImageView) mFiveAdsRightTopRight.findViewById(R.id.iv_five_right_top_right);
            ImageLoader.with(this).load(ads2.img).into(iv2);
            mFiveAdsRightTopRight.setTag(ads2);
            mFiveAdsRightTopRight.setTag(mFiveAdsRightTopRight.getId(), adsTypeId);
            mFiveAdsRightTopRight.setOnClickListener(mOnCatAdsClickListener);
            //右下左
            Ads ads3 = iconShortcuts.get(3);
            ImageView iv3 = (ImageView) mFiveAdsRightBottomLeft.findViewById(R.id.iv_five_right_bottom_left);
            ImageLoader.with(this).load(ads3.img).into(iv3);
            mFiveAdsRightBottomLeft.setTag(ads3);
            mFiveAdsRightBottomLeft.setTag(mFiveAdsRightBottomLeft.getId(), adsTypeId);
            mFiveAdsRightBottomLeft.setOnClickListener(mOnCatAdsClickListener);
            // 右下右
            Ads ads4 = iconShortcuts.get(4);
            ImageView iv4 = (ImageView) mFiveAdsRightBottomRight.findViewById(R.id.iv_five_right_bottom_right);
            ImageLoader.with(this).load(ads4.img).into(iv4);
            mFiveAdsRightBottomRight.setTag(ads4);
            mFiveAdsRightBottomRight.setTag(mFiveAdsRightBottomRight.getId(), adsTypeId);
            mFiveAdsRightBottomRight.setOnClickListener(mOnCatAdsClickListener);
        }
    }

    /**
     * 创建头部七连（大三小四）利益推广按钮
     */
    private View createSevenShortcutPromotion() {
        // Seven-cell block whose two columns are equal: on a 1080 px screen each is 374 * 1080 /
        // 750 = 538 px wide and the upper part is 578 px tall. Its ll_four_ads container holds the
        // rows filled by setSevenFourShortcutPromotions.
        View header = View.inflate(getActivity(), R.layout.martshow_header_firstpage_seven_promotion, null);
        mLlHeaderSevenShortcutPromotion = (LinearLayout) header.findViewById(R.id.ll_header_seven_shortcut_promotion);
        mRvSevenAdsLeft = (RelativeLayout) header.findViewById(R.id.Rv_seven_ads_left);
        mLlSevenRightAds = (LinearLayout) header.findViewById(R.id.ll_seven_right_ads);
        mLlFourAds = (LinearLayout) header.findViewById(R.id.ll_four_ads);
        int leftWidth = 374 * mScreenWidth / 750;//按照视觉稿比例计算左侧宽度
        int rightWidth = 374 * mScreenWidth / 750;//按照视觉稿比例计算右侧宽度
        int height = 402 * mScreenWidth / 750;//按照视觉稿比例计算高度
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mRvSevenAdsLeft.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLlSevenRightAds.setLayoutParams(rightParams);
        mSevenAdsRightTop = (RelativeLayout) header.findViewById(R.id.rv_seven_ads_right_top);
        mSevenAdsRightBottom = (RelativeLayout) header.findViewById(R.id.rv_seven_ads_right_bottom);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.setMargins(0, ScreenUtils.dp2px(mApp, 8), 0, 0);
        mLlHeaderSevenShortcutPromotion.setLayoutParams(lp);
        return header;
    }

    /**
     * 设置头部七连（大三小四）利益推广按钮
     */
    protected void setSevenShortcutPromotions() {
        // Fills only the upper three cells of the seven block and needs at least 3 ads of its own
        // type; the lower rows come from a separate ad type.
        List<Ads> iconShortcuts = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts, mCat);
        String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts.getId());
        if (iconShortcuts == null || iconShortcuts.size() < 3) {
            mLlHeaderSevenShortcutPromotion.setVisibility(View.GONE);
        } else {
            mLlHeaderSevenShortcutPromotion.setVisibility(View.VISIBLE);
            //大
            Ads ads0 = iconShortcuts.get(0);
            ImageView iv0 = (ImageView) mRvSevenAdsLeft.findViewById(R.id.iv_seven_left_ads);
            ImageLoader.with(this).load(ads0.img).into(iv0);
            mRvSevenAdsLeft.setTag(ads0);
            mRvSevenAdsLeft.setTag(mRvSevenAdsLeft.getId(), adsTypeId);
            mRvSevenAdsLeft.setOnClickListener(mOnCatAdsClickListener);
            //右上
            Ads ads1 = iconShortcuts.get(1);
            ImageView iv1 = (ImageView) mSevenAdsRightTop.findViewById(R.id.iv_seven_right_top_ads);
            ImageLoader.with(this).load(ads1.img).into(iv1);
            mSevenAdsRightTop.setTag(ads1);
            mSevenAdsRightTop.setTag(mSevenAdsRightTop.getId(), adsTypeId);
            mSevenAdsRightTop.setOnClickListener(mOnCatAdsClickListener);
            //右下
            Ads ads2 = iconShortcuts.get(2);
            ImageView iv2 = (ImageView) mSevenAdsRightBottom.findViewById(R.id.iv_seven_right_bottom_ads);
            ImageLoader.with(this).load(ads2.img).into(iv2);
            mSevenAdsRightBottom.setTag(ads2);
            mSevenAdsRightBottom.setTag(mSevenAdsRightBottom.getId(), adsTypeId);
            mSevenAdsRightBottom.setOnClickListener(mOnCatAdsClickListener);
        }
    }

    /**
     * 设置头部七连（大三小四）利益推广按钮
     */
    public void setSevenFourShortcutPromotions() {
        // Fills the lower part of the seven block with rows of two from a second ad type, needing
        // at least 2 ads; with fewer the lower part is hidden while the upper three cells are left
        // as they are.
        List<Ads> iconShortcuts = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts, mCat);
        String adsTypeId = String.valueOf(MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts.getId());
        if (iconShortcuts == null || iconShortcuts.size() < 2) {
            mLlFourAds.setVisibility(View.GONE);
        } else {
            mLlFourAds.setVisibility(View.VISIBLE);
            // Old rows are removed first, so a repeated AdsEvent rebuilds the rows instead of
            // adding a second set.
            mLlFourAds.removeAllViews();
            int row = 2;
            multipleHeadermFactory(mLlFourAds, iconShortcuts, row);
        }
    }


    //头部多排广告位比例工厂
    private void multipleHeadermFactory(ViewGroup parentLayout, final List<Ads> lst, int row) {
        // Builds one horizontal row per group of row ads, sized from the first ad of each group.
        // With row 2 and five ads, rows hold ads 0-1 and 2-3, and the fifth ad is dropped because
        // its row would be incomplete.
        int count = lst.size();
        for (int index = 0; index < count; index += row) {
            Ads mAds = lst.get(index);
            int height = 200;
            // The height scales the first ad's aspect ratio to its share of the screen: an ad of
            // 300 x 200 with row 2 on a 1080 px screen gives 200 * 1080 / 600 = 360 px. A row
            // value other than 2 or 3 uses the full screen width.
            if (mAds.height != 0 && mAds.width != 0) {
                switch (row) {
                    case 2:
                        height = mAds.height * mScreenWidth / (mAds.width * 2);
                        break;
                    case 3:
                        height = mAds.height * mScreenWidth / (mAds.width * 3);
                        break;
                    default:
                        height = mAds.height * mScreenWidth / mAds.width;
                        break;
                }
            } else {
                //按照视觉稿比例计算广告位的高度
                switch (row) {
                    case 2:
                        height = 200 * mScreenWidth / 748;
                        break;
                    case 3:
                        height = 200 * mScreenWidth / 747;
                        break;
                }
            }
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for (int subIndex = 0; subIndex < row; subIndex++) {
                if (index + subIndex < count) {
                    final Ads ads = lst.get(index + subIndex);
                    ImageView iv = new ImageView(getActivity());
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Zero width with weight 1 splits the row equally among its cells whatever the
                    // ad sizes are.
                    LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(0, height);
                    baseParams.weight = 1.0f;
                    // Every cell gets a 1 dp bottom gap; cells after the first also get a 1 dp
                    // left gap so neighbours are separated.
                    if (subIndex == 0) {
                        baseParams.setMargins(0, 0, 0, ScreenUtils.dp2px(mApp, 1));
                    } else {
                        baseParams.setMargins(ScreenUtils.dp2px(mApp, 1), 0, 0, ScreenUtils.dp2px(mApp, 1));
                    }
                    iv.setLayoutParams(baseParams);
                    // Cells here open their ad directly through AdRouter, without the analytics
                    // event sent by mOnCatAdsClickListener.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdRouter.openAd(ads, getActivity());
                        }
                    });
                    layout.addView(iv);
                    ImageLoader.with(getActivity()).load(ads.img).into(iv);
                } else {
                    // An incomplete group discards its whole row, including the cells already
                    // added to it, and the outer loop ends since no later group exists.
                    layout = null;
                    break;
                }
            }
            if (layout != null) {
                parentLayout.addView(layout);
            }
        }
    }


    /**
     * 创建头部两连利益推广按钮
     */
    private View createTwoSquares() {
        // Reuses the seven-block layout but hides its upper three-cell part and keeps only its
        // ll_four_ads container as a full-width holder for two-square rows, with an 8 dp top
        // margin.
        View header = View.inflate(getActivity(), R.layout.martshow_header_firstpage_seven_promotion, null);
        mLlHeaderTwoSquare = (LinearLayout) header.findViewById(R.id.ll_header_seven_shortcut_promotion);
        mLlHeaderTwoSquare.setVisibility(View.GONE);
        mLlTwoSquare = (LinearLayout) header.findViewById(R.id.ll_four_ads);
        LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        baseParams.setMargins(0, ScreenUtils.dp2px(mApp, 8), 0, 0);
        mLlTwoSquare.setLayoutParams(baseParams);
        return header;
    }

    //装载两连广告位
    protected void setTwoSquares() {
        // Needs at least 2 ads; builds rows of two in the holder and drops an odd last ad, as
        // multipleHeadermFactory does.
        List<Ads> twoSqure = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatTwoSquares, mCat);
        if (twoSqure == null || twoSqure.size() < 2) {
            mLlTwoSquare.setVisibility(View.GONE);
        } else {
            mLlTwoSquare.setVisibility(View.VISIBLE);
            mLlTwoSquare.removeAllViews();
            int row = 2;
            multipleHeadermFactory(mLlTwoSquare, twoSqure, row);
        }
    }

    /**
     * 创建头部六连（大二小四）利益推广按钮
     */
    private View createSixSquares() {
        // Inflates the six-ad block: a title bar, a two-ad area and a four-ad area, filled by
        // setTwoSquaresInSix and setFourSquaresInSix. The block gets a 9 dp top margin.
        View header = View.inflate(getActivity(), R.layout.martshow_header_firstpage_six_squares, null);
        mLlHeaderSixSquare = (LinearLayout) header.findViewById(R.id.ll_six_ads);
        mLlHeaderAds = (RelativeLayout) header.findViewById(R.id.ll_header_ads);
        mLlTwoAdsInSix = (LinearLayout) header.findViewById(R.id.ll_two_ads);
        mLlFourAdsInSix = (LinearLayout) header.findViewById(R.id.ll_four_ads);
        mTvAdsTitle = (TextView) header.findViewById(R.id.tv_ads_title);
        mTvAdsSubtitle = (TextView) header.findViewById(R.id.tv_ads_subtitle);
        LinearLayout.LayoutParams lpAds = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpAds.setMargins(0, ScreenUtils.dp2px(mApp, 9), 0, 0);
        mLlHeaderSixSquare.setLayoutParams(lpAds);
        return header;
    }

    //头部六连中的两连广告位
    protected void setTwoSquaresInSix() {
        // Keeps the two-ad list in mTwoSquaresInSixAds so setFourSquaresInSix can tell whether the
        // title bar is already filled. With fewer than 2 ads only the two-ad area is hidden;
        // hiding the whole block is left to setFourSquaresInSix.
        mTwoSquaresInSixAds = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatHeaderTwoSquares, mCat);
        if (mTwoSquaresInSixAds == null || mTwoSquaresInSixAds.size() < 2) {
            mLlTwoAdsInSix.setVisibility(View.GONE);
        } else {
            mLlHeaderSixSquare.setVisibility(View.VISIBLE);
            String mainTitle = null;
            // The title bar takes its text from the first ad of this list and hides when that
            // title is empty.
            mainTitle = mTwoSquaresInSixAds.get(0).mainTitle;
            if (!TextUtils.isEmpty(mainTitle)) {
                mLlHeaderAds.setVisibility(View.VISIBLE);
                mTvAdsTitle.setText(mainTitle);
                if (!TextUtils.isEmpty(mTwoSquaresInSixAds.get(0).mainSubTitle)) {
                    mTvAdsSubtitle.setVisibility(View.VISIBLE);
                    mTvAdsSubtitle.setText(mTwoSquaresInSixAds.get(0).mainSubTitle);
                    // Tapping the subtitle opens mMainTarget of the first ad, wrapped in a new Ads
                    // that carries only the target; an empty target makes the tap do nothing.
                    mTvAdsSubtitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
            int row = 2;
            HeaderAdsmFactory(mLlTwoAdsInSix, mTwoSquaresInSixAds, row);
        }
    }

    /**
     * 设置头部六连（大二小四）利益推广按钮
     */
    protected void setFourSquaresInSix() {
        // Fills the four-ad area of the six-ad block from its own ad type and needs at least 4
        // ads, reading mTwoSquaresInSixAds as set by the last setTwoSquaresInSix call.
        final List<Ads> fourAds = MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatFourSquares, mCat);
        if (fourAds == null || fourAds.size() < 4) {
            mLlFourAdsInSix.setVisibility(View.GONE);
            // The whole six-ad block is hidden only when neither the two-ad list nor the four-ad
            // list has enough ads.
            if (mTwoSquaresInSixAds == null || mTwoSquaresInSixAds.size() < 2) {
                mLlHeaderSixSquare.setVisibility(View.GONE);
            }
        } else {
            mLlHeaderSixSquare.setVisibility(View.VISIBLE);
            // The title bar comes from the four-ad list only when the two-ad list cannot supply
            // it; otherwise the title set by setTwoSquaresInSix stays.
            if (mTwoSquaresInSixAds == null || mTwoSquaresInSixAds.size() < 2) {
                String mainTitle = null;
                mainTitle = fourAds.get(0).mainTitle;
                if (!TextUtils.isEmpty(mainTitle)) {
                    mLlHeaderAds.setVisibility(View.VISIBLE);
                    mTvAdsTitle.setText(mainTitle);
                    if (!TextUtils.isEmpty(fourAds.get(0).mainSubTitle)) {
                        mTvAdsSubtitle.setVisibility(View.VISIBLE);
                        mTvAdsSubtitle.setText(fourAds.get(0).mainSubTitle);
                        mTvAdsSubtitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(fourAds.get(0).mMainTarget)) {
                                    Ads ads = new Ads();
                                    ads.target = fourAds.get(0).mMainTarget;
                                    try {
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
            int row = 4;
            HeaderAdsmFactory(mLlFourAdsInSix, fourAds, row);
        }
    }

    /**
     * 广告生成工厂，头部等分广告
     */
    private void HeaderAdsmFactory(ViewGroup parentLayout, final List<Ads> lst, int row) {
        // Same row building as multipleHeadermFactory, but the height divides by row for any row
        // count: an ad of 150 x 150 with row 4 on a 1080 px screen gives 150 * 1080 / 600 = 270
        // px.
        int count = lst.size();
        for (int index = 0; index < count; index += row) {
            Ads mAds = lst.get(index);
            int height = 200;
            if (mAds.height != 0 && mAds.width != 0) {
                height = mAds.height * mScreenWidth / (mAds.width * row);//按照图片的宽高缩放比率计算广告位的高度
            } else {
                //按照视觉稿比例计算广告位的高度
                switch (row) {
                    // Without ad sizes: row 2 gives 200 * 1080 / 748 = 288 px and row 4 gives 200
                    // * 1080 / 744 = 290 px; any other row keeps 200 px.
                    case 2:
                        height = 200 * mScreenWidth / 748;
                        break;
                    case 4:
                        height = 200 * mScreenWidth / 744;
                        break;
                }
            }
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for (int subIndex = 0; subIndex < row; subIndex++) {
                if (index + subIndex < count) {
                    final Ads ads = lst.get(index + subIndex);
                    ImageView iv = new ImageView(getActivity());
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(0, height);
                    baseParams.weight = 1.0f;
                    if (subIndex == 0) {
                        baseParams.setMargins(0, 0, 0, ScreenUtils.dp2px(mApp, 1));
                    } else {
                        baseParams.setMargins(ScreenUtils.dp2px(mApp, 1), 0, 0, ScreenUtils.dp2px(mApp, 1));
                    }
                    iv.setLayoutParams(baseParams);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdRouter.openAd(ads, getActivity());
                        }
                    });
                    layout.addView(iv);
                    ImageLoader.with(getActivity()).load(ads.img).into(iv);
                } else {
                    layout = null;
                    break;
                }
            }
            if (layout != null) {
                parentLayout.addView(layout);
            }
        }
    }


    /**
     * Shared by the fixed header cells: reads the Ads from the clicked view's plain tag, logs an
     * event labelled mCat + "-" + title, then opens the ad.
     */
    private View.OnClickListener mOnCatAdsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Ads ads = (Ads) view.getTag();
            AnalyticsUtils.onEventWithLabel("kMartChannelfunAdsClick", mCat + "-" + ads.title);
            onAdsClick(ads);
        }
    };

    private void onAdsClick(Ads ads) {
        AdRouter.openAd(ads, getActivity());
    }

    /**
     * Starts a fresh page-1 load: any unfinished request is finished first so its response does
     * not mix with the new one, and load-more stays off until the response is drawn.
     */
    private void onRefresh() {
        if (mMartShowRequest != null && !mMartShowRequest.isFinished) {
            mMartShowRequest.finish();
        }
        mCanLoadMore = false;
        mMartShowRequest = new PagedRestRequest(mApiUrl);
        mMartShowRequest.setPage(1);
        mMartShowRequest.setPageSize(mPageSize);
        mMartShowRequest.setRequestListener(mOnRefreshListener);
        addRequestToQueue(mMartShowRequest);

        // Header blocks are filled from whatever ads the manager holds right now; ads that arrive
        // later are filled by onEventMainThread.
        setAds();
    }

    /**
     * Handles the page-1 response: success draws the list and stores the refresh time in
     * preferences, failure restores load-more and reports the error.
     */
    private RequestListener<OverseaMartList> mOnRefreshListener = new RequestListener<OverseaMartList>() {

        @Override
        public void onComplete() {
            // The pull-to-refresh spinner is stopped here only when the banner has ads or no page
            // has been drawn since start or the last error; inflateHomePage also stops it after a
            // successful response.
            if (mAdsGot || mLastRefreshTime == -1) {
                mListView.onRefreshComplete();
            }
        }

        @Override
        public void onSuccess(OverseaMartList result) {
            // Kept so that a later onCreateView or visible hint can redraw this response without
            // fetching again; the load-more listener appends to it.
            results = result;
            mTotalNum = result.mCount;
            inflateHomePage(results);
            // Stores the current time under "martshow_refresh" in preferences after each
            // successful refresh.
            PrefUtils.setLong(AppGlobals.getApplication(), "martshow_refresh", TimeUtils.now());
        }

        @Override
        public void onError(Exception e) {
            // Re-enables load-more and marks that no page is drawn, so onComplete will stop the
            // refresh spinner.
            mCanLoadMore = true;
            mLastRefreshTime = -1;
            ((BaseActivity) getActivity()).handleException(e);
            if (mMartShowRequest != null
                    && TextUtils.isEmpty(mMartShowRequest.getCacheKey())
                    && CacheHelper.getFromCache(AppGlobals.getApplication(), mMartShowRequest.getCacheKey(), OverseaMartList.class) != null) {
                // The failed state's retry button starts a new refresh and switches the empty view
                // back to fetching.
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                        mEmptyView.resetAsFetching();
                    }
                });
            }
        }
    };
    /**
     * One request slot shared by refresh and load-more: onRefresh finishes an unfinished request
     * before replacing it, and onMore starts only when the slot is empty or finished.
     */
    private PagedRestRequest mMartShowRequest;
    /**
     * Last page-1 response plus every page appended since; null before the first response and
     * after onDestroyView.
     */
    private OverseaMartList results;

    /**
     * Does nothing while any request, refresh or load-more, is still running, so scrolling cannot
     * queue duplicate page requests.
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
     * Replaces the adapter contents with one response: grid size, header texts, hot items, rows
     * and the in-list ad slots for mCat. An empty response shows the no-recommendation empty state
     * instead.
     */
    private void inflateHomePage(OverseaMartList result) {
        mPage = result.mPage;
        mFirstPageAdapter.clear();
        if (result != null && result.mMartShows != null && result.mMartShows.size() > 0) {
            mFirstPageAdapter.clear();
            //设置默认的商品列表图片大小
            mFirstPageAdapter.setGridSize(result.mImgWidth, result.mImgHeight);
            //设置头部信息
            mFirstPageAdapter.setHeaderInfo(result.todayTipTitle, result.todayTipSubTitle, result.hotTitle, mCat, mTitle, result.todayTipImg);
            // 添加热购数据
            mFirstPageAdapter.setHotItems(result.hotItems);
            //装载数据
            mFirstPageAdapter.appendItems(result.mMartShows);
            //装载专场进行中 顶部左右2边广告位
            mFirstPageAdapter.setTopAds(MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatHotactOneSquares, mCat));
            //装载专场进行中 中部左右2边广告位
            mFirstPageAdapter.setMiddleAds(MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares, mCat));
            //装载专场进行中 底部左右2边广告位
            mFirstPageAdapter.setBottomAds(MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares, mCat));
            //装载专场进行中 浮动广告位
            mFirstPageAdapter.setFloatingAds(MineBexAdsManager.a().a(MineBexAdsManager.AdsType.martshowCatHotactBanners, mCat), 5);
            //装载插入的广告位
            mFirstPageAdapter.setInlineAds(MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatInsertBanners, mCat), 0);
            // Marks a successful non-empty draw; onComplete of the refresh listener reads this.
            mLastRefreshTime = SystemClock.elapsedRealtime();
        } else {
            mEmptyView.reset(R.drawable.loading_failed, R.string.no_recom, -1, R.string.go_to_home, null);
        }
        mFirstPageAdapter.notifyDataSetChanged();
        // More pages exist while fewer rows are shown than the server's total: 30 rows with mCount
        // 75 allows load-more, 75 rows with mCount 75 stops it.
        mCanLoadMore = mFirstPageAdapter.getItems().size() < result.mCount;
        mListView.onRefreshComplete();
    }

    /**
     * Appends one further page to both the kept response and the adapter, then tells the list the
     * load-more step ended.
     */
    private RequestListener<OverseaMartList> mOnMoreListener = new SimpleListener<OverseaMartList>() {

        @Override
        public void onSuccess(OverseaMartList result) {
            // The kept response collects every page so that a redraw from results shows all rows
            // loaded so far.
            results.mMartShows.addAll(result.mMartShows);
            // A response with page size 0 adds no rows; load-more is switched off and turned back
            // on 300 ms later, so the list does not ask again immediately.
            if (result.mPageSize == 0) {
                mCanLoadMore = false;
                mEmptyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCanLoadMore = true;
                    }
                }, 300);
            } else {
                // The page number is copied into the kept response too, so a redraw from results
                // resumes load-more from the same page.
                mPage = result.mPage;
                results.mPage = mPage;
                mFirstPageAdapter.appendItems(result.mMartShows);
                mFirstPageAdapter.notifyDataSetChanged();
                mCanLoadMore = mFirstPageAdapter.getItems().size() < result.mCount;
            }
            mTotalNum = result.mCount;
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreCompleted();
        }

        // Lets the list leave its loading state after a failed page; mCanLoadMore is left
        // unchanged.
        @Override
        public void onError(Exception e) {
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();
        }

    };

    /**
     * Called by EventBus on the main thread when the ads of one type finish loading; failed events
     * are ignored. Header types refill their block, and in-list types hand the new ads to the
     * adapter.
     */
    public void onEventMainThread(AdsEvent event) {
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
                mFirstPageAdapter.setTopAds(MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatHotactOneSquares, mCat));
            } else if (MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares == event.adsType) {
                mFirstPageAdapter.setMiddleAds(MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares, mCat));
            } else if (MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares == event.adsType) {
                mFirstPageAdapter.setBottomAds(MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares, mCat));
            } else if (MineBexAdsManager.AdsType.martshowCatHotactBanners == event.adsType) {
                mFirstPageAdapter.setFloatingAds(MineBexAdsManager.a().a(MineBexAdsManager.AdsType.martshowCatHotactBanners, mCat), 5);
            } else if (MineBexAdsManager.AdsType.MartShowCatInsertBanners == event.adsType) {
                mFirstPageAdapter.setInlineAds(MineBexAdsManager.a().a(MineBexAdsManager.AdsType.MartShowCatInsertBanners, mCat), 0);
            }
            // Runs after any successful event, header types included, so the list rows redraw once
            // per event.
            mFirstPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills every header block in screen order; setTwoSquaresInSix must run before
     * setFourSquaresInSix because the latter reads the two-ad list it stores.
     */
    public void setAds() {
        setLoopAds();
        setShortcutsIcons();
        setFourShortcutsIcons();
        setThreeShortcutPromotions();
        setFourShortcutPromotions();
        setFiveShortcutPromotions();
        setSevenShortcutPromotions();
        setSevenFourShortcutPromotions();
        setTwoSquares();
        setTwoSquaresInSix();
        setFourSquaresInSix();
    }

    /**
     * A double tap scrolls the list back to the top.
     */
    @Override
    public void notifyDoubleClickUpdata() {
        goBackTop();
    }

    /**
     * Does nothing until initViews has set mListView; otherwise jumps to the first row, hides the
     * back-to-top control and shows the top bar through events.
     */
    public void goBackTop() {
        if (mListView != null) {
            mListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new HideBackTopEvent());
            onShowTopBar();
        }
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
     * Posts the same ShowTopBarEvent as onShowTopBar when the pull-to-refresh list signals it.
     */
    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    public void onSimpleTopBarCreate(SimpleTopBar simpleTopBar) {

    }

    @Override
    public void onTopBarSelected(View view) {

    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {

    }

    /**
     * Two-ad list of the six-ad block, written by setTwoSquaresInSix and read by
     * setFourSquaresInSix to decide who fills the shared title bar and whether the block hides;
     * null until the first call.
     */
    private List<Ads> mTwoSquaresInSixAds;
}
