/*
 * Shows one category channel of the first tab as a pull-to-refresh, auto-paging list topped by a
 * stack of ad header views. onCreateView reads the category and title and builds the headers and
 * the adapter. The first refresh runs once the view exists and the fragment is visible, from
 * whichever of onActivityCreated or setUserVisibleHint comes last. getData sends page 1 to
 * mOnRefreshListener, which replaces the adapter data, and onMore asks for the next page through
 * mOnMoreListener, which appends it. Ad lists arrive through the @AdsHandler methods and set
 * mHasFetchAds, which decides whether a failed refresh covers the list with the retry view, and
 * scroll and top-bar state go out as EventBus events.
 */
package com.valsaro.minebex.martshow.firsttabpage.channel;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.annotation.AdsHandler;
import com.valsaro.android.ads.annotation.AdsSchema;
import com.valsaro.android.ads.annotation.AdsField;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.annotation.ViewField;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.base.MartshowBaseFragment;
import com.valsaro.minebex.martshow.firsttabpage.FirstPageDataProcessor;
import com.valsaro.minebex.martshow.firsttabpage.header.SquaresAdsHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.DailyLookHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.FivePromotionAds;
import com.valsaro.minebex.martshow.firsttabpage.header.FourShortcutIcons;
import com.valsaro.minebex.martshow.firsttabpage.header.FourPromotionAds;
import com.valsaro.minebex.martshow.firsttabpage.header.HotspotAdsHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.HotSpotAds;
import com.valsaro.minebex.martshow.firsttabpage.header.LoopAdsHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.ProductSlideHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.SevenPromotionHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.ShortcutIconsHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.ThreePromotionHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.RecomTwoSquaresHeader;
import com.valsaro.minebex.martshow.firsttabpage.header.TwoSquaresAdHeader;
import com.valsaro.minebex.martshow.firsttabpage.channel.adapter.ChannelPageAdapter;
import com.valsaro.minebex.martshow.firsttabpage.channel.request.ChannelRequest2;
import com.valsaro.minebex.martshow.firsttabpage.model.ChannelModelList;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TabFragmentCallback;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页频道页
 */
@PageTrack2
@AdsSchema(value = {352, 98, 99, 100, 354, 235, 101, 102, 103, 105, 106, 279, 111, 52, 107, 108, 351,
        109, 110, 409})
