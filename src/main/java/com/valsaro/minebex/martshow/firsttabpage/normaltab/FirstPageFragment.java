/*
 * Displays one category's mart-show list in a pull-to-refresh ListView that fetches further pages
 * on its own, under eleven header blocks filled with ads. A refresh cancels any unfinished
 * request, asks for page 1 through mOnRefreshListener, and repaints every header from the ads
 * MineBexAdsManager already holds. AdsEvent posts arriving later through EventBus repaint only the
 * block of the matching ad type. Reaching the end of the list calls onMore, which fetches the next
 * page through mOnMoreListener while mCanLoadMore is true and no request is in flight. A Handler
 * timer rotates the banner every five seconds, and scroll and top-bar callbacks are passed on to
 * the host as EventBus events.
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
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.adapter.BannerPagerAdapter;
import com.valsaro.minebex.analyse.ListViewTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.cache.CacheManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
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
 * Category tab of mart shows: a pull-to-refresh list that loads more pages as it is scrolled,
 * under a stack of ad header blocks. The header views are built once per view. Each block is
 * filled from MineBexAdsManager under the key mCat and hidden when it has too few ads.
 */
@PageTrack2
public class FirstPageFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener,TopBarCallback {

    /**
     * Number of the last page merged into the list; onMore asks for mPage + 1, and both listeners
     * overwrite it with the page the server reports.
     */
    protected int mPage = 1;
    /**
     * Page size sent with every request, for the first page and for each later one.
     */
    protected int mPageSize = 30;
    /**
     * Read by the load-more helper before each automatic load; onRefresh clears it, and the
     * listeners set it again by comparing the adapter's item count with the server's total.
     */
    protected boolean mCanLoadMore = true;
    /**
     * Stays -1 until a page has been rendered and returns to -1 after a refresh error; while it is
     * -1, onComplete always ends the pull-to-refresh animation.
     */
    protected long mLastRefreshTime = -1;

    protected int mTotalItemCount;
    protected int mVisibleItemCount;
    protected int mFirstVisibleItem;
    /**
     * Total item count last reported by the server, taken from the mCount of each successful
     * response.
     */
    protected int mTotalNum;
    @ViewInject
    protected AutoLoadMoreListView mListView;
    @ViewInject
    protected AutoLoadMoreListView.LoadMoreListView mRefreshableView;


    /**
     * Backing list for the banner pager. setLoopAds clears and refills it in place, then notifies
     * mLoopAdsAdapter, which was built with this list.
     */
    private List<Ads> mAds = new ArrayList<>();
    /**
     * Request URL for the list. It has been through preProcessUrl when it came from the arguments,
     * and it is written back unchanged when the instance state is saved.
     */
    private String mApiUrl;
    @ViewInject
    private AdViewPager mAdsViewPager;
    @ViewInject
    private CirclePageIndicator mIndicator;
    @ViewInject
    private RelativeLayout mLlHeaderAds;
    @ViewInject
    private ImageView mIvMaskBanner;
    @ViewInject
    protected EmptyView mEmptyView;

    @ViewInject
    private LinearLayout mLlShortcutIcon;
    @ViewInject
    private List<ImageView> mShortcutImages;
    @ViewInject
    private List<TextView> mTvShortcutLabels;

    @ViewInject
    private LinearLayout mLlFourShortcutIcon;
    @ViewInject
    private List<ImageView> mFourShortcutImages;

    @ViewInject
    private LinearLayout mLlHeaderThreeShortcutPromotion;
    @ViewInject
    private RelativeLayout mRvThreeAdsLeft;
    @ViewInject
    private LinearLayout mLlThreeRightAds;
    @ViewInject
    private RelativeLayout mThreeAdsRightTop;
    @ViewInject
    private RelativeLayout mThreeAdsRightBottom;

    @ViewInject
    private LinearLayout mLlHeaderFourShortcutPromotion;
    @ViewInject
    private RelativeLayout mRvFourAdsLeft;
    @ViewInject
    private LinearLayout mLlFourRightAds;
    @ViewInject
    private RelativeLayout mFourAdsRightTop;
    @ViewInject
    private RelativeLayout mFourAdsRightBottomLeft;
    @ViewInject
    private RelativeLayout mFourAdsRightBottomRight;

    @ViewInject
    private LinearLayout mLlHeaderFiveShortcutPromotion;
    @ViewInject
    private RelativeLayout mRvFiveAdsLeft;
    @ViewInject
    private LinearLayout mLlFiveRightAds;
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
    private LinearLayout mLlFourAds;
    @ViewInject
    private RelativeLayout mRvSevenAdsLeft;
    @ViewInject
    private LinearLayout mLlSevenRightAds;
    @ViewInject
    private RelativeLayout mSevenAdsRightTop;
    @ViewInject
    private RelativeLayout mSevenAdsRightBottom;
    @ViewInject
    private LinearLayout mLlTwoSquare;
    @ViewInject
    private LinearLayout mLlHeaderTwoSquare;
    @ViewInject
    private LinearLayout mLlHeaderSixSquare;
    @ViewInject
    private LinearLayout mLlTwoAdsInSix;
    @ViewInject
    private LinearLayout mLlFourAdsInSix;
    private TextView mTvAdsTitle;
    private TextView mTvAdsSubtitle;
    /**
     * Ads last read for the two-square row of the six-square block; setFourSquaresInSix reads them
     * to decide whether the block may be hidden and which ad supplies its title.
     */
    private List<Ads> mTwoSquaresInSixAds ;
    @ViewInject
    private LinearLayout mLlProductDivider;
    @ViewInject
    private TextView mTvProductTitle;
    @ViewInject
    private TextView mTvProductDesc;
    @ViewInject
    private ImageView mIvProductImg;
    @ViewInject
    private RecyclerView mRvProduct;
    @ViewInject
    private ProductSlideAdapter mRvAdapterProduct;

    /**
     * Filled by setTwoSquaresForRecommend from the ads stored under the "recommend--" key, not
     * under mCat.
     */
    private ImageView mIVTwoSquaresForRecommend1;
    private ImageView mIVTwoSquaresForRecommend2;

    @ViewInject
    private BannerPagerAdapter mLoopAdsAdapter;

    /**
     * 主要控制内容
     */
    protected FirstPageAdapter mFirstPageAdapter;

    /**
     * One request slot shared by refresh and load-more, so an unfinished request of either kind
     * stops onMore from starting another.
     */
    private PagedRestRequest mMartShowRequest;

    /**
     * Category key used for every MineBexAdsManager lookup and in the analytics label of header
     * clicks.
     */
    private String mCat;
    private String mTitle;

    /**
     * Set true by setLoopAds once banner ads are found and reset to false when the headers are
     * built; mOnRefreshListener checks it before ending the refresh animation.
     */
    protected boolean mAdsGot;
    /**
     * Set while the fragment is paused; the banner runnable then skips the page advance but keeps
     * rescheduling itself.
     */
    private boolean isPause = false;


    /**
     * Last response of a refresh, kept so load-more can append to its mMartShows; cleared when the
     * view is destroyed.
     */
    private OverseaMartList results;
    /**
     * Parallel to IV_IDS: index i of both arrays names the label and the image of the same
     * shortcut button, and createShortcutIcons walks them together.
     */
    private int[] TV_IDS = new int[]{R.id.tv_home_btn1, R.id.tv_home_btn2, R.id.tv_home_btn3, R.id.tv_home_btn4, R.id.tv_home_btn5};
    private int[] IV_IDS = new int[]{R.id.iv_home_btn1, R.id.iv_home_btn2, R.id.iv_home_btn3, R.id.iv_home_btn4, R.id.iv_home_btn5};
    /**
     * Ids of the four image slots in the four-shortcut header, filled in the order given here.
     */
    private int[] FOUR_IV_IDS = new int[]{R.id.iv_shortcut_btn1, R.id.iv_shortcut_btn2, R.id.iv_shortcut_btn3, R.id.iv_shortcut_btn4};

    /**
     * Screen width in pixels, read once in onCreateView; every header size below is computed from
     * it.
     */
    private int mScreenWidth;

    /**
     * Handler created on the thread that builds the fragment, so the banner runnable runs there
     * too.
     */
    private Handler mAdsChangeHandler = new Handler();

