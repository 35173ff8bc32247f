/*
 * Shows one tab as a pull-to-refresh list of sale sessions, with a stack of ad header views above
 * it, and loads the first page only once the view exists and the tab is visible. The API url,
 * category, title and position come from saved state or arguments. onRefresh requests page 1 and
 * its listener caches the reply in results and fills the adapter through inflateHomePage; onMore
 * requests mPage + 1 and its listener appends rows. mCanLoadMore and mLastRefreshTime decide
 * whether the load-more helper loads more rows or starts a full refresh. Ads reach the headers or
 * the adapter through @AdsHandler methods, and scroll and top-bar callbacks post EventBus events.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.annotation.AdsField;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.ListViewTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.firsttabpage.header.DailyLookHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.FivePromotionAds;
import com.valsaro.minebex.martshow.firsttabpage.header.FourPromotionAds;
import com.valsaro.minebex.martshow.firsttabpage.header.FourShortcutIcons;
import com.valsaro.minebex.martshow.firsttabpage.header.HotspotAdsHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.LoopAdsHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.ProductSlideHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.RecomTwoSquaresHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.SevenPromotionHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.ShortcutIconsHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.SquaresAdsHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.ThreePromotionHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.TwoSquaresAdHeader;
import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter.FirstPageAdapter;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.request.PagedRestRequest;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AdsSchema(value = {98, 99, 100, 354, 235, 101, 102, 103, 104, 105, 106, 279, 111, 52, 107,
        108, 351, 109, 110})
@PageTrack2
public class FirstPageFragmentForLazySTH extends BaseFragment
        implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener, TopBarCallback {

    @ViewInject
    protected EmptyView mEmptyView;
    @ViewInject
    protected AutoLoadMoreListView mListView;
    // The inner list from mListView.getRefreshableView(). Header views, the adapter and the
    // load-more helper attach here, not to the pull-to-refresh wrapper.
    @ViewInject
    protected AutoLoadMoreListView.LoadMoreListView mRefreshableView;

    // Holds the refresh request or the load-more request, whichever was started last. onRefresh
    // cancels it if it is unfinished, and onMore starts nothing while it is unfinished.
    private PagedRestRequest mMartShowRequest;
    private String mApiUrl;
    // Also passed to every header constructor and to the adapter's header info.
    @AdsField
    private String mCat;
    private String mTitle;
    private int mPosition;

    protected FirstPageAdapter mFirstPageAdapter;

    // Page number taken from the latest reply; onMore asks for mPage + 1.
    protected int mPage = 1;
    protected int mPageSize = 30;
    // Set from mCount of the latest successful reply.
    protected int mTotalNum;

    // Read by the load-more helper's canLoadMore, so false stops automatic paging.
    protected boolean mCanLoadMore = true;

    // -1 means no first page has been shown yet. onLoadMore then runs a refresh instead of onMore.
    // inflateHomePage sets it when it shows rows, and a refresh error resets it to -1.
    protected long mLastRefreshTime = -1L;

    private int mScreenWidth;

    private LoopAdsHeader mTabLoopAds;
    private DailyLookHeader mTabDayLookAds;

    private SquaresAdsHeader mTabCommonSixSquaresAds;
    private TwoSquaresAdHeader mTabTwoSquares;
    private SevenPromotionHeader mTabSevenShortcutPromotion;
    private FourShortcutIcons mTabFourShortcut;
    private RecomTwoSquaresHeader mTabTwoShortcuts;
    private ShortcutIconsHeader mShortcutIcons;
    private ThreePromotionHeader mTabThreeShortcutPromotion;
    private ProductSlideHeader mTabProductAds;
    private HotspotAdsHeader mTabHotSpotModule;
    private FourPromotionAds mTabFourShortcutPromotion;
    private FivePromotionAds mTabFiveShortcutPromotion;

    // True from the end of onCreateView until onDestroyView; setUserVisibleHint loads data only
    // while it is true.
    private boolean mIsOnCreateViewInvoke = false;
    // Once true it is never reset, so the lazy load is triggered by the first visible hint only.
    private boolean mIsVisibleToUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins over arguments. The saved url was already processed, so preProcessUrl
        // runs only on the arguments path. A missing position defaults to -2.
        mFragmentView = inflater.inflate(R.layout.martshow_layout_martshow_display, container, false);
        mScreenWidth = ScreenSizeUtil.getScreenWidth(mApp);
        if (savedInstanceState != null) {
            mApiUrl = savedInstanceState.getString("api_url");
            mCat = savedInstanceState.getString("cat");
            mTitle = savedInstanceState.getString("title");
            mPosition = savedInstanceState.getInt("position", -2);
        } else {
            mApiUrl = getArguments().getString("api_url");
            mApiUrl = preProcessUrl(mApiUrl);
            mCat = getArguments().getString("cat");
            mTitle = getArguments().getString("title");
            mPosition = getArguments().getInt("position", -2);
        }
        initViews();
        // Set after initViews so a later visible hint finds the list and adapter ready.
        mIsOnCreateViewInvoke = true;
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the visible hint arrived before the view existed. Cached results
        // are shown again if present; otherwise page 1 is fetched.
        if (mIsVisibleToUser) {
            if (results != null) {
                inflateHomePage(results);
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 只在首次变为可见时加载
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
                // Before the first page has been shown, reaching the bottom starts a full refresh
                // rather than asking for page 2.
                if (mLastRefreshTime == -1L) {
                    onRefresh();
                } else {
                    onMore();
                }
            }
        });
        mEmptyView.resetAsFetching();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                FirstPageFragmentForLazySTH.this.onRefresh();
            }
        });
        mListView.setmOnShowTopListener(this);
        mRefreshableView.setOnExtraTouchListener(this);
        // The headers are built here first, because insertHomeHeaderView adds their views and
        // setAdapter comes after it. On older Android versions ListView rejects addHeaderView once
        // an adapter is set.
        initAds();

        insertHomeHeaderView(mRefreshableView);
        setBackToTop();

        // The adapter survives a destroyed view and is reused when the view is created again.
        if (mFirstPageAdapter == null) {
            mFirstPageAdapter = new FirstPageAdapter(this, null, 9);
        }
        mRefreshableView.setAdapter(mFirstPageAdapter);

        mFirstPageAdapter.notifyDataSetChanged();
    }

    // Each header receives the context, mCat and the screen width; the hotspot header also
    // receives this fragment.
    protected void initAds() {
        mTabLoopAds = new LoopAdsHeader(getContext(), mCat, mScreenWidth);
        mShortcutIcons = new ShortcutIconsHeader(getContext(), mCat, mScreenWidth);
        mTabFourShortcut = new FourShortcutIcons(getContext(), mCat, mScreenWidth);
        mTabDayLookAds = new DailyLookHeader(getContext(), mCat, mScreenWidth);
        mTabProductAds = new ProductSlideHeader(getContext(), mCat, mScreenWidth);
        mTabThreeShortcutPromotion = new ThreePromotionHeader(getContext(), mCat, mScreenWidth);
        mTabFourShortcutPromotion = new FourPromotionAds(getContext(), mCat, mScreenWidth);
        mTabFiveShortcutPromotion = new FivePromotionAds(getContext(), mCat, mScreenWidth);

        mTabSevenShortcutPromotion = new SevenPromotionHeader(getContext(), mCat, mScreenWidth);
        mTabTwoSquares = new TwoSquaresAdHeader(getContext(), mCat, mScreenWidth);
        mTabCommonSixSquaresAds = new SquaresAdsHeader(getContext(), mCat, mScreenWidth);
        mTabTwoShortcuts = new RecomTwoSquaresHeader(getContext(), mCat, mScreenWidth);
        mTabHotSpotModule = new HotspotAdsHeader(getContext(), mCat, mScreenWidth, this);
    }

    // Headers appear on screen in the order they are added here.
    protected void insertHomeHeaderView(ListView listView) {
        // The trailing numbers are the @AdsHandler ids that fill each header.
        listView.addHeaderView(mTabLoopAds.getView());// 98
        listView.addHeaderView(mShortcutIcons.getView());// 99
        listView.addHeaderView(mTabFourShortcut.getView());// 100
        listView.addHeaderView(mTabDayLookAds.getView());// 354
        listView.addHeaderView(mTabProductAds.getView());// 235
        listView.addHeaderView(mTabThreeShortcutPromotion.getView());// 101
        listView.addHeaderView(mTabFourShortcutPromotion.getView());// 102
        listView.addHeaderView(mTabFiveShortcutPromotion.getView());// 103
        listView.addHeaderView(mTabSevenShortcutPromotion.getView());// 104、123
        listView.addHeaderView(mTabTwoSquares.getView());// 105
        listView.addHeaderView(mTabCommonSixSquaresAds.getView());// 106 107
        listView.addHeaderView(mTabTwoShortcuts.getView());// 279
        listView.addHeaderView(mTabHotSpotModule.getView());// 单独处理
    }

    @AdsHandler(id = 98)
    protected void setLoopAds(List<Ads> ads) {
        mTabLoopAds.updateAds(ads);
    }

    @AdsHandler(id = 99)
    protected void setShortcutIconsAds(List<Ads> ads) {
        mShortcutIcons.updateAds(ads);
    }

    @AdsHandler(id = 100)
    protected void setFourShortcutAds(List<Ads> ads) {
        mTabFourShortcut.updateAds(ads);
    }

    @AdsHandler(id = 354)
    protected void setDayLookAdsAds(List<Ads> ads) {
        mTabDayLookAds.updateAds(ads);
    }

    @AdsHandler(id = 235)
    protected void setProductSlideAds(List<Ads> ads) {
        mTabProductAds.updateAds(ads);
    }

    @AdsHandler(id = 101)
    protected void setThreeShortcutPromotionAds(List<Ads> ads) {
        mTabThreeShortcutPromotion.updateAds(ads);
    }

    @AdsHandler(id = 102)
    protected void setFourShortcutPromotionAds(List<Ads> ads) {
        mTabFourShortcutPromotion.updateAds(ads);
    }

    @AdsHandler(id = 103)
    protected void setFiveShortcutPromotionAds(List<Ads> ads) {
        mTabFiveShortcutPromotion.updateAds(ads);
    }

    @AdsHandler(id = 105)
    protected void setTwoSquaresAds(List<Ads> ads) {
        mTabTwoSquares.updateAds(ads);
    }

    @AdsHandler(id = 279)
    protected void setTwoShortcutAds(List<Ads> ads) {
        mTabTwoShortcuts.updateAds(ads);
    }

    // Ids 104 and 123 both feed the same seven-slot header, through different bind methods.
    @AdsHandler(id = 104)
    protected void set3x4CatThreePromotionAds(List<Ads> ads) {
        mTabSevenShortcutPromotion.bindPromotions(ads);
    }

    @AdsHandler(id = 123)
    protected void set3x4CatFourPromotionAds(List<Ads> ads) {
        mTabSevenShortcutPromotion.bindFourAds(ads);
    }

    // Ids 106 and 107 share one header: 106 fills its two-square part and 107 its four-square
    // part.
    @AdsHandler(id = 106)
    protected void set2x4CatTwoAds(List<Ads> ads) {
        mTabCommonSixSquaresAds.showTwoSquares(ads);
    }

    @AdsHandler(id = 107)
    protected void set2x4CatFourAds(List<Ads> ads) {
        mTabCommonSixSquaresAds.showFourSquares(ads);
    }

    // Ids 108, 351, 109 and 110 all fill parts of the single hotspot header.
    @AdsHandler(id = 108)
    protected void setHeaderAds(List<Ads> ads) {
        mTabHotSpotModule.setBannerAds(ads);
    }

    @AdsHandler(id = 351)
    protected void setHotSpotAds(List<Ads> ads) {
        mTabHotSpotModule.setSpotAds(ads);
    }

    @AdsHandler(id = 109)
    protected void setDoubleAdsHeader(List<Ads> ads) {
        mTabHotSpotModule.setTwoColumnAds(ads);
    }

    @AdsHandler(id = 110)
    protected void setThreeAdsHeader(List<Ads> ads) {
        mTabHotSpotModule.setThreeColumnAds(ads);
    }

    // Ids 111 and 52 change list rows rather than header views, so the adapter must be notified
    // after each one.
    @AdsHandler(id = 111)
    protected void setMartshowCatHotactBanners(List<Ads> ads) {
        mFirstPageAdapter.setTypedAdsSecond(ads, 5);
        mFirstPageAdapter.notifyDataSetChanged();
    }

    @AdsHandler(id = 52)
    protected void setMartShowCatInsertBanners(List<Ads> ads) {
        mFirstPageAdapter.setTypedAds(ads, 0);
        mFirstPageAdapter.notifyDataSetChanged();
    }

    // Saves the already processed url, so a restore skips preProcessUrl.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("api_url", mApiUrl);
        outState.putString("cat", mCat);
        outState.putString("title", mTitle);
        outState.putInt("position", mPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll of the looping header runs only while the fragment is resumed, and is paused
        // again in onPause.
        mTabLoopAds.resumeAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mTabLoopAds.pauseAutoScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes a recreated view fetch fresh data. Resetting the flag stops
        // setUserVisibleHint from loading into views that no longer exist.
        results = null;
        mTabLoopAds.release();
        mIsOnCreateViewInvoke = false;
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
    }

    @Override
    public void notifyDoubleClickUpdata() {
        goBackTop();
    }

    public void onSimpleTopBarCreate(SimpleTopBar topBar) {

    }

    // Returns one ListViewTracker on mListView, tagged with a fixed e_name extra for exposure
    // tracking.
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListener = new ArrayList<PageListener>();
        ListViewTracker paddingPreBindListener = new ListViewTracker(mListView);
        pageListener.add(paddingPreBindListener);
        Map<String, String> extras = new HashMap<>();
        extras.put("e_name", "今日特卖_专场列表_曝光");
        paddingPreBindListener.setExtraParams(extras);
        return pageListener;
    }

    // The url must be non-null. String.replace changes every occurrence. For example,
    // "martshow/search/shoes.html" becomes "martshow/search/shoes-1.html". The gender_age
    // placeholder is filled only when a user exists; otherwise it is left in the url.
    private String preProcessUrl(String url) {
        if (url.contains("martshow/search") && !url.endsWith("-1.html")) {
            // 增加搜索翻页方式支持
            url = url.replace(".html", "-1.html");
        }

        // 年龄性别
        if (UserManager.getUser()!=null){
            url = url.replace("gender_age", String.valueOf(UserManager.getUser().mGenderAgeKey));
        }

        return url;
    }

    @Override
    public void onTopBarSelected(View view) {
    }

    // Cancels any unfinished request, refresh or load-more alike, so an older reply cannot land
    // after this one. Load-more stays off while page 1 is in flight, and the list jumps to the
    // top.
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
        mEmptyView.setVisibility(View.GONE);
        mFirstPageAdapter.notifyDataSetChanged();
        mListView.getRefreshableView().setSelection(0);
    }

    private OverseaMartList results;

    private RequestListener<OverseaMartList> mOnRefreshListener = new RequestListener<OverseaMartList>() {

        @Override
        public void onComplete() {
        }

        // Caches the reply for reuse by onActivityCreated and setUserVisibleHint, then stores the
        // server time under "martshow_refresh" in preferences.
        @Override
        public void onSuccess(OverseaMartList results) {
            FirstPageFragmentForLazySTH.this.results = results;
            inflateHomePage(FirstPageFragmentForLazySTH.this.results);
            PrefUtils.setLong(AppHelper.getApplication(), "martshow_refresh", TimeUtils.getServerTimeMillis());
            mListView.onLoadMoreCompleted();
        }

        // Resetting mLastRefreshTime makes the next load-more attempt a full refresh. The method
        // ends with mCanLoadMore false. The cast requires the host activity to be a BaseActivity.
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

    // Starts nothing while any request is in flight, so scrolling cannot stack duplicate page
    // requests.
    private void onMore() {
        if (mMartShowRequest == null || mMartShowRequest.isFinished) {
            mMartShowRequest = new PagedRestRequest(mApiUrl);
            mMartShowRequest.setPage(mPage + 1);
            mMartShowRequest.setPageSize(mPageSize);
            mMartShowRequest.setRequestListener(mOnMoreListener);
            addRequestToQueue(mMartShowRequest);
        }
    }

    private RequestListener<OverseaMartList> mOnMoreListener = new SimpleListener<OverseaMartList>() {

        @Override
        public void onSuccess(OverseaMartList results) {
            // Relies on results holding a prior page 1. The new rows go into the cache here,
            // before the page-size check.
            FirstPageFragmentForLazySTH.this.results.mMartShows.addAll(results.mMartShows);
            // When the reply's mPageSize is 0, the rows go into the cache but not into the
            // adapter.
            if (results.mPageSize == 0) {
                mCanLoadMore = false;
                // 暂停加载更多，300ms 后恢复
                mEmptyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCanLoadMore = true;
                    }
                }, 300);
            } else {
                // Paging follows the server's page number. For example, mPage 1 requests page 2; a
                // reply with mPage 2 makes the next request page 3. has_more must be exactly 1 to
                // keep paging.
                mPage = results.mPage;
                FirstPageFragmentForLazySTH.this.results.mPage = mPage;
                mFirstPageAdapter.appendItems(results.mMartShows);
                mFirstPageAdapter.notifyDataSetChanged();
                mCanLoadMore = results.has_more == 1;
            }
            mTotalNum = results.mCount;
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreCompleted();
        }

        // Only marks the load-more as failed; mCanLoadMore and mPage are unchanged, so the same
        // page is requested again on the next attempt.
        @Override
        public void onError(Exception e) {
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();
        }
    };

    // Both scroll directions apply the same rule. ListView positions include header views, so a
    // first visible position of 6 posts ShowBackTopEvent and a position of 5 posts
    // HideBackTopEvent.
    public void setBackToTop() {
        MotionTrackListView.ScrollDirectionCallback callback = new MotionTrackListView.ScrollDirectionCallback() {
            @Override
            public void onScrollUp() {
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
        MotionTrackListView.DirectionScrollListener wrapper = new MotionTrackListView.DirectionScrollListener(callback);

        mListView.setOnScrollListener(wrapper);
    }

    // Empties the adapter first. If there is no reply or ListChecker rejects the rows, the list is
    // left empty, paging stops and the pull-to-refresh spinner is closed.
    private void inflateHomePage(OverseaMartList results) {
        mFirstPageAdapter.clear();
        if (results == null || !ListChecker.isValidList(results.mMartShows)) {
            mFirstPageAdapter.notifyDataSetChanged();
            mCanLoadMore = false;
            mListView.onRefreshComplete();
            return;
        }

        mFirstPageAdapter.clear();

        if (results != null && results.mMartShows != null && results.mMartShows.size() > 0) {
            mTotalNum = results.mCount;
            mPage = results.mPage;
            mFirstPageAdapter.clear();
            // Item size, header info and hot items must be set before the rows are appended, and
            // all come from the same reply.
            mFirstPageAdapter.setItemSize(results.mImgWidth, results.mImgHeight);
            mFirstPageAdapter.setHeaderInfo(results.todayTipTitle, results.todayTipSubTitle, results.hotTitle, mCat,
                    mTitle, results.todayTipImg);
            mFirstPageAdapter.setHotItems(results.hotItems);
            mFirstPageAdapter.appendItems(results.mMartShows);
            // Recording the time switches the load-more helper from refresh to onMore.
            mLastRefreshTime = SystemClock.elapsedRealtime();
            mEmptyView.setVisibility(View.GONE);
        }
    }

    // mListView is null before onCreateView, so a double tap that comes earlier does nothing.
    public void goBackTop() {
        if (mListView != null) {
            mListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new HideBackTopEvent());
            onShowTopBar();
        }
    }

    // The host receives top-bar visibility only through these EventBus events; this fragment does
    // not change the bar itself.
    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }
}