public class ChannelFragment extends MartshowBaseFragment implements AutoLoadMoreListView
        .OnExtraTouchListener,
        PullToRefreshBase.OnShowTopListener, TabFragmentCallback {

    // Argument and saved-state key for the category string that is passed to the request and to
    // every header; it is read in onCreateView and written in onSaveInstanceState.
    public static final String EXTRA_CAT = "cat";
    // Key for the tab title, which is given to the adapter and sent as the "tab" exposure
    // parameter.
    public static final String EXTRA_TITLE = "title";

    @ViewField
    protected AutoLoadMoreListView mListView;
    @ViewField
    protected AutoLoadMoreListView.LoadMoreListView mRefreshableView;
    @ViewField
    protected EmptyView mEmptyView;

    // Created in initViews only after every header view is added; its data comes only from the two
    // request listeners.
    protected ChannelPageAdapter mFirstPageAdapter;

    // Last page loaded successfully, starting at 1. getData resets it to 1 and mOnMoreListener
    // raises it only on success, so a load-more after a failed page asks for the same page again.
    protected int mCurPage = 1;
    /**
     * 请求分页大小
     */
    protected int mPageSize = 30;
    /**
     * 是否可以加载更多
     */
    protected boolean mCanLoadMore = false;
    /**
     * 最后刷新时间
     */
    protected long mLastRefreshTime = -1;
    // The request in flight or the last one sent. getData finishes an unfinished one before
    // replacing it, and onMore starts nothing while it is unfinished.
    private ChannelRequest2 mMartShowRequest;
    private LoopAdsHeader mTabLoopAds;
    private ShortcutIconsHeader mShortcutIcons;
    private FourShortcutIcons mTabFourShortcut;
    private DailyLookHeader mTabDayLookAds;
    private ProductSlideHeader mTabProductAds;
    private ThreePromotionHeader mTabThreeShortcutPromotion;
    private FourPromotionAds mTabFourShortcutPromotion;
    private FivePromotionAds mTabFiveShortcutPromotion;
    private SevenPromotionHeader mTabSevenShortcutPromotion;
    private TwoSquaresAdHeader mTabTwoSquares;
    private SquaresAdsHeader mTabCommonSixSquaresAds;
    private RecomTwoSquaresHeader mTabTwoShortcuts;
    private HotSpotAds mTabHotSpotAds;
    private HotspotAdsHeader mTabHotSpotAnaHotAtivityAds;
    // Unlike the other headers, this one is filled from the refresh result's mAdCats rather than
    // by an ads handler.
    private CategoryHeaderView mChannelListOfCategoryAds;
    private int mScreenWidth;
    // True between onCreateView and onDestroyView; setUserVisibleHint refreshes only while it is
    // set, because the views do not exist outside that span.
    private boolean mIsOnCreateViewInvoke = false;
    // Latches to true on the first visible hint and never goes back, so only the first time the
    // fragment becomes visible can trigger a refresh from setUserVisibleHint.
    private boolean mIsVisibleToUser = false;
    @AdsField
    private String mCat;
    private String mTitle;
    // Set by any ads handler; after that a failed refresh keeps the list showing its headers
    // instead of the failure view.
    private boolean mHasFetchAds = false;
    // Made in getPageListener and null until then, so the listeners check it before reporting
    // exposure.
    private ExposureTracker mShowListener;
    // Exposure report held back when a first page arrives before mShowListener exists;
    // getPageListener runs it and clears it.
    private Runnable mRecordDelay;


    /**
     * 刷新监听
     */
    private RequestListener<ChannelModelList> mOnRefreshListener = new
            RequestListener<ChannelModelList>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(final ChannelModelList result) {
                    if (result != null && result.mMartShows != null) {
                        //清除listview的adapter
                        mListView.setAdapter(null);
                        mListView.setAdapter(mFirstPageAdapter);
                        mChannelListOfCategoryAds.setData(result.mAdCats);
                        // Only has_more equal to 1 enables paging; 0 or any other value makes
                        // canLoadMore report false.
                        mCanLoadMore = result.has_more == 1;
                        mEmptyView.setVisibility(View.GONE);

                        // Marks a successful refresh; a positive value makes onLoadMore fetch the
                        // next page instead of refreshing again.
                        mLastRefreshTime = SystemClock.elapsedRealtime();
                        // The stored value is the server time from TimeUtils, not the elapsed
                        // clock kept in mLastRefreshTime.
                        PrefUtils.put(MineBexApplication.getInstance(), "martshow_refresh", TimeUtils
                                .getServerTimeMillis());

                        // Runs the shared processing over the items before the adapter sees them,
                        // as mOnMoreListener does for later pages.
                        FirstPageDataProcessor.process(result.mMartShows);
                        mFirstPageAdapter.setData(result.mMartShows, result.todayTipTitle, result.todayTipSubTitle);
                        mFirstPageAdapter.notifyDataSetChanged();

                        // true marks a first page for the tracker. If getPageListener has not made
                        // a tracker yet, the report is captured in mRecordDelay with this result
                        // and sent later.
                        if (mShowListener != null) {
                            mShowListener.onDataLoaded(true, result.page_track_data, result
                                    .mMartShows);
                        } else {
                            mRecordDelay = new Runnable() {
                                @Override
                                public void run() {
                                    mShowListener.onDataLoaded(true, result.page_track_data,
                                            result.mMartShows);
                                }

                            };
                        }

                        // Ends both the pull indicator and the load-more footer, since a refresh
                        // can start from either gesture.
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreCompleted();
                    } else {
                        mFirstPageAdapter.notifyDataSetChanged();
                        mCanLoadMore = false;
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Resetting to -1 makes the next load-more gesture retry page 1 rather than
                    // fetch page 2.
                    mLastRefreshTime = -1;
                    ((BaseActivity) getActivity()).handleException(e);
                    // With no ads delivered the list would be blank, so the failure view is shown;
                    // its retry starts a refresh and switches the view back to the fetching state.
                    if (!mHasFetchAds) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.resetAsFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRefresh();
                                mEmptyView.resetAsFetching();
                            }
                        });
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreFailed();
                }
            };
    /**
     * 加载更多监听
     */
    private RequestListener<ChannelModelList> mOnMoreListener = new
            SimpleListener<ChannelModelList>() {
        @Override
        public void onSuccess(ChannelModelList result) {
            // Only a non-null page advances mCurPage. For example, after a refresh mCurPage is 1,
            // onMore asks for page 2, and success here sets mCurPage to 2, so the next request is
            // page 3.
            if (result != null && result.mMartShows != null) {
                mCurPage++;
                mCanLoadMore = result.has_more == 1;
                FirstPageDataProcessor.process(result.mMartShows);
                mFirstPageAdapter.appendData(result.mMartShows);
                mFirstPageAdapter.notifyDataSetChanged();
                // false marks an appended page. Unlike a refresh, nothing is deferred when the
                // tracker does not exist yet.
                if (mShowListener != null) {
                    mShowListener.onDataLoaded(false, result.page_track_data, result
                            .mMartShows);
                }
                ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreCompleted();
            }
        }

        // mCurPage stays where it is, so the next load-more asks for the same page.
        @Override
        public void onError(Exception e) {
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();

        }
    };

    public ChannelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        mFragmentView = inflater.inflate(R.layout.martshow_layout_martshow_display, container, false);
        // Width and category are read before initViews because initAds passes both to every
        // header.
        mScreenWidth = ScreenSizeUtil.getScreenWidth(mApp);
        // After recreation the saved state is used; on first creation the values come from the
        // arguments set by the caller.
        if (savedInstanceState != null) {
            mCat = savedInstanceState.getString(EXTRA_CAT);
            mTitle = savedInstanceState.getString(EXTRA_TITLE);
        } else {
            mCat = getArguments().getString(EXTRA_CAT);
            mTitle = getArguments().getString(EXTRA_TITLE);
        }

        initViews();
        // Set only after initViews, so setUserVisibleHint never refreshes against views that are
        // not built yet.
        mIsOnCreateViewInvoke = true;
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a visible hint that arrived before the view was created, when setUserVisibleHint
        // had to skip the refresh.
        if (mIsVisibleToUser) {
            onRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once mIsVisibleToUser is true this block is skipped for good; a false hint only stores
        // false.
        if (!mIsVisibleToUser) {
            mIsVisibleToUser = isVisibleToUser;
            if (mIsOnCreateViewInvoke && isVisibleToUser) {//确保onCreateView先执行完毕
                onRefresh();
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
                // Pages only after a successful refresh. With mLastRefreshTime at -1, because no
                // refresh has finished yet or the last one failed, the gesture retries page 1
                // instead.
                if (mLastRefreshTime > 0) {
                    onMore();
                } else {
                    onRefresh();
                }
            }
        });

        // 下拉刷新
        mEmptyView.resetAsFetching();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                ChannelFragment.this.onRefresh();
            }
        });
        // The fragment receives show-top and extra touch callbacks through its own interface
        // methods.
        mListView.setmOnShowTopListener(this);
        mRefreshableView.setOnExtraTouchListener(this);

        initAds();

        // Headers go in before setAdapter below, because on older platform versions ListView
        // rejects addHeaderView once an adapter is set.
        insertHomeHeaderView(mRefreshableView);

        setBackToTop();


        mFirstPageAdapter = new ChannelPageAdapter(getActivity(), this, mTitle);
        mRefreshableView.setAdapter(mFirstPageAdapter);
        mFirstPageAdapter.notifyDataSetChanged();
    }

    protected void initAds() {
        // Every header takes mCat and mScreenWidth, so both must be set first, as onCreateView
        // does. The hotspot activity header also receives this fragment, and CategoryHeaderView
        // takes width before category.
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
        mTabHotSpotAnaHotAtivityAds = new HotspotAdsHeader(getContext(), mCat, mScreenWidth, this);
        mTabHotSpotAds = new HotSpotAds(getContext(), mCat, mScreenWidth);
        mChannelListOfCategoryAds = new CategoryHeaderView(getContext(), mScreenWidth, mCat);

    }

    protected void insertHomeHeaderView(ListView listView) {
        // The call order is the display order from the top. The category header is filled by the
        // refresh result, the others by the ads handlers.
        listView.addHeaderView(mTabLoopAds.getView());

        listView.addHeaderView(mTabHotSpotAds.getView());
        listView.addHeaderView(mShortcutIcons.getView());
        listView.addHeaderView(mChannelListOfCategoryAds.getView());
        listView.addHeaderView(mTabFourShortcut.getView());

        listView.addHeaderView(mTabDayLookAds.getView());
        listView.addHeaderView(mTabProductAds.getView());

        listView.addHeaderView(mTabThreeShortcutPromotion.getView());
        listView.addHeaderView(mTabFourShortcutPromotion.getView());
        listView.addHeaderView(mTabFiveShortcutPromotion.getView());
        listView.addHeaderView(mTabSevenShortcutPromotion.getView());

        listView.addHeaderView(mTabTwoSquares.getView());
        listView.addHeaderView(mTabCommonSixSquaresAds.getView());
        listView.addHeaderView(mTabTwoShortcuts.getView());
        listView.addHeaderView(mTabHotSpotAnaHotAtivityAds.getView());
    }

    // Each handler passes its list to one header and sets mHasFetchAds. Ids 106 and 107 both feed
    // the squares header, and ids 108, 109 and 110 all feed the hotspot activity header, each
    // through a different setter.
    @AdsHandler(id = 98)
    protected void setLoopAds(List<Ads> models) {
        mTabLoopAds.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 99)
    protected void setShortcutIconsAds(List<Ads> models) {
        mShortcutIcons.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 100)
    protected void setFourShortcutAds(List<Ads> models) {
        mTabFourShortcut.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 354)
    protected void setDayLookAdsAds(List<Ads> models) {
        mTabDayLookAds.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 235)
    protected void setProductSlideAds(List<Ads> models) {
        mTabProductAds.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 101)
    protected void setThreeShortcutPromotionAds(List<Ads> models) {
        mTabThreeShortcutPromotion.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 102)
    protected void setFourShortcutPromotionAds(List<Ads> models) {
        mTabFourShortcutPromotion.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 103)
    protected void setFiveShortcutPromotionAds(List<Ads> models) {
        mTabFiveShortcutPromotion.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 105)
    protected void setTwoSquaresAds(List<Ads> models) {
        mTabTwoSquares.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 279)
    protected void setTwoShortcutAds(List<Ads> models) {
        mTabTwoShortcuts.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 106)
    protected void set2x4CatTwoAds(List<Ads> models) {
        mTabCommonSixSquaresAds.showTwoSquares(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 107)
    protected void set2x4CatFourAds(List<Ads> models) {
        mTabCommonSixSquaresAds.showFourSquares(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 351)
    protected void setHotSpotAds(List<Ads> models) {
        mTabHotSpotAds.updateAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 108)
    protected void setHeaderAds(List<Ads> models) {
        mTabHotSpotAnaHotAtivityAds.setBannerAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 109)
    protected void setDoubleAdsHeader(List<Ads> models) {
        mTabHotSpotAnaHotAtivityAds.setTwoColumnAds(models);
        mHasFetchAds = true;
    }

    @AdsHandler(id = 110)
    protected void setThreeAdsHeader(List<Ads> models) {
        mTabHotSpotAnaHotAtivityAds.setThreeColumnAds(models);
        mHasFetchAds = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two keys that onCreateView reads back when the fragment is recreated.
        outState.putString(EXTRA_CAT, mCat);
        outState.putString(EXTRA_TITLE, mTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll of the loop banner follows the resume/pause lifecycle, so it only runs while
        // the fragment is resumed.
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
        mTabLoopAds.release();
        // Clearing the flag stops a visibility hint from refreshing before the next onCreateView.
        // mIsVisibleToUser stays true, so onActivityCreated refreshes the new view.
        mIsOnCreateViewInvoke = false;
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListerners = new ArrayList<PageListener>();
        // Each call builds a new tracker on mListView and replaces mShowListener. It tags the
        // tracker with the event name and tab title, then flushes any first-page report held in
        // mRecordDelay.
        mShowListener = new ExposureTracker(mListView);
        pageListerners.add(mShowListener);
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("e_name", "今日特卖_专场列表_曝光");
        args.put("tab", mTitle);
        mShowListener.setExtraParams(args);
        if (mRecordDelay != null) {
            mRecordDelay.run();
            mRecordDelay = null;
        }
        return pageListerners;
    }

    @Override
    public void onTopBarSelected(View v) {
    }

    public void setBackToTop() {
        MotionTrackListView.ScrollDirectionCallback scrollTopListener = new MotionTrackListView.ScrollDirectionCallback() {
            @Override
            public void onScrollUp() {
                // The first visible position counts the header views, so the button shows once
                // more than five positions have scrolled past. Scrolling up and scrolling down use
                // the same rule.
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5) {//滑动后出现回到顶部
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {//隐藏回到顶部按钮
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }

            @Override
            public void onScrollDown() {
                if (mListView.getRefreshableView().getFirstVisiblePosition() > 5) {//滑动后出现回到顶部
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {//隐藏回到顶部按钮
                    EventBus.getDefault().post(new HideBackTopEvent());
                }
            }
        };
        MotionTrackListView.DirectionScrollListener scrollListener = new MotionTrackListView.DirectionScrollListener(scrollTopListener);
        mListView.setOnScrollListener(scrollListener);
    }

    public void goBackTop() {
        // mListView is null until onCreateView has run, so the call does nothing before then.
        if (mListView != null) {
            mListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new HideBackTopEvent());
            onShowTopBar();
        }
    }

    public void onSimpleTopBarCreate(SimpleTopBar mTopBar) {
    }

    @Override
    public void notifyDoubleClickUpdata() {
        // A double tap on the tab scrolls the list back to the top.
        goBackTop();
    }

    @Override
    public void notifyAdapterUpdate(Bundle data) {

    }

    private void getData() {
        // Any unfinished request is finished, whether it is a refresh or a page load, so that only
        // the new page-1 request is kept.
        if (mMartShowRequest != null && !mMartShowRequest.isFinished) {
            mMartShowRequest.finish();
        }
        // Restarts paging at page 1; the response arrives in mOnRefreshListener.
        mCurPage = 1;
        mMartShowRequest = new ChannelRequest2(mCat);
        mMartShowRequest.setPage(mCurPage);
        mMartShowRequest.setRequestListener(mOnRefreshListener);
        addRequestToQueue(mMartShowRequest);

        // Once ads are showing, the empty view is hidden during the load; otherwise it keeps its
        // current state.
        if (mHasFetchAds) {
            mEmptyView.setVisibility(View.GONE);
        }
        mFirstPageAdapter.notifyDataSetChanged();
        // The list jumps back to its first row at the start of each refresh.
        mListView.getRefreshableView().setSelection(0);
    }

    private void onRefresh() {
        /**
         * 捕获异常并上报
         */
        try {
            getData();
        } catch (Exception e) {
            e.printStackTrace();
            // The wrapper keeps the message with a suffix, the cause and the original stack trace,
            // and Bugly records it as a caught exception. The refresh is then skipped instead of
            // crashing.
            Throwable t = new Throwable(e.getMessage() + " 频道页自定义异常捕获！", e.getCause());
            t.setStackTrace(e.getStackTrace());
            CrashReport.postCatchedException(t);
        }
    }

    private void onMore() {
        // Does nothing while any request is unfinished, so repeated load-more gestures or a
        // running refresh do not start a second request.
        if (mMartShowRequest == null || mMartShowRequest.isFinished) {
            mMartShowRequest = new ChannelRequest2(mCat);
            // Asks for the page after the last one loaded; mCurPage moves only when
            // mOnMoreListener succeeds.
            mMartShowRequest.setPage(mCurPage + 1);
            mMartShowRequest.setRequestListener(mOnMoreListener);
            addRequestToQueue(mMartShowRequest);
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

    @Override
    public void onShowTop() {
        // Posts the same event as onShowTopBar.
        EventBus.getDefault().post(new ShowTopBarEvent());
    }
}