    /**
     * Banner auto-rotation: each run moves the pager one page forward and schedules the next run
     * five seconds later.
     */
    private Runnable mAdsChangeRunnable = new Runnable() {

        @Override
        public void run() {
            // While paused the page does not change, but the timer still runs, so rotation resumes
            // by itself after onResume.
            if (!isPause) {
                // Only adds one to the current index; it does not wrap back to the first page.
                int currentItem = mAdsViewPager.getCurrentItem() + 1;
                mAdsViewPager.setCurrentItem(currentItem);
            }
            try {
                // Removing pending runs first keeps one callback queued even if the runnable was
                // also posted from onPageSelected or setLoopAds.
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 二级分类入口
     */
    private View.OnClickListener mOnCatAdsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Every view wired to this listener gets its Ads in the plain tag first; a view
            // without that tag would fail the cast or the title read below.
            Ads ad = (Ads) view.getTag();

            // The analytics label joins the category key and the ad title, for example
            // "woman_dress---Sale" for the category "woman_dress--" and the title "Sale".
            AnalyticsUtils.onEventWithLabel("kMartChannelfunAdsClick", mCat + "-" + ad.title);

            onAdsClick(ad);
        }

    };

    /**
     * Handles the page-1 request that onRefresh sends; a success replaces the whole list.
     */
    private RequestListener<OverseaMartList> mOnRefreshListener = new RequestListener<OverseaMartList>() {

        @Override
        public void onComplete() {
            // The refresh animation ends here only when banner ads have arrived or nothing has
            // been rendered yet; otherwise inflateHomePage ends it on success.
            if (mAdsGot || mLastRefreshTime == -1) {
                mListView.onRefreshComplete();
            }
        }

        @Override
        public void onSuccess(OverseaMartList result) {
            //1. 首页结果
            results = result;
            // Keeps the server's total count; the result object becomes the base that load-more
            // appends to.
            mTotalNum = result.mCount;
            inflateHomePage(results);
            // Stores the server time of this refresh under "martshow_refresh" in preferences.
            PrefUtils.setLong(AppHelper.getApplication(),"martshow_refresh", TimeUtils.getServerTimeMillis());
        }

        @Override
        public void onError(Exception e) {
            // Re-enables load-more, which onRefresh had disabled, so a failed refresh does not
            // leave paging blocked.
            mCanLoadMore = true;

            // Back to the "not rendered" state, so the next refresh completion always ends the
            // pull animation.
            mLastRefreshTime = -1;

            ((BaseActivity) getActivity()).handleException(e);

            if(mMartShowRequest != null && TextUtils.isEmpty(mMartShowRequest.getCacheKey()) && CacheManager.getModel(AppHelper.getApplication(), mMartShowRequest.getCacheKey(), OverseaMartList.class) != null){
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The retry runs a full refresh, including a repaint of the headers, and
                        // switches the empty view back to its loading state.
                        onRefresh();
                        mEmptyView.resetAsFetching();
                    }
                });
            }
        }
    };

    /**
     * Handles each next-page request that onMore sends, appending to both results and the adapter.
     */
    private RequestListener<OverseaMartList> mOnMoreListener = new SimpleListener<OverseaMartList>() {
        @Override
        public void onSuccess(OverseaMartList result) {
            // The new shows are also added to the cached response, so rendering results again
            // would include every loaded page.
            results.mMartShows.addAll(result.mMartShows);
            // A page size of zero from the server means no further data: loading pauses for 300 ms
            // and is then enabled again.
            if (result.mPageSize == 0) {
                mCanLoadMore = false;
                // The delay is posted on mEmptyView only to get a main-thread callback; it keeps
                // the list from asking for another page at once.
                mEmptyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCanLoadMore = true;
                    }
                },300);
            } else {
                // Takes the page number from the response instead of counting locally, so the next
                // onMore asks for the page after this one.
                mPage = result.mPage;
                results.mPage = mPage;
                mFirstPageAdapter.appendItems(result.mMartShows);
                mFirstPageAdapter.notifyDataSetChanged();
                // Paging continues while fewer items are shown than the server total; for example,
                // 90 shown out of 95 keeps it on, 95 of 95 turns it off.
                mCanLoadMore = mFirstPageAdapter.getItems().size() < result.mCount;
            }
            mTotalNum = result.mCount;
            // Tells the list view the load finished, so its footer can reset and it may call
            // canLoadMore again.
            mRefreshableView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            // Only the footer is told of the failure; mCanLoadMore is left as it was.
            mRefreshableView.onLoadMoreFailed();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The screen width is read right after inflation because every create… header method below
        // uses it for its sizes.
        mFragmentView = inflater.inflate(R.layout.martshow_layout_martshow_display, container, false);
        mScreenWidth = ScreenSizeUtil.getScreenWidth(mApp);
        // A restored instance already holds the processed URL, so only the arguments path runs
        // preProcessUrl.
        if (savedInstanceState != null) {
            mApiUrl = savedInstanceState.getString("api_url");
            mCat = savedInstanceState.getString("cat");
            mTitle = savedInstanceState.getString("title");
        } else {
            // The arguments must carry a non-null "api_url", because preProcessUrl calls contains
            // on it.
            mApiUrl = getArguments().getString("api_url");
            mApiUrl = preProcessUrl(mApiUrl);
            mCat = getArguments().getString("cat");
            mTitle = getArguments().getString("title");
        }

        // initViews needs mApiUrl and mCat set first, since it may start a refresh and read ads
        // for the category.
        initViews();
        // The check prevents a second register when the view is created again for the same
        // fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return mFragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are the ones onCreateView reads back when the fragment is restored.
        outState.putString("api_url", mApiUrl);
        outState.putString("cat", mCat);
        outState.putString("title", mTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the banner runnable move pages again on its next scheduled run.
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner runnable keeps running but stops changing pages until onResume.
        isPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached response means a new view always starts with a fresh network
        // refresh.
        results = null;
        // Stops the banner timer, which would otherwise keep touching the pager of a destroyed
        // view.
        mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        // Tracks exposure of items in mListView; the map below gives the tracker a custom event
        // name.
        ListViewTracker tracker = new ListViewTracker(mListView);
        listeners.add(tracker);

        //自定义专场列表事件名称
        Map params = new HashMap<>();
        params.put("e_name", "今日特卖_专场列表_曝光");
        tracker.setExtraParams(params);

        return listeners;
    }

    private String preProcessUrl(String url) {
        // For search URLs, String.replace changes every ".html" to "-1.html"; for example
        // ".../martshow/search/shoes.html" becomes ".../martshow/search/shoes-1.html". A URL
        // already ending in "-1.html" is left alone.
        if (url.contains("martshow/search")&&!url.endsWith("-1.html")) {
            url = url.replace(".html", "-1.html");
        }

        // For a signed-in user, every "gender_age" placeholder in the URL is replaced by that
        // user's mGenderAgeKey; without a user the placeholder stays as it is.
        if (UserManager.getUser() != null) {
            url = url.replace("gender_age", String.valueOf(UserManager.getUser().mGenderAgeKey));
        }
        return url;
    }

    /**
     * 初始化
     */
    public void initViews() {

        // Looks up the views and wires the list, then either renders cached data or starts a
        // fetch; it needs mApiUrl, mCat and mScreenWidth to be set already.
        mListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view is shown by the ListView itself while its adapter has no items.
        mListView.getRefreshableView().setEmptyView(mEmptyView);

        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        // The load-more helper asks canLoadMore before calling onLoadMore, so mCanLoadMore is the
        // single switch for automatic paging.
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
        // Starts in the loading state, since a request is about to be made or data about to be
        // rendered.
        mEmptyView.resetAsFetching();

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                FirstPageFragment.this.onRefresh();
            }
        });
        // Pulling toward the top reports back through onShowTop, which asks the host to show the
        // top bar.
        mListView.setmOnShowTopListener(this);
        mRefreshableView.setOnExtraTouchListener(this);
        // All headers are added before setAdapter, as older Android versions require for ListView
        // headers.
        insertHomeHeaderView(mRefreshableView);

        setBackToTop();

        // The adapter is kept across view recreations, so a new view reuses the existing instance.
        if (mFirstPageAdapter == null) {
            mFirstPageAdapter = new FirstPageAdapter(this, null, 9);
        }

        mRefreshableView.setAdapter(mFirstPageAdapter);
        mFirstPageAdapter.notifyDataSetChanged();

        // With a cached response the list is drawn without a request; otherwise a full refresh
        // runs, which also repaints the headers.
        if (results != null) {
            inflateHomePage(results);
        } else {
            onRefresh();
        }
    }

    public void setBackToTop() {
        // Both scroll directions apply the same rule: the back-to-top control is shown once the
        // first visible position passes 5.
        MotionTrackListView.ScrollDirectionCallback scrollCallback = new MotionTrackListView.ScrollDirectionCallback() {
            @Override
            public void onScrollUp() {
                // ListView positions include header views, so with eleven headers this threshold
                // is met while some headers are still on screen.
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

        // The wrapper turns raw scroll events into up and down callbacks before they reach the
        // list.
        MotionTrackListView.DirectionScrollListener wrapper = new MotionTrackListView.DirectionScrollListener(scrollCallback);
        mListView.setOnScrollListener(wrapper);
    }

    /**
     * 插入首页的HeaderView
     */

    protected void insertHomeHeaderView(ListView refreshableView) {
        // Reset before the headers exist; only setLoopAds sets it true again.
        mAdsGot = false;
        // Headers appear on screen in the order they are added here, from the banner at the top to
        // the recommend squares at the bottom.
        refreshableView.addHeaderView(createLoopAdsView());     //轮播广告
        refreshableView.addHeaderView(createShortcutIcons());   //标签图标: 五个标签
        refreshableView.addHeaderView(createMartShowFourShortcut()); //标签图标: 四个标签

        refreshableView.addHeaderView(createProductAdsView());

        if ("woman_dress--".equals(mCat)&&Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
        }

        refreshableView.addHeaderView(createThreeShortcutPromotion());  //三个入口
        refreshableView.addHeaderView(createFourShortcutPromotion());   //四个入口
        refreshableView.addHeaderView(createFiveShortcutPromotion());   //五个入口
        refreshableView.addHeaderView(createSevenShortcutPromotion());
        refreshableView.addHeaderView(createTwoSquares());
        refreshableView.addHeaderView(createSixSquares());
        refreshableView.addHeaderView(createTwoSquaresForRecommend());
    }


    /**
     * Builds the two-image recommend row whose height is 184/750 of the screen width; for a 1080
     * px screen that is 1080 * 184 / 750 = 264 px after integer division.
     */
    public View createTwoSquaresForRecommend() {
        LinearLayout rl = (LinearLayout) View.inflate(getActivity(), R.layout.martshow_firstpage_two_squares_for_recommend, null);
        mIVTwoSquaresForRecommend1 = (ImageView) rl.findViewById(R.id.pic1);
        mIVTwoSquaresForRecommend2 = (ImageView) rl.findViewById(R.id.pic2);

        // The width is fixed to the screen width and the height derived from it, so the row has
        // the same proportions on every device.
        int heightTotal = mScreenWidth  * 184 / 750;

        AbsListView.LayoutParams params_height = new AbsListView.LayoutParams(
                mScreenWidth, heightTotal);
        rl.setLayoutParams(params_height);
        rl.invalidate();
        return rl;
    }




    /**
     * Builds the banner pager with its indicator and mask image; the height set here is a default
     * that setLoopAds may replace using the first ad's own size.
     */
    private View createLoopAdsView() {
        View view = View.inflate(getActivity(), R.layout.header_loop_ads, null);
        mAdsViewPager = (AdViewPager) view.findViewById(R.id.user_guide_viewpager);

        // Default banner height is 300/750 of the width, e.g. 1080 * 300 / 750 = 432 px.
        int imgHeightTotal = mScreenWidth * 300 / 750;

        FrameLayout.LayoutParams params_height = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, imgHeightTotal);
        mAdsViewPager.setLayoutParams(params_height);

        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mIvMaskBanner = (ImageView) view.findViewById(R.id.iv_mask_banner);

        // The adapter is given mAds, which setLoopAds later fills in place.
        mLoopAdsAdapter = new BannerPagerAdapter(getActivity(), mAds);
        mAdsViewPager.setAdapter(mLoopAdsAdapter);

        // The indicator is bound to the pager, and page changes reach the listener set on the
        // indicator below.
        mIndicator.setViewPager(mAdsViewPager);
        mIndicator.setRadius(DisplayUtils.dip2px(getActivity(), 3.5f));
        mIndicator.setFillColor(getResources().getColor(R.color.bg_red));
        mIndicator.setPageColor(getResources().getColor(R.color.group_buying_bg));
        mIndicator.setStrokeColor(getResources().getColor(R.color.group_buying_bg));
        mIndicator.setStrokeWidth(0f);

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                // Each page change restarts the five-second wait, so a page reached by a swipe or
                // by the timer is shown for the full interval.
                mAdsChangeHandler.removeCallbacks(mAdsChangeRunnable);
                mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        return view;
    }

    /**
     * Fills the banner from the MartShowCatAds list for mCat, or hides the pager, the indicator
     * and the mask when that list is null or empty.
     */
    private void setLoopAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatAds, mCat);

        // Leaving early also keeps mAdsGot false, so the refresh listener does not end the refresh
        // animation on banner grounds.
        if (ads == null || ads.isEmpty()) {
            mAdsViewPager.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mIvMaskBanner.setVisibility(View.GONE);
            return;
        }
        // From here on, onComplete in mOnRefreshListener may end the refresh animation.
        mAdsGot = true;
        mAds.clear();
        mAds.addAll(ads);

        mIndicator.setCircleCount(ads.size());
        mAdsViewPager.setVisibility(View.VISIBLE);

        // Only the first ad sets the banner size, and only when both of its dimensions are
        // non-zero, which also avoids dividing by zero.
        if (ads.get(0).height != 0 && ads.get(0).width != 0) {
            int adHeight = ads.get(0).height;
            int adWidth = ads.get(0).width;
            int screenWidth = ScreenSizeUtil.getScreenWidth(mApp);
            // Keeps the first ad's aspect ratio at full screen width; a 750 x 300 ad on a 1080 px
            // screen gives 300 * 1080 / 750 = 432 px.
            int viewHeight = adHeight*screenWidth / adWidth;
            FrameLayout.LayoutParams params_height = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight);
            mAdsViewPager.setLayoutParams(params_height);
        }
        // The mask image and the bottom padding of the indicator depend on the first ad's
        // mShowMaskBanner flag; both branches centre the indicator at the bottom.
        if (ads.get(0).mShowMaskBanner) {
            mIvMaskBanner.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            indicatorParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            mIndicator.setLayoutParams(indicatorParams);
            mIndicator.setPadding(DisplayUtils.dip2px(getActivity(), 18), DisplayUtils.dip2px(getActivity(), 10), DisplayUtils.dip2px(getActivity(), 15), 0);
        } else {
            mIvMaskBanner.setVisibility(View.GONE);
            FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            indicatorParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            mIndicator.setLayoutParams(indicatorParams);
            mIndicator.setPadding(DisplayUtils.dip2px(getActivity(), 18), DisplayUtils.dip2px(getActivity(), 10), DisplayUtils.dip2px(getActivity(), 15), DisplayUtils.dip2px(getActivity(), 6));
        }
        // A single banner needs no page indicator.
        if (ads.size() == 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        mLoopAdsAdapter.notifyDataSetChanged();
        // Starts the rotation five seconds from now; each later run of the runnable reschedules
        // itself.
        mAdsChangeHandler.postDelayed(mAdsChangeRunnable, 5000);
    }


    /**
     * Builds the product slide header: a title row above a horizontal RecyclerView whose height is
     * 266/750 of the screen width, e.g. 383 px on a 1080 px screen.
     */
    private View createProductAdsView() {
        View view = View.inflate(getContext(), R.layout.martshow_header_product_slide, null);
        mLlProductDivider = (LinearLayout) view.findViewById(R.id.ll_header_divider);
        mIvProductImg = (ImageView) view.findViewById(R.id.iv_header_img);
        mTvProductTitle = (TextView) view.findViewById(R.id.tv_header_title);
        mTvProductDesc = (TextView) view.findViewById(R.id.tv_header_desc);
        mRvProduct = (RecyclerView) view.findViewById(R.id.rv_header_product);

        int imgHeightTotal = ScreenSizeUtil.getScreenWidth(mApp) * 266 / 750;

        LinearLayout.LayoutParams heightParams = new LinearLayout.LayoutParams(-1, imgHeightTotal);
        mRvProduct.setLayoutParams(heightParams);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvProduct.setLayoutManager(linearLayoutManager);
        //设置首尾item的间隔
        int margin = DisplayUtils.dip2px(11);
        //设置普通item的间隔
        int itemMargin = DisplayUtils.dip2px(8);
        // Items are 8 dp apart, with 11 dp before the first and after the last item.
        mRvProduct.addItemDecoration(new EdgeSpacingDecoration(itemMargin, margin));
        // The adapter starts without data; setProductAdsView gives it an ad and its child items.
        mRvAdapterProduct = new ProductSlideAdapter(getContext());
        mRvProduct.setAdapter(mRvAdapterProduct);

        return view;
    }

    /*
    * 若请求不到接口，取消分类头部的小专场
    * */
    private void letProductAdsGone() {
        // Hides the divider row and the product strip together, so no empty title row is left on
        // screen.
        mLlProductDivider.setVisibility(View.GONE);
        mRvProduct.setVisibility(View.GONE);
    }

    /**
     * Fills the two recommend images from the first two ads under the fixed key "recommend--";
     * with fewer than two ads the row is left as it was.
     */
    private void setTwoSquaresForRecommend() {
        List<Ads> twoSquares = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotcatTwoSquaresButtom, "recommend--");

        if (twoSquares == null || twoSquares.size() < 2) {
            return;
        }
        // Extra ads are cut off, so exactly the first two are shown.
        if (twoSquares.size() > 2) {
            twoSquares = twoSquares.subList(0, 2);
        }

        // Final locals let each click listener open its own ad.
        final Ads ad1 = twoSquares.get(0);
        final Ads ad2 = twoSquares.get(1);
        //加载图片
        ImageLoader.with(this).load(ad1.img).placeholderMiddle().into(mIVTwoSquaresForRecommend1);
        ImageLoader.with(this).load(ad2.img).placeholderMiddle().into(mIVTwoSquaresForRecommend2);
        mIVTwoSquaresForRecommend1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad1, getActivity());
            }
        });

        mIVTwoSquaresForRecommend2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdRouter.openAd(ad2, getActivity());
            }
        });
    }

    /**
     * Shows the product strip only for a first MartShowCatItemAds ad that exists and has at least
     * four child items; in every other case, or on any exception, it hides the strip.
     */
    private void setProductAdsView() {
        try {
            List<Ads> ads = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatItemAds, mCat);

            // A list that fails ListChecker.isValidList means there is nothing to show, so the
            // strip is hidden.
            if (!ListChecker.isValidList(ads)) {
                letProductAdsGone();
                return;
            }

            // Only the first ad is used; its child list supplies the items of the strip.
            Ads ad = ads.get(0);
            if (ad != null) {
                // 校验孩子的可行性
                if (!ListChecker.isValidList(ad.mAdsKids) || ad.mAdsKids.size() < 4) {
                    letProductAdsGone();
                    return;
                }
                // An empty title falls back to a fixed heading, while an empty subtitle is shown
                // as blank text.
                String title = ad.title;
                if (!TextUtils.isEmpty(title)) {
                    mTvProductTitle.setText(title);
                } else {
                    mTvProductTitle.setText("今日最热");
                }

                String subTitle = ad.subTitle;
                if (!TextUtils.isEmpty(subTitle)) {
                    mTvProductDesc.setText(subTitle);
                } else {
                    mTvProductDesc.setText("");
                }

                // Without an image URL the header shows the bundled hot icon.
                String url = ad.img;
                if(!TextUtils.isEmpty(url)){
                    ImageLoader.with(this).load(url).placeholderMicro().into(mIvProductImg);
                } else {
                    mIvProductImg.setImageResource(R.drawable.martshow_ic_hot);
                }
                // The adapter gets the whole ad and reads its children itself; the strip is made
                // visible only after it has data.
                mRvAdapterProduct.setAds(ad);
                mRvAdapterProduct.notifyDataSetChanged();
                mLlProductDivider.setVisibility(View.VISIBLE);
                mRvProduct.setVisibility(View.VISIBLE);
            } else {
                letProductAdsGone();
            }

        } catch (Exception e) {
            e.printStackTrace();
            //任何异常都不用加载此模块
            letProductAdsGone();
        }
    }

    /**
     * Builds the five-button shortcut row and collects its labels and images by index, so button i
     * can later show shortcut ad i.
     */
    private View createShortcutIcons() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_shortcut_icons, null);
        mLlShortcutIcon = (LinearLayout) view.findViewById(R.id.ll_shortcut_icon);

        // Both lists are rebuilt for each new view, so they always point at the views of the
        // current header.
        mTvShortcutLabels = new ArrayList<>(5);
        mShortcutImages = new ArrayList<>(5);
        // Walks TV_IDS and IV_IDS together; the two arrays must stay the same length, five here.
        for (int i = 0; i < TV_IDS.length; i++) {
            mTvShortcutLabels.add((TextView) view.findViewById(TV_IDS[i]));
            mShortcutImages.add((ImageView) view.findViewById(IV_IDS[i]));
        }

        return view;
    }

    /**
     * Fills the five-button row from the MartShowCatIconShortcuts ads for mCat, hiding the whole
     * row when fewer than five are available.
     */
    private void setShortcutsIcons() {
        List<Ads> shortcutsList = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatIconShortcuts, mCat);

        // A partial row is never shown: four ads hide it just as no ads do.
        if (shortcutsList == null || shortcutsList.size() < 5) {
            mLlShortcutIcon.setVisibility(View.GONE);
            return;
        } else {
            mLlShortcutIcon.setVisibility(View.VISIBLE);
        }
        // Stops at the number of buttons, so with seven ads only the first five appear.
        for (int i = 0; i < shortcutsList.size() && i < mTvShortcutLabels.size(); i++) {
            Ads ad = shortcutsList.get(i);
            mTvShortcutLabels.get(i).setText(ad.title);

            // Images are requested only while a network connection is up; labels and click targets
            // are set either way.
            if (NetworkUtils.isNetworkConnected(mApp)) {
                ImageLoader.with(this).load(ad.img).into(mShortcutImages.get(i));
            }

            // The click target is the parent of each image, which carries the ad for
            // mOnCatAdsClickListener.
            View parentView = (View) mShortcutImages.get(i).getParent();
            parentView.setTag(ad);
            // A second tag, keyed by the parent's own id, records the ad type id as a string.
            parentView.setTag(parentView.getId(), String.valueOf(MineBexAdsManager.AdsType.MartShowCatIconShortcuts.getId()));
            parentView.setOnClickListener(mOnCatAdsClickListener);
        }
    }

    /**
     * Builds the four-image shortcut row; it has images only, and no labels.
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
     * Fills the four-image row from the MartShowCatFourShortcuts ads, hiding it with fewer than
     * four and using only the first four when there are more.
     */
    private void setFourShortcutsIcons() {
        List<Ads> shortcutsList = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatFourShortcuts, mCat);

        // Same rule as the five-button row: a partial row is hidden rather than shown with gaps.
        if (shortcutsList == null || shortcutsList.size() < 4) {
            mLlFourShortcutIcon.setVisibility(View.GONE);
            return;
        } else {
            mLlFourShortcutIcon.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < shortcutsList.size() && i < mFourShortcutImages.size(); i++) {
            Ads ad = shortcutsList.get(i);

            if (NetworkUtils.isNetworkConnected(mApp)) {
                ImageLoader.with(this).load(ad.img).into(mFourShortcutImages.get(i));
            }

            View parentView = (View) mFourShortcutImages.get(i).getParent();
            parentView.setTag(ad);
            parentView.setTag(parentView.getId(), String.valueOf(MineBexAdsManager.AdsType.MartShowCatFourShortcuts.getId()));
            parentView.setOnClickListener(mOnCatAdsClickListener);
        }
    }

    /**
     * Builds a three-tile block: a left tile 318/750 of the width wide, a right column 430/750
     * wide, and a height of 402/750 of the width. On a 1080 px screen that gives 457, 619 and 578
     * px.
     */
    private View createThreeShortcutPromotion() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_three_promotion, null);
        mLlHeaderThreeShortcutPromotion = (LinearLayout) view.findViewById(R.id.ll_header_three_shortcut_promotion);

        mRvThreeAdsLeft = (RelativeLayout) view.findViewById(R.id.Rv_three_ads_left);
        mLlThreeRightAds = (LinearLayout) view.findViewById(R.id.ll_three_right_ads);
        int leftWidth = mScreenWidth * 318 / 750;
        int rightWidth = mScreenWidth * 430 / 750;
        int width = mScreenWidth * 402 / 750;
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mRvThreeAdsLeft.setLayoutParams(paramsLeft);
        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLlThreeRightAds.setLayoutParams(paramsRight);

        mThreeAdsRightTop = (RelativeLayout) view.findViewById(R.id.rv_three_ads_right_top);
        mThreeAdsRightBottom = (RelativeLayout) view.findViewById(R.id.rv_three_ads_right_bottom);

        // The whole block gets the computed height and an 8 dp gap above it.
        LinearLayout.LayoutParams params_height = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        params_height.setMargins(0, DisplayUtils.dip2px(mApp, 8), 0, 0);
        mLlHeaderThreeShortcutPromotion.setLayoutParams(params_height);
        return view;
    }


    /**
     * Fills the three-tile block from the first three MartShowCatThreePromotionShortcuts ads, or
     * hides it when fewer than three exist.
     */
    protected void setThreeShortcutPromotions() {
        List<Ads> shortcutsList = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts, mCat);
        // The ad type id is stored as a string in a keyed tag on each tile, beside the ad itself.
        String type = String.valueOf(MineBexAdsManager.AdsType.MartShowCatThreePromotionShortcuts.getId());

        // Ads beyond the third are ignored; the block only has three tiles.
        if (shortcutsList == null || shortcutsList.size() < 3) {

            mLlHeaderThreeShortcutPromotion.setVisibility(View.GONE);
            return;
        } else {

            mLlHeaderThreeShortcutPromotion.setVisibility(View.VISIBLE);
        }

        // Tile order is fixed: the first ad goes left, the second top right, the third bottom
        // right.
        Ads ad1 = shortcutsList.get(0);
        ImageView iv_left_img = (ImageView) mRvThreeAdsLeft.findViewById(R.id.iv_three_left_ads);
        ImageLoader.with(this).load(ad1.img).into(iv_left_img);
        mRvThreeAdsLeft.setTag(ad1);
        mRvThreeAdsLeft.setTag(mRvThreeAdsLeft.getId(), type);
        mRvThreeAdsLeft.setOnClickListener(mOnCatAdsClickListener);

        Ads ad2 = shortcutsList.get(1);
        ImageView iv_right_top_img = (ImageView) mThreeAdsRightTop.findViewById(R.id.iv_three_right_top_ads);
        ImageLoader.with(this).load(ad2.img).into(iv_right_top_img);
        mThreeAdsRightTop.setTag(ad2);
        mThreeAdsRightTop.setTag(mThreeAdsRightTop.getId(), type);
        mThreeAdsRightTop.setOnClickListener(mOnCatAdsClickListener);

        Ads ad3 = shortcutsList.get(2);
        ImageView iv_right_bottom_img = (ImageView) mThreeAdsRightBottom.findViewById(R.id.iv_three_right_bottom_ads);
        ImageLoader.with(this).load(ad3.img).into(iv_right_bottom_img);
        mThreeAdsRightBottom.setTag(ad3);
        mThreeAdsRightBottom.setTag(mThreeAdsRightBottom.getId(), type);
        mThreeAdsRightBottom.setOnClickListener(mOnCatAdsClickListener);
    }


    /**
     * Builds the four-tile block with the same widths, height and top gap as the three-tile block;
     * its right column holds one tile on top and two below.
     */
    private View createFourShortcutPromotion() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_four_promotion, null);
        mLlHeaderFourShortcutPromotion = (LinearLayout) view.findViewById(R.id.ll_header_four_shortcut_promotion);

        mRvFourAdsLeft = (RelativeLayout) view.findViewById(R.id.Rv_four_ads_left);
        mLlFourRightAds = (LinearLayout) view.findViewById(R.id.ll_four_right_ads);
        int leftWidth = mScreenWidth * 318 / 750;
        int rightWidth = mScreenWidth * 430 / 750;
        int width = mScreenWidth * 402 / 750;
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mRvFourAdsLeft.setLayoutParams(paramsLeft);
        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLlFourRightAds.setLayoutParams(paramsRight);

        mFourAdsRightTop = (RelativeLayout) view.findViewById(R.id.rv_four_ads_right_top);
        mFourAdsRightBottomLeft = (RelativeLayout) view.findViewById(R.id.rv_four_ads_right_bottom_left);
        mFourAdsRightBottomRight = (RelativeLayout) view.findViewById(R.id.rv_four_right_bottom_right);

        LinearLayout.LayoutParams params_height = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        params_height.setMargins(0, DisplayUtils.dip2px(mApp, 8), 0, 0);
        mLlHeaderFourShortcutPromotion.setLayoutParams(params_height);


        return view;
    }


    /**
     * Fills the four-tile block from the MartShowCatFourPromotionShortcuts ads in the order left,
     * top right, bottom left, bottom right, or hides it when fewer than four exist.
     */
    protected void setFourShortcutPromotions() {
        List<Ads> shortcutsList = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts, mCat);
        String type = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFourPromotionShortcuts.getId());

        if (shortcutsList == null || shortcutsList.size() < 4) {

            mLlHeaderFourShortcutPromotion.setVisibility(View.GONE);
            return;
        } else {

            mLlHeaderFourShortcutPromotion.setVisibility(View.VISIBLE);
        }

        Ads ad1 = shortcutsList.get(0);
        ImageView iv_left_img = (ImageView) mRvFourAdsLeft.findViewById(R.id.iv_four_left_ads);
        ImageLoader.with(this).load(ad1.img).into(iv_left_img);
        mRvFourAdsLeft.setTag(ad1);
        mRvFourAdsLeft.setTag(mRvFourAdsLeft.getId(), type);
        mRvFourAdsLeft.setOnClickListener(mOnCatAdsClickListener);

        Ads ad2 = shortcutsList.get(1);
        ImageView iv_right_top_img = (ImageView) mFourAdsRightTop.findViewById(R.id.iv_four_right_top_ads);
        ImageLoader.with(this).load(ad2.img).into(iv_right_top_img);
        mFourAdsRightTop.setTag(ad2);
        mFourAdsRightTop.setTag(mFourAdsRightTop.getId(), type);
        mFourAdsRightTop.setOnClickListener(mOnCatAdsClickListener);

        Ads ad3 = shortcutsList.get(2);
        ImageView iv_right_bottom_left_img = (ImageView) mFourAdsRightBottomLeft.findViewById(R.id.iv_four_right_bottom_left);
        ImageLoader.with(this).load(ad3.img).into(iv_right_bottom_left_img);
        mFourAdsRightBottomLeft.setTag(ad3);
        mFourAdsRightBottomLeft.setTag(mFourAdsRightBottomLeft.getId(), type);
        mFourAdsRightBottomLeft.setOnClickListener(mOnCatAdsClickListener);

        Ads ad4 = shortcutsList.get(3);
        ImageView iv_right_bottom_right_img = (ImageView) mFourAdsRightBottomRight.findViewById(R.id.iv_four_right_bottom_right);
        ImageLoader.with(this).load(ad4.img).into(iv_right_bottom_right_img);
        mFourAdsRightBottomRight.setTag(ad4);
        mFourAdsRightBottomRight.setTag(mFourAdsRightBottomLeft.getId(), type);
        mFourAdsRightBottomRight.setOnClickListener(mOnCatAdsClickListener);
    }

    /**
     * Builds the five-tile block with the same widths, height and gap as the three-tile block; its
     * right column holds a two-by-two grid.
     */
    private View createFiveShortcutPromotion() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_five_promotion, null);
        mLlHeaderFiveShortcutPromotion = (LinearLayout) view.findViewById(R.id.ll_header_five_shortcut_promotion);

        mRvFiveAdsLeft = (RelativeLayout) view.findViewById(R.id.Rv_five_ads_left);
        mLlFiveRightAds = (LinearLayout) view.findViewById(R.id.ll_five_right_ads);
        int leftWidth = mScreenWidth * 318 / 750;
        int rightWidth = mScreenWidth * 430 / 750;
        int width = mScreenWidth * 402 / 750;
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mRvFiveAdsLeft.setLayoutParams(paramsLeft);
        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLlFiveRightAds.setLayoutParams(paramsRight);

        mFiveAdsRightTopLeft = (RelativeLayout) view.findViewById(R.id.rv_five_ads_right_top_left);
        mFiveAdsRightTopRight = (RelativeLayout) view.findViewById(R.id.rv_five_right_top_right);
        mFiveAdsRightBottomLeft = (RelativeLayout) view.findViewById(R.id.rv_five_ads_right_bottom_left);
        mFiveAdsRightBottomRight = (RelativeLayout) view.findViewById(R.id.rv_five_right_bottom_right);

        LinearLayout.LayoutParams params_height = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        params_height.setMargins(0, DisplayUtils.dip2px(mApp, 8), 0, 0);
        mLlHeaderFiveShortcutPromotion.setLayoutParams(params_height);

        return view;
    }


    /**
     * Fills the five-tile block from the MartShowCatFivePromotionShortcuts ads: the first goes
     * left, the next four go to the right grid row by row. Fewer than five ads hide the block.
     */
    protected void setFiveShortcutPromotions() {
        List<Ads> shortcutsList = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts, mCat);
        String type = String.valueOf(MineBexAdsManager.AdsType.MartShowCatFivePromotionShortcuts.getId());

        if (shortcutsList == null || shortcutsList.size() < 5) {

            mLlHeaderFiveShortcutPromotion.setVisibility(View.GONE);
            return;
        } else {

            mLlHeaderFiveShortcutPromotion.setVisibility(View.VISIBLE);
        }

        Ads ad1 = shortcutsList.get(0);
        ImageView iv_left_img = (ImageView) mRvFiveAdsLeft.findViewById(R.id.iv_five_left_ads);
        ImageLoader.with(this).load(ad1.img).into(iv_left_img);
        mRvFiveAdsLeft.setTag(ad1);
        mRvFiveAdsLeft.setTag(mRvFiveAdsLeft.getId(), type);
        mRvFiveAdsLeft.setOnClickListener(mOnCatAdsClickListener);

        Ads ad2 = shortcutsList.get(1);
        ImageView iv_right_top_left_img = (ImageView) mFiveAdsRightTopLeft.findViewById(R.id.iv_five_right_top_left);
        ImageLoader.with(this).load(ad2.img).into(iv_right_top_left_img);
        mFiveAdsRightTopLeft.setTag(ad2);
        mFiveAdsRightTopLeft.setTag(mFiveAdsRightTopLeft.getId(), type);
        mFiveAdsRightTopLeft.setOnClickListener(mOnCatAdsClickListener);

        Ads ad3 = shortcutsList.get(2);
        ImageView iv_right_top_right_img = (ImageView) mFiveAdsRightTopRight.findViewById(R.id.iv_five_right_top_right);
        ImageLoader.with(this).load(ad3.img).into(iv_right_top_right_img);
        mFiveAdsRightTopRight.setTag(ad3);
        mFiveAdsRightTopRight.setTag(mFiveAdsRightTopRight.getId(), type);
        mFiveAdsRightTopRight.setOnClickListener(mOnCatAdsClickListener);

        Ads ad4 = shortcutsList.get(3);
        ImageView iv_right_bottom_left_img = (ImageView) mFiveAdsRightBottomLeft.findViewById(R.id.iv_five_right_bottom_left);
        ImageLoader.with(this).load(ad4.img).into(iv_right_bottom_left_img);
        mFiveAdsRightBottomLeft.setTag(ad4);
        mFiveAdsRightBottomLeft.setTag(mFiveAdsRightBottomLeft.getId(), type);
        mFiveAdsRightBottomLeft.setOnClickListener(mOnCatAdsClickListener);

        Ads ad5 = shortcutsList.get(4);
        ImageView iv_right_bottom_right_img = (ImageView) mFiveAdsRightBottomRight.findViewById(R.id.iv_five_right_bottom_right);
        ImageLoader.with(this).load(ad5.img).into(iv_right_bottom_right_img);
        mFiveAdsRightBottomRight.setTag(ad5);
        mFiveAdsRightBottomRight.setTag(mFiveAdsRightBottomRight.getId(), type);
        mFiveAdsRightBottomRight.setOnClickListener(mOnCatAdsClickListener);
    }

    /**
     * Builds the seven-tile block, whose left tile and right column are both 374/750 of the width,
     * e.g. 538 px on a 1080 px screen. mLlFourAds below them is filled separately by
     * setSevenFourShortcutPromotions.
     */
    private View createSevenShortcutPromotion() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_seven_promotion, null);
        mLlHeaderSevenShortcutPromotion = (LinearLayout) view.findViewById(R.id.ll_header_seven_shortcut_promotion);

        mRvSevenAdsLeft = (RelativeLayout) view.findViewById(R.id.Rv_seven_ads_left);
        mLlSevenRightAds = (LinearLayout) view.findViewById(R.id.ll_seven_right_ads);
        mLlFourAds = (LinearLayout) view.findViewById(R.id.ll_four_ads);
        // Both sides get the same width here, unlike the 318 and 430 split of the other promotion
        // blocks.
        int leftWidth = mScreenWidth * 374 / 750;
        int rightWidth = mScreenWidth * 374 / 750;
        int width = mScreenWidth * 402 / 750;
        LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(leftWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mRvSevenAdsLeft.setLayoutParams(paramsLeft);
        LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mLlSevenRightAds.setLayoutParams(paramsRight);

        mSevenAdsRightTop = (RelativeLayout) view.findViewById(R.id.rv_seven_ads_right_top);
        mSevenAdsRightBottom = (RelativeLayout) view.findViewById(R.id.rv_seven_ads_right_bottom);


        LinearLayout.LayoutParams params_height = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        params_height.setMargins(0, DisplayUtils.dip2px(mApp, 8), 0, 0);
        mLlHeaderSevenShortcutPromotion.setLayoutParams(params_height);

        return view;
    }


    /**
     * Fills the upper three tiles of the seven-tile block, or hides the whole block when fewer
     * than three ads exist, which also hides mLlFourAds inside it.
     */
    protected void setSevenShortcutPromotions() {
        List<Ads> shortcutsList = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts, mCat);
        String type = String.valueOf(MineBexAdsManager.AdsType.MartShowCatSevenThreePromotionShortcuts.getId());

        if (shortcutsList == null || shortcutsList.size() < 3) {

            mLlHeaderSevenShortcutPromotion.setVisibility(View.GONE);
            return;
        } else {

            mLlHeaderSevenShortcutPromotion.setVisibility(View.VISIBLE);
        }

        Ads ad1 = shortcutsList.get(0);
        ImageView iv_left_img = (ImageView) mRvSevenAdsLeft.findViewById(R.id.iv_seven_left_ads);
        ImageLoader.with(this).load(ad1.img).into(iv_left_img);
        mRvSevenAdsLeft.setTag(ad1);
        mRvSevenAdsLeft.setTag(mRvSevenAdsLeft.getId(), type);
        mRvSevenAdsLeft.setOnClickListener(mOnCatAdsClickListener);

        Ads ad2 = shortcutsList.get(1);
        ImageView iv_right_top_img = (ImageView) mSevenAdsRightTop.findViewById(R.id.iv_seven_right_top_ads);
        ImageLoader.with(this).load(ad2.img).into(iv_right_top_img);
        mSevenAdsRightTop.setTag(ad2);
        mSevenAdsRightTop.setTag(mSevenAdsRightTop.getId(), type);
        mSevenAdsRightTop.setOnClickListener(mOnCatAdsClickListener);

        Ads ad3 = shortcutsList.get(2);
        ImageView iv_right_bottom_img = (ImageView) mSevenAdsRightBottom.findViewById(R.id.iv_seven_right_bottom_ads);
        ImageLoader.with(this).load(ad3.img).into(iv_right_bottom_img);
        mSevenAdsRightBottom.setTag(ad3);
        mSevenAdsRightBottom.setTag(mSevenAdsRightBottom.getId(), type);
        mSevenAdsRightBottom.setOnClickListener(mOnCatAdsClickListener);
    }


    /**
     * Fills the rows under the seven-tile block from the MartShowCatSevenFourPromotionShortcuts
     * ads, two per row, or hides that area when fewer than two ads exist.
     */
    public void setSevenFourShortcutPromotions() {
        List<Ads> mpromotions = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts, mCat);
        String type = String.valueOf(MineBexAdsManager.AdsType.MartShowCatSevenFourPromotionShortcuts.getId());

        if (mpromotions == null || mpromotions.size() < 2) {

            mLlFourAds.setVisibility(View.GONE);
            return;
        } else {

            mLlFourAds.setVisibility(View.VISIBLE);
        }
        if (mpromotions.size() >= 2){
            // Old rows are removed first, so a repeated ads event rebuilds the area instead of
            // adding more rows.
            mLlFourAds.removeAllViews();
            multipleHeadermFactory(mLlFourAds, mpromotions, 2);
        }
    }


    /**
     * Adds to parent one horizontal row per itemplayout ads, each image taking an equal share of
     * the width and opening its own ad when tapped.
     */
    private void multipleHeadermFactory(final ViewGroup parent, List<Ads> mpromotions, int itemplayout) {
        int size = mpromotions.size();

        // Steps through the list one row at a time; i is the index of the row's first ad.
        for (int i = 0; i < size; i += itemplayout) {
            Ads pad = mpromotions.get(i);
            final int itemheight;
            // The row height comes from the first ad of the row. For two per row, a 350 x 200 ad
            // on a 1080 px screen gives 200 * 1080 / (350 * 2) = 308 px.
            if (pad.height != 0 && pad.width != 0) {
                switch (itemplayout) {
                    case 2:
                        itemheight = pad.height * mScreenWidth / (pad.width * 2);
                        break;
                    case 3:
                        itemheight = pad.height * mScreenWidth / (pad.width * 3);
                        break;
                    default:
                        itemheight = pad.height * mScreenWidth / pad.width;
                        break;
                }
            } else {
                // Without a usable size a fixed fraction of the width is used: two per row on a
                // 1080 px screen gives 1080 * 200 / 748 = 288 px.
                switch (itemplayout) {
                    case 2:
                        itemheight = mScreenWidth * 200 / 748;
                        break;
                    case 3:
                        itemheight = mScreenWidth * 200 / 747;
                        break;
                    default:
                        itemheight = 200;
                        break;
                }
            }

            LinearLayout linear = new LinearLayout(getActivity());
            linear.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < itemplayout; ++j) {
                // A row that the list cannot fill is dropped as a whole; for example, five ads in
                // rows of two give two rows, and the fifth ad is not shown.
                if (i + j >= size) {
                    linear = null;
                    break;
                }
                final Ads cad = mpromotions.get(i + j);
                ImageView rv = new ImageView(getActivity());
                rv.setScaleType(ImageView.ScaleType.FIT_XY);

                // Zero width plus weight 1 splits the row evenly among its images.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                        , itemheight);
                params.weight = 1.0f;

                // A 1 dp gap goes below every image and to the left of every image but the first.
                if (j == 0) {
                    params.setMargins(0, 0, 0, DisplayUtils.dip2px(mApp, 1));
                } else {
                    params.setMargins(DisplayUtils.dip2px(mApp, 1), 0, 0, DisplayUtils.dip2px(mApp, 1));
                }
                rv.setLayoutParams(params);

                rv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(cad, getActivity());
                    }
                });
                linear.addView(rv);
                ImageLoader.with(getActivity()).load(cad.img).into(rv);
            }
            // Only complete rows reach the parent.
            if (linear != null) {
                parent.addView(linear);
            }
        }
    }

    /**
     * Reuses the seven-promotion layout for the two-square block: the block found under the
     * seven-promotion id is hidden, and the container under ll_four_ads gets rows with an 8 dp top
     * gap.
     */
    private View createTwoSquares() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_seven_promotion, null);
        mLlHeaderTwoSquare = (LinearLayout) view.findViewById(R.id.ll_header_seven_shortcut_promotion);

        // Hidden from the start; setTwoSquares only changes the visibility of mLlTwoSquare.
        mLlHeaderTwoSquare.setVisibility(View.GONE);
        mLlTwoSquare = (LinearLayout) view.findViewById(R.id.ll_four_ads);

        LinearLayout.LayoutParams paramsnew = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsnew.setMargins(0, DisplayUtils.dip2px(mApp, 8), 0, 0);
        mLlTwoSquare.setLayoutParams(paramsnew);
        return view;
    }

    /**
     * Fills mLlTwoSquare with rows of two MartShowCatTwoSquares ads, or hides it when fewer than
     * two exist.
     */
    protected void setTwoSquares() {
        List<Ads> mpromotions = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatTwoSquares, mCat);

        if (mpromotions == null || mpromotions.size() < 2) {
            mLlTwoSquare.setVisibility(View.GONE);
            return;
        } else {
            mLlTwoSquare.setVisibility(View.VISIBLE);
        }
        if (mpromotions.size() >= 2){
            mLlTwoSquare.removeAllViews();
            multipleHeadermFactory(mLlTwoSquare, mpromotions, 2);
        }
    }

    /**
     * Builds the six-square block: an optional title bar, a row area for two squares and one for
     * four squares, 9 dp below the block above.
     */
    private View createSixSquares() {
        View view = View.inflate(getActivity(), R.layout.martshow_header_firstpage_six_squares, null);
        mLlHeaderSixSquare = (LinearLayout) view.findViewById(R.id.ll_six_ads);

        // The title bar and both row areas belong to this header and are shared by
        // setTwoSquaresInSix and setFourSquaresInSix.
        mLlHeaderAds = (RelativeLayout) view.findViewById(R.id.ll_header_ads);
        mLlTwoAdsInSix = (LinearLayout) view.findViewById(R.id.ll_two_ads);
        mLlFourAdsInSix = (LinearLayout) view.findViewById(R.id.ll_four_ads);
        mTvAdsTitle = (TextView) view.findViewById(R.id.tv_ads_title);
        mTvAdsSubtitle = (TextView) view.findViewById(R.id.tv_ads_subtitle);

        LinearLayout.LayoutParams paramsnew = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsnew.setMargins(0, DisplayUtils.dip2px(mApp, 9), 0, 0);
        mLlHeaderSixSquare.setLayoutParams(paramsnew);
        return view;
    }

    /**
     * Reads the two-square ads into mTwoSquaresInSixAds and fills the upper row area of the
     * six-square block; with fewer than two ads only that row area is hidden.
     */
    protected void setTwoSquaresInSix() {
        mTwoSquaresInSixAds = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHeaderTwoSquares, mCat);

        // The whole block is not hidden here; setFourSquaresInSix hides it when the four-square
        // ads are missing as well.
        if (mTwoSquaresInSixAds == null || mTwoSquaresInSixAds.size() < 2) {
            mLlTwoAdsInSix.setVisibility(View.GONE);
            return;
        } else {

            mLlHeaderSixSquare.setVisibility(View.VISIBLE);
        }

        // The first ad's mainTitle controls the title bar; an empty title hides the bar entirely.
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
                            Ads ad = new Ads();
                            ad.target = mTwoSquaresInSixAds.get(0).mMainTarget;
                            AdRouter.openAd(ad, getActivity());
                        }
                    }
                });
            } else {
                mTvAdsSubtitle.setVisibility(View.GONE);
            }
        } else {
            mLlHeaderAds.setVisibility(View.GONE);
        }
        // Made visible again because an earlier call may have hidden it, and cleared so repeated
        // events do not stack rows.
        mLlTwoAdsInSix.setVisibility(View.VISIBLE);
        mLlTwoAdsInSix.removeAllViews();
        HeaderAdsmFactory(mLlTwoAdsInSix, mTwoSquaresInSixAds, 2);
    }

    /**
     * Fills the lower four-square row area of the six-square block, and takes over the title bar
     * only when the two-square ads did not supply one.
     */
    protected void setFourSquaresInSix() {
        final List<Ads> mpromotions = MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatFourSquares, mCat);

        // With fewer than four ads the row area is hidden, and the whole block as well if the
        // two-square ads are also missing.
        if (mpromotions == null || mpromotions.size() < 4) {
            mLlFourAdsInSix.setVisibility(View.GONE);
            if (mTwoSquaresInSixAds == null || mTwoSquaresInSixAds.size() < 2) {
                mLlHeaderSixSquare.setVisibility(View.GONE);
            }

            return;
        } else {

            mLlHeaderSixSquare.setVisibility(View.VISIBLE);
        }

        // The two-square ads own the title bar when they exist; only without them does the first
        // four-square ad set the title.
        if (mTwoSquaresInSixAds == null || mTwoSquaresInSixAds.size() < 2) {
            String title = mpromotions.get(0).mainTitle;
            if (!TextUtils.isEmpty(title)) {
                mLlHeaderAds.setVisibility(View.VISIBLE);
                title = mpromotions.get(0).mainTitle;
                mTvAdsTitle.setText(title);
                if (!TextUtils.isEmpty(mpromotions.get(0).mainSubTitle)) {
                    mTvAdsSubtitle.setVisibility(View.VISIBLE);
                    mTvAdsSubtitle.setText(mpromotions.get(0).mainSubTitle);
                    mTvAdsSubtitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(mpromotions.get(0).mMainTarget)) {
                                Ads ad = new Ads();
                                ad.target = mpromotions.get(0).mMainTarget;
                                try {
                                    AdRouter.openAd(ad, getActivity());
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
        HeaderAdsmFactory(mLlFourAdsInSix, mpromotions, 4);
    }

    /**
     * Builds image rows like multipleHeadermFactory, but any row size scales the height from the
     * first ad of each row; incomplete rows are also dropped.
     */
    private void HeaderAdsmFactory(final ViewGroup parent, List<Ads> mpromotions, int itemplayout) {
        int size = mpromotions.size();

        for (int i = 0; i < size; i += itemplayout) {
            Ads pad = mpromotions.get(i);
            final int itemheight;
            if (pad.height != 0 && pad.width != 0) {
                // With four per row, a 186 x 200 ad on a 1080 px screen gives 200 * 1080 / (186 *
                // 4) = 290 px.
                itemheight = pad.height * mScreenWidth / (pad.width * itemplayout);
            } else {
                // Fallback heights are fixed fractions of the width: 1080 * 200 / 748 = 288 px for
                // two per row and 1080 * 200 / 744 = 290 px for four.
                switch (itemplayout) {
                    case 2:
                        itemheight = mScreenWidth * 200/748;
                        break;
                    case 4:
                        itemheight = mScreenWidth * 200/744;
                        break;
                    default:
                        itemheight = 200;
                        break;
                }
            }

            LinearLayout linear = new LinearLayout(getActivity());
            linear.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < itemplayout; ++j) {
                if (i + j >= size) {
                    linear = null;
                    break;
                }
                final Ads cad = mpromotions.get(i + j);
                ImageView rv = new ImageView(getActivity());
                rv.setScaleType(ImageView.ScaleType.FIT_XY);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0
                        , itemheight);
                params.weight = 1.0f;

                if (j == 0) {
                    params.setMargins(0, 0, 0, DisplayUtils.dip2px(mApp, 1));
                } else {
                    params.setMargins(DisplayUtils.dip2px(mApp, 1), 0, 0, DisplayUtils.dip2px(mApp, 1));
                }
                rv.setLayoutParams(params);

                rv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(cad, getActivity());
                    }
                });
                linear.addView(rv);
                ImageLoader.with(getActivity()).load(cad.img).into(rv);
            }
            if (linear != null) {
                parent.addView(linear);
            }
        }
    }


    /**
     * All header tiles and shortcut buttons open their ads through AdRouter from here, after the
     * click listener has logged them.
     */
    private void onAdsClick(Ads ad) {
        AdRouter.openAd(ad, getActivity());
    }

    /**
     * Starts a full reload: list page 1 from the network and every header from the ads already
     * cached.
     */
    private void onRefresh() {
        // An unfinished request, whether refresh or load-more, is finished so its late result
        // cannot mix with the new page 1.
        if (mMartShowRequest != null && !mMartShowRequest.isFinished) {
            mMartShowRequest.finish();
        }
        // Load-more stays off until the refresh returns or fails.
        mCanLoadMore = false;
        mMartShowRequest = new PagedRestRequest(mApiUrl);
        mMartShowRequest.setPage(1);
        mMartShowRequest.setPageSize(mPageSize);
        mMartShowRequest.setRequestListener(mOnRefreshListener);
        addRequestToQueue(mMartShowRequest);
        // The headers are repainted at once from what MineBexAdsManager holds; AdsEvent posts
        // later update single blocks.
        setAds();
    }

    /**
     * Replaces the list contents with a first-page response and attaches every in-list ad group
     * for mCat.
     */
    private void inflateHomePage(OverseaMartList result) {
        // A response without shows empties the adapter, ends the refresh and turns the empty view
        // into the "no results" state.
        if (result == null || !ListChecker.isValidList(result.mMartShows)) {
            //空布局情况
            mFirstPageAdapter.clear();
            mFirstPageAdapter.notifyDataSetChanged();
            mCanLoadMore = mFirstPageAdapter.getItems().size() < result.mCount;
            mListView.onRefreshComplete();
            mEmptyView.reset(R.drawable.loading_failed, R.string.no_recom, -1, R.string.go_to_home, null);
            return;
        }

        // Takes the page number from the response, so the next onMore continues after it.
        mPage = result.mPage;
        mFirstPageAdapter.clear();
        mFirstPageAdapter.clear();
        // Item size, header texts and hot items come from the response; the ad groups below come
        // from MineBexAdsManager.
        mFirstPageAdapter.setItemSize(result.mImgWidth, result.mImgHeight);
        mFirstPageAdapter.setHeaderInfo(result.todayTipTitle, result.todayTipSubTitle, result.hotTitle, mCat, mTitle, result.todayTipImg);
        mFirstPageAdapter.setHotItems(result.hotItems);
        mFirstPageAdapter.appendItems(result.mMartShows);
        //添加热点广告
        mFirstPageAdapter.setTopBannerAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.HomeHotspotAds));
        //添加二级分类页今日特卖底部频道广告
        mFirstPageAdapter.setBannerAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactOneSquares, mCat));
        mFirstPageAdapter.setMiddleAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares, mCat));
        mFirstPageAdapter.setBottomAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares, mCat));
        mFirstPageAdapter.setTypedAdsSecond(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.martshowCatHotactBanners, mCat), 5);
        mFirstPageAdapter.setTypedAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatInsertBanners, mCat), 0);
        // Marks the list as rendered; mOnRefreshListener uses this to decide whether it must end
        // the refresh animation itself.
        mLastRefreshTime = SystemClock.elapsedRealtime();
        mFirstPageAdapter.notifyDataSetChanged();
        // More pages are allowed while the adapter holds fewer items than the server total; for
        // example, 30 of 95 keeps load-more on.
        mCanLoadMore = mFirstPageAdapter.getItems().size() < result.mCount;
        mListView.onRefreshComplete();
    }

    /**
     * Asks for the page after mPage, but only when the shared request slot is empty or its request
     * has finished.
     */
    private void onMore() {
        // A refresh in flight also blocks this, so the two request types never run at the same
        // time.
        if (mMartShowRequest == null || mMartShowRequest.isFinished) {
            mMartShowRequest = new PagedRestRequest(mApiUrl);
            mMartShowRequest.setPage(this.mPage + 1);
            mMartShowRequest.setPageSize(mPageSize);
            mMartShowRequest.setRequestListener(mOnMoreListener);

            addRequestToQueue(mMartShowRequest);
        }
    }

    /**
     * EventBus delivers each AdsEvent here on the main thread; the event's ad type selects the one
     * block to repaint from MineBexAdsManager.
     */
    public void onEventMainThread(AdsEvent event) {
        // Failed ad loads change nothing, so blocks keep their current content or visibility.
        if (!event.success) {
            return;
        }

        if (MineBexAdsManager.AdsType.MartShowCatAds == event.adsType) {
            //轮播广告
            setLoopAds();
        } else if (MineBexAdsManager.AdsType.MartShowCatIconShortcuts == event.adsType) {
            //图标广告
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
            mFirstPageAdapter.setBannerAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactOneSquares, mCat));
        }else if (MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares == event.adsType){
            mFirstPageAdapter.setMiddleAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactTwoSquares, mCat));
        }else if (MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares == event.adsType){
            mFirstPageAdapter.setBottomAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatHotactThreeSquares, mCat));
        }else  if (MineBexAdsManager.AdsType.martshowCatHotactBanners == event.adsType) {
            mFirstPageAdapter.setTypedAdsSecond(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.martshowCatHotactBanners, mCat), 5);
        } else  if (MineBexAdsManager.AdsType.MartShowCatInsertBanners == event.adsType) {
            mFirstPageAdapter.setTypedAds(MineBexAdsManager.getInstance().getAdsForKey(MineBexAdsManager.AdsType.MartShowCatInsertBanners, mCat), 0);
        } else   if (MineBexAdsManager.AdsType.MartShowCatItemAds == event.adsType) {
            setProductAdsView();
        } else   if (MineBexAdsManager.AdsType.MartShowCatHotcatTwoSquaresButtom == event.adsType) {
            setTwoSquaresForRecommend();
        }


        // The list adapter is notified after every successful event, including types handled only
        // by a header or not handled at all.
        mFirstPageAdapter.notifyDataSetChanged();
    }

    /**
     * Repaints every header block from what MineBexAdsManager holds right now. setTwoSquaresInSix
     * must run before setFourSquaresInSix, because the latter reads mTwoSquaresInSixAds to decide
     * whether to hide the shared block and who owns the title.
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
        setProductAdsView();
        setTwoSquaresForRecommend();
    }

    /**
     * Jumps to the first list row, hides the back-to-top control and asks the host to show the top
     * bar.
     */
    public void goBackTop() {
        if (mListView != null) {
            // Selection 0 is the first header view, so the list lands at the very top.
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
     * Pulling past the top of the list shows the top bar, just as onShowTopBar does.
     */
    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void notifyAdapterUpdate(Bundle data) {

    }

    /**
     * A double tap on the tab scrolls the list back to the top.
     */
    @Override
    public void notifyDoubleClickUpdata() {
        goBackTop();
    }

    public void onSimpleTopBarCreate(SimpleTopBar topbar) {

    }

    @Override
    public void onTopBarSelected(View curView) {

    }
}
