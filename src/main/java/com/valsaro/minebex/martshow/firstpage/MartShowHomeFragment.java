/*
 * Drives the home list of mart shows: it fetches page 1 through GetMartShowRequest on creation and
 * on pull-to-refresh, appends later pages when the load-more list asks for them, and fills the
 * shared PosterListAdapter with ads pushed by MineBexAdsManager plus dynamic ads and a second
 * listing fetched with each refresh. The fields mCurrentPage, mCanLoadMore and mLastRefreshTime
 * carry paging state between the refresh and more listeners and the load-more helper;
 * mLastRefreshTime of -1 marks that no refresh has succeeded, so the next load-more retries a
 * refresh instead of paging. Scroll callbacks turn list positions into data indexes to post
 * back-to-top events over EventBus, to trigger a one-time dialog and to feed mFlingAdsModule.
 * EventBus registration starts in onCreateView and ends in onDestroyView, and page tracking IDs go
 * to mShomListener, deferred through mRecordDelay when the first refresh completes before
 * getPageListener has created it.
 */
package com.valsaro.minebex.martshow.firstpage;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ListViewPullAnalyser;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.martshow.brand.request.GetMartShowIndexPageXianliangQiangRequest;
import com.valsaro.minebex.martshow.firstpage.ads.NewTipModule;
import com.valsaro.minebex.martshow.firstpage.adapter.PosterListAdapter;
import com.valsaro.minebex.martshow.firstpage.model.MartShowDynamicAds;
import com.valsaro.minebex.martshow.firstpage.request.GetMartShowDynamicAds;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.IntPair;
import com.valsaro.minebex.martshow.model.MartShowIndexXianliangqiangModel;
import com.valsaro.minebex.martshow.model.OverseaMartList;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.ShowTopBarEvent;
import com.valsaro.minebex.martshow.request.GetMartShowRequest;
import com.valsaro.minebex.model.MartshowIndexFlingAdsSwitch;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model2.EmptyConfig;
import com.valsaro.minebex.model2.EmptyOptions;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tracking.LegacyImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.minebex.views.OnIndividualDialogListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack2
public class MartShowHomeFragment extends HomeFragment implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase.OnShowTopListener {
    /**
     * The one list request shared by refresh and load-more: onRefresh finishes an unfinished one,
     * while onMore starts only when it is null or finished, so a page fetch never runs beside a
     * refresh.
     */
    protected GetMartShowRequest mGetMartShowListRequest;
    @ViewInject
    protected EmptyView mEmptyView;
    protected PosterListAdapter mMartShowAdapter;
    /**
     * Number of the last page merged into the adapter; reset to 1 on refresh, incremented on each
     * non-null more-response, and onMore asks for mCurrentPage + 1.
     */
    protected int mCurrentPage = 1;
    protected int mPageSize = 30;
    /**
     * Read by the load-more helper; set from has_more == 1 on each success and forced false after
     * a refresh error, which stops load-more until a later refresh succeeds.
     */
    protected boolean mCanLoadMore = true;
    /**
     * elapsedRealtime of the last successful refresh, or -1 when none has succeeded or the last
     * one failed; notifyAdapterUpdate(Bundle) refreshes when it is -1 or older than 30 minutes.
     */
    protected long mLastRefreshTime = -1;
    @ViewInject
    protected AutoLoadMoreListView mListView;
    protected GetMartShowIndexPageXianliangQiangRequest mGetMartShowIndexPageXianliangQiangRequest;

    @ViewInject
    protected AutoLoadMoreListView.LoadMoreListView mRefreshableView;

    /**
     * Count the scroll callbacks compare data indexes against: the response's new count, or its
     * total count when the new count is 0.
     */
    protected int mTotalNum;

    /**
     * Deferred refreshIds call kept when a refresh succeeds before mShomListener exists;
     * getPageListener runs it once and clears it.
     */
    private Runnable mRecordDelay;
    /**
     * Created in getPageListener; receives each page's tracking IDs, with true for a refresh and
     * false for an appended page.
     */
    private ListViewPullAnalyser mShomListener;

    protected int mCurrentNum;

    @ViewInject
    protected TextView mBottonNum;

    @ViewInject
    protected TextView mTopNum;

    protected int mFirstVisibleItem;
    protected int mVisibleItemCount;

    protected int mTotalItemCount;
    /**
     * Largest last-visible position seen at the end of a touch scroll; reported to MobclickAgent
     * in onDestroyView when non-zero.
     */
    private int mEventPosition;
    private GetMartShowDynamicAds mGetDynamicAdsRequset;
    /**
     * Set once the dialog has been requested, so this fragment instance asks for it at most once.
     */
    private boolean dialog = false;
    private int userTag = -1;
    /**
     * Stays 0 when no user was logged in while the views were built; it also suffixes the dialog
     * pref key.
     */
    private int userId = 0;
    /**
     * Dialog flag read once in initViews; non-zero means the dialog was already shown for this
     * user.
     */
    private int key;
    /**
     * Data index at which the dialog fires, from ConfigManager; 0 or less turns the dialog off.
     */
    private int countConfig;
    /**
     * Cleared by the first qualifying scroll start or by the first show row at the top, so the
     * fling-ads module is shown at most once.
     */
    private boolean isFirstScrollOver = true;
    private boolean hasSetMartshowItemAccessForToday = false;
    private TextView mTVNewTipText;
    /**
     * Set when an EmptyOptions event arrives before any NewTipModule exists and passed into the
     * module built on the next refresh; an EmptyConfig event clears it.
     */
    private boolean mNewTipShouldConsist = false;
    private RequestListener<MartShowDynamicAds> mMartShowDynamicAdsApiRequestListener = new RequestListener<MartShowDynamicAds>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(MartShowDynamicAds dynamicAds) {
            // Dynamic ads reach the adapter only on a non-null success; completion and errors are
            // ignored, leaving earlier ads in place.
            if (dynamicAds != null) {
                mMartShowAdapter.setDynamicAds(dynamicAds);
                mMartShowAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception exception) {

        }
    };

    private RequestListener<MartShowIndexXianliangqiangModel> mMartShowXianliangqiangRequestListener = new RequestListener<MartShowIndexXianliangqiangModel>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(MartShowIndexXianliangqiangModel data) {
            // Only responses flagged isSuccess are applied, and an exception thrown while applying
            // them is logged instead of being passed on.
            if (data.isSuccess) {
                try {
                    setMartShowIndexXianliangqiangModel(data);
                } catch (Exception e) {
                    Logger.logThrowable("MartShowHomeFragment.createShortcutPromotionForBigData", e);
                }
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

    /**
     * Handles page-1 responses: it replaces the adapter contents, resets paging and scroll
     * position, and ends both the pull-refresh and load-more indicators.
     */
    private RequestListener<OverseaMartList> mMartShowRefreshRequestListener = new RequestListener<OverseaMartList>() {
        @Override
        public void onComplete() {
            LegacyImageLoader.preload(getActivity(), 6003, String.valueOf(mCurrentPage),"");

        }

        @Override
        public void onSuccess(OverseaMartList mData) {
            try {
                if (mData != null) {
                    // Paging restarts here, so the next onMore asks for page 2.
                    mCurrentPage = 1;
                    mMartShowAdapter.setPageInfo(mData.mImgWidth, mData.mImgHeight, mData.mNewCount, mData.tomorrowMartShows, mData.start_tip);

                    mMartShowAdapter.setTomorrowPreviews(mData.mPreviewMartShows, mData.mNewCount);
                    mMartShowAdapter.setDividerTexts(mData.todayTip,
                            mData.todayTipImg,
                            mData.previewTip,
                            mData.previewTipImg,
                            mData.lastTip,
                            mData.lastTipImg,
                            mData.todayTipTitle,
                            mData.todayTipSubTitle,
                            mData.previewTipTitle,
                            mData.previewTipSubTitle,
                            mData.lastTipTitle,
                            mData.lastTipSubTitle);
                    // Old shows are dropped only after the page info, previews and divider texts
                    // for the new data are set, and then the fresh first page is appended.
                    mMartShowAdapter.clear();
                    mMartShowAdapter.appendMartShows(mData.mMartShows);

                    // Example: mNewCount 12 and mCount 80 gives 12; mNewCount 0 with mCount 80
                    // gives 80.
                    mTotalNum = mData.mNewCount != 0 ? mData.mNewCount : mData.mCount;
                    // mAdsGot is set by the Loop ads event; once ads have arrived the list is
                    // invalidated so its rows are rebuilt, and otherwise this listener issues no
                    // notify call of its own.
                    if (mAdsGot)
                        mMartShowAdapter.notifyDataSetInvalidated();
                    // If the first refresh beats getPageListener, the IDs are captured in
                    // mRecordDelay and replayed once the analyser exists.
                    if (mShomListener != null)
                        mShomListener.refreshIds(true, mData.page_track_data, mData.mMartShows);
                    else {
                        mRecordDelay = new Runnable() {
                            @Override
                            public void run() {
                                mShomListener.refreshIds(true, mData.page_track_data, mData.mMartShows);
                            }
                        };
                    }
                    mCanLoadMore = mData.has_more == 1;

                    // Returns to the top so the new first page is seen from its start.
                    if (mRefreshableView != null)
                        mRefreshableView.setSelection(0);
                    // Marks a successful refresh; onLoadMore checks this to choose between paging
                    // and retrying a refresh.
                    mLastRefreshTime = SystemClock.elapsedRealtime();

                    mFlingAdsModule.setTodayCount(mData.mNewCount);
                    mFlingAdsModule.setIconUrl(mData.todayTipImg);
                    // The first show's main image is passed only when the list is non-empty and
                    // its first entry is non-null.
                    if (mData.mMartShows != null && !mData.mMartShows.isEmpty() && mData.mMartShows.get(0) != null) {
                        mFlingAdsModule.setImageUrl(mData.mMartShows.get(0).mMainImg);
                    }
                }

                // Server-time stamp stored under martshow_refresh; it is written even when the
                // response was null.
                PrefUtils.setLong(AppHelper.getApplication(), "martshow_refresh", TimeUtils.getServerTimeMillis());


                // Both indicators are ended because this listener also serves the load-more path,
                // where onLoadMore calls onRefresh while no refresh has succeeded.
                mListView.onLoadMoreCompleted();
                mListView.onRefreshComplete();
                // The new-tip banner appears only when the response has a title and the pref keyed
                // by today's server date plus newtip_title is still 0; mNewTipShouldConsist
                // carries any EmptyOptions event received before this point.
                if (!TextUtils.isEmpty(mData.newTipTitle) && PrefUtils.getInt(AppHelper.getApplication(), (TimeUtils.getServerDate() + "newtip_title"), 0) == 0) {
                    newTipModule = new NewTipModule(mData.newTipTitle, mTVNewTipText, mNewTipShouldConsist);
                    newTipModule.initModule();
                    newTipModule.showModule();
                }

            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void onError(Exception e) {
            // Errors are handled only while attached to an activity; otherwise the indicators and
            // paging fields stay as they were.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                // Resetting to -1 and blocking load-more means the next successful refresh, not
                // paging, restores the list.
                mLastRefreshTime = -1;

                mListView.onRefreshComplete();
                mListView.onLoadMoreFailed();
                mCanLoadMore = false;
            }

        }
    };


    /**
     * Handles pages after the first; a null body is routed to onError so the load-more footer
     * shows a failure.
     */
    private RequestListener<OverseaMartList> mMartShowMoreRequestListener = new SimpleListener<OverseaMartList>() {
        @Override
        public void onComplete() {
            super.onComplete();
        }

        @Override
        public void onSuccess(OverseaMartList data) {
            if (data != null)
            {
                // Counted even when the page came back empty, so a later onMore asks for the page
                // after this one.
                mCurrentPage++;
                if (data.mMartShows != null && !data.mMartShows.isEmpty()) {
                    LegacyImageLoader.preload(getActivity(), 6003, String.valueOf(mCurrentPage),"");

                    mMartShowAdapter.appendMartShows(data.mMartShows);
                    mMartShowAdapter.notifyDataSetChanged();
                }
                // has_more of any value other than 1, for example 0, stops further load-more
                // calls.
                mCanLoadMore = data.has_more == 1;

                // false marks these IDs as an appended page; the refresh path passes true.
                mShomListener.refreshIds(false, data.page_track_data, data.mMartShows);
                mRefreshableView.onLoadMoreCompleted();
            } else {
                onError(new RuntimeException());
            }
        }

        // Unlike a refresh error, this leaves mCanLoadMore, mLastRefreshTime and mCurrentPage
        // untouched, so a retry asks for the same page again.
        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();
        }
    };

    /**
     * Finishes any unfinished dynamic-ads request before queuing a fresh one that reports to
     * mMartShowDynamicAdsApiRequestListener.
     */
    private void getDynamicAds() {
        if (mGetDynamicAdsRequset != null && !mGetDynamicAdsRequset.isFinished) {
            mGetDynamicAdsRequset.finish();
        }
        mGetDynamicAdsRequset = new GetMartShowDynamicAds();
        mGetDynamicAdsRequset.setRequestListener(mMartShowDynamicAdsApiRequestListener);
        addRequestToQueue(mGetDynamicAdsRequset);
    }

    /**
     * Maps the last visible list position to an adapter index by subtracting the header views,
     * then asks the adapter for its analytics ID; null while the adapter or list is not built.
     * Example: last visible 7 with 3 headers looks up index 4.
     */
    public String getAnalyseId() {
        String pageId = null;
        if (mMartShowAdapter != null && mListView != null) {
            ListView lv = mListView.getRefreshableView();
            int positionLast = lv.getLastVisiblePosition() - lv.getHeaderViewsCount();
            pageId = mMartShowAdapter.getAnalyseIds(positionLast);
        }
        return pageId;
    }

    /**
     * Builds a fresh ListViewPullAnalyser on each call, replacing mShomListener, with an empty
     * e_name extra parameter; any refresh result held in mRecordDelay is replayed into it once and
     * then dropped.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        mShomListener = new ListViewPullAnalyser(mListView);
        list.add(mShomListener);
        Map e_name = new HashMap<>();
        e_name.put("e_name", "");
        mShomListener.setExtraParams(e_name);
        if (mRecordDelay != null) {
            mRecordDelay.run();
            mRecordDelay = null;
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFlingAdsModule.onPause();
    }

    /**
     * Inflates the layout, wires the list through initViews, which also starts the first requests,
     * and registers for EventBus; the isRegistered check avoids a second registration when the
     * view is built again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_home, container, false);
        initViews();
        mIsOnCreateViewInvoke = true;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mFragmentView;
    }

    /**
     * Successful events put the ads for their type into the matching adapter slot and notify; Loop
     * events are handled below whatever their success flag.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            if (MineBexAdsManager.AdsType.MartShowPrimary == event.adsType) {
                // The extra arguments 1 here and 2 for the bottom ads match those passed in
                // initViews and notifyAdapterUpdate.
                mMartShowAdapter.setBannerAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowPrimary), 1);
            } else if (MineBexAdsManager.AdsType.MartShowHeader == event.adsType) {
                mMartShowAdapter.setMiddleAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowHeader));
            } else if (MineBexAdsManager.AdsType.MartShowPoster == event.adsType) {
                mMartShowAdapter.setTopBannerAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowPoster));
            } else if (MineBexAdsManager.AdsType.MartShowInsertSquares == event.adsType) {
                mMartShowAdapter.setBottomAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowInsertSquares), 2);
            } else if (MineBexAdsManager.AdsType.MartShowHeaderTwoSquares == event.adsType) {
                mMartShowAdapter.setTwoColumnAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowHeaderTwoSquares));
            } else if (MineBexAdsManager.AdsType.MartShowHeaderThreeSquares == event.adsType) {
                mMartShowAdapter.setThreeColumnAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowHeaderThreeSquares));
            } else if (MineBexAdsManager.AdsType.HomeHotspotAds == event.adsType) {
                mMartShowAdapter.setSpotAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.HomeHotspotAds));
            } else if (MineBexAdsManager.AdsType.MartshowMiddleBanners == event.adsType) {
                mMartShowAdapter.setSideAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartshowMiddleBanners));
            }
            mMartShowAdapter.notifyDataSetChanged();
        }

        if (MineBexAdsManager.AdsType.Loop == event.adsType) {
            if (mListView != null) {
                mAdsGot = true;
                // With data already present, a pull refresh that is still showing is ended here
                // only when the list request has finished.
                if (mMartShowAdapter.getDataCount() > 0) {
                    mMartShowAdapter.notifyDataSetChanged();
                    if (mListView.isRefreshing() && mGetMartShowListRequest.isFinished)
                        mListView.onRefreshComplete();
                }
            }
        }
    }

    /**
     * Binds the views, installs the load-more, scroll, refresh and touch listeners, fills the
     * adapter with whatever ads MineBexAdsManager already holds, then starts the list,
     * second-listing and dynamic-ads requests; mListView must be found before mRefreshableView is
     * taken from it.
     */
    private void initViews() {
        mListView = (AutoLoadMoreListView) findViewById(R.id.home_page_listview);
        mTVNewTipText = (TextView) findViewById(R.id.new_tip_title);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        //这里必须用loadmorelistview
        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();

        // Load-more falls back to a full refresh while mLastRefreshTime is -1, so a list that
        // never loaded is fetched from page 1 rather than page mCurrentPage + 1.
        mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                if (mLastRefreshTime == -1) {
                    onRefresh();
                } else {
                    onMore();
                }
            }
        });

        // The dialog inputs are read only here, so a login after the views are built leaves userId
        // at its earlier value.
        countConfig = ConfigManager.getInstance().getDialogMartCount();
        if (UserManager.getUser() != null) {
            userTag = UserManager.getUser().mUserTag;
            userId = UserManager.getUser().mUId;
        }
        // The key is individual_dialog followed by the user ID, giving each user one flag; with no
        // user it ends in 0.
        key = PrefUtils.getInt(mApp, "individual_dialog" + userId, 0);
        MotionTrackListView.TouchScrollCallback scrollStateListener = new MotionTrackListView.TouchScrollCallback() {
            @Override
            public void onTouchScrollEnd() {
                // Tracks the deepest position reached, for the display event sent on destroy.
                int lastVisiblePosition = mListView.getRefreshableView().getLastVisiblePosition();
                if (lastVisiblePosition > mEventPosition) {
                    mEventPosition = lastVisiblePosition;
                }

                // The item ID at the last visible position is turned into a data index by the
                // wrapped PosterListAdapter; showPos stays 0 when the wrapped adapter is some
                // other type.
                int pos = (int) mListView.getRefreshableView().getAdapter().getItemId(lastVisiblePosition);
                int showPos = 0;
                if (((HeaderViewListAdapter) mListView.getRefreshableView().getAdapter()).getWrappedAdapter() instanceof PosterListAdapter)
                    showPos = ((PosterListAdapter) ((HeaderViewListAdapter) mListView.getRefreshableView().getAdapter()).getWrappedAdapter()).toDataIndex(pos);

                // The dialog needs a logged-in user, a positive countConfig, a scroll ending
                // exactly at that index, no stored flag, no earlier request in this fragment and
                // mBabyGender 0; with countConfig 20, ending at 20 fires and 21 does not. The flag
                // is saved before the dialog, and dialog guards this instance because key is not
                // re-read.
                if (userId != 0 && countConfig > 0 && showPos == countConfig && UserManager.getUser() != null) {
                    if (key == 0) {
                        if (getActivity() != null && !dialog) {
                            // 未设置推荐。
                            if (UserManager.getUser().mBabyGender == 0) {
                                dialog = true;
                                try {
                                    // 保存弹框信息
                                    PrefUtils.setInt(mApp, "individual_dialog" + userId, 1);
                                    if (getActivity() instanceof OnIndividualDialogListener)
                                        ((OnIndividualDialogListener) getActivity()).showIndividualDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Beyond mTotalNum shows the back-to-top button, from 10 up to mTotalNum posts an
                // IntPair of position and total, and below 10 hides it. Example: with mTotalNum
                // 30, index 35 shows, 12 posts (12, 30) and 5 hides.
                if (showPos > mTotalNum) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    if (showPos >= 10)

                        EventBus.getDefault().post(new IntPair(showPos, mTotalNum));
                    else
                        EventBus.getDefault().post(new HideBackTopEvent());
                }
            }

            @Override
            public void onTouchScrollStart() {
                // Returns early until the list and its adapter exist, since every step below reads
                // the adapter.
                if (mListView == null ||
                        mListView.getRefreshableView() == null ||
                        mListView.getRefreshableView().getAdapter() == null) {
                    return;
                }

                int pos = mListView.getRefreshableView().getFirstVisiblePosition();
                int HeaderViewsCount = mListView.getRefreshableView().getHeaderViewsCount();

                int firstItemIID = (int) mListView.getRefreshableView().getAdapter().getItemId(pos);
                // A negative ID marks a row that is not a show; the fling-ads module is shown once
                // when more than five header views exist, the first visible position has reached
                // half of them and no show row has reached the top. Example: 8 headers with first
                // visible position 4 qualifies.
                if (HeaderViewsCount > 5 && pos >= HeaderViewsCount / 2 && firstItemIID < 0 && isFirstScrollOver) {
                    isFirstScrollOver = false;
                    if (mFlingAdsModule.shouldShow()) {
                        mFlingAdsModule.initModule();
                        mFlingAdsModule.showModule();
                    }
                }

                // 首页首次滑过MartshowItem
                if (firstItemIID >= 0 && !hasSetMartshowItemAccessForToday) {
                    // Reaching a show row also clears isFirstScrollOver, so the header-based
                    // display above can no longer happen.
                    mFlingAdsModule.onResume();
                    hasSetMartshowItemAccessForToday = true;
                    isFirstScrollOver = false;
                }
                // When the config is present and the top item ID passes
                // lastAccessMartshowItemCount, onStop is called; every scroll start then passes
                // the ID to updateCounter.
                MartshowIndexFlingAdsSwitch martshowIndexFlingAdsSwitch = ConfigManager.getInstance().getMartshowIndexFlingAdsSwitch();
                // 首页MartshowItem滑到一定程度
                if (martshowIndexFlingAdsSwitch != null) {
                    if (firstItemIID > martshowIndexFlingAdsSwitch.lastAccessMartshowItemCount) {
                        mFlingAdsModule.onStop();
                    }
                }
                mFlingAdsModule.updateCounter(firstItemIID);

                // Same thresholds as at scroll end, except that IDs from 10 up to mTotalNum post
                // ShowBackTopEvent rather than an IntPair.
                if (firstItemIID > mTotalNum) {
                    EventBus.getDefault().post(new ShowBackTopEvent());
                } else {
                    if (firstItemIID >= 10)

                        EventBus.getDefault().post(new ShowBackTopEvent());
                    else
                        EventBus.getDefault().post(new HideBackTopEvent());
                }
            }
        };
        MotionTrackListView.TouchScrollListener scrollStateWrapper = new MotionTrackListView.TouchScrollListener(scrollStateListener);
        mRefreshableView.setOnScrollListener(scrollStateWrapper);

        mEmptyView.resetAsFetching();
        // Pull-to-refresh reloads the same three sources that initViews starts.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                MartShowHomeFragment.this.onRefresh();
                MartShowHomeFragment.this.onRefreshXianliangqiang();
                MartShowHomeFragment.this.getDynamicAds();
            }
        });

        mListView.setmOnShowTopListener(this);

        // This fragment handles both the show-top callback of the pull-to-refresh list and the
        // extra touch callback of the inner list.
        mRefreshableView.setOnExtraTouchListener(this);

        insertHomeHeaderView(mRefreshableView);
        // The adapter is created after insertHomeHeaderView adds header rows, and ListView then
        // wraps it in the HeaderViewListAdapter that the scroll callbacks cast to.
        mMartShowAdapter = new PosterListAdapter(getActivity(), "", getClass().getSimpleName());
        // Lets the adapter find an item's page through mShomListener, yielding null before
        // getPageListener has run.
        mMartShowAdapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public Object getPage(Object item) {
                return mShomListener != null ? mShomListener.getPagedId(item) : null;
            }

        });
        mMartShowAdapter.enableHeader();
        mListView.getRefreshableView().setAdapter(mMartShowAdapter);

        mMartShowAdapter.setBannerAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowPrimary), 1);
        mMartShowAdapter.setBottomAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowInsertSquares), 2);
        mMartShowAdapter.setTopBannerAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowPoster));
        mMartShowAdapter.setMiddleAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowHeader));
        mMartShowAdapter.setTwoColumnAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowHeaderTwoSquares));
        mMartShowAdapter.setThreeColumnAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowHeaderThreeSquares));
        mMartShowAdapter.setSpotAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.HomeHotspotAds));
        mMartShowAdapter.setSideAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartshowMiddleBanners));
        mMartShowAdapter.notifyDataSetChanged();

        mEmptyView.setVisibility(View.GONE);
        onRefresh();
        onRefreshXianliangqiang();
        getDynamicAds();
    }

    /*
    * 带头的adapter，返回视图在列表位置
    *
    * */
    private int getPositionForView(AdapterView listView, View view) {
        // Walks up from view until its parent is listView, then matches that child against the
        // visible children and adds getFirstVisiblePosition; returns INVALID_POSITION for null
        // input, a parent that is not a View, or a view outside the list. Example: third visible
        // child with first visible position 10 gives 12.
        if (listView == null || view == null)
            return AdapterView.INVALID_POSITION;
        try {
            while (view.getParent() != null) {
                View v = (View) view.getParent();
                if (v.equals(listView))
                    break;
                view = v;
            }
        } catch (ClassCastException e) {
            return AdapterView.INVALID_POSITION;
        }
        final int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            if (listView.getChildAt(i).equals(view))
                return i + listView.getFirstVisiblePosition();
        }
        return AdapterView.INVALID_POSITION;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables this fragment's options menu callbacks, which here defer to the parent class.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Queues page mCurrentPage + 1 only when no list request is pending, so load-more triggers
     * during a fetch are dropped; the gender-age key is added when a user is logged in.
     */
    public void onMore() {
        if (mGetMartShowListRequest == null || mGetMartShowListRequest.isFinished) {
            mGetMartShowListRequest = new GetMartShowRequest();
            mGetMartShowListRequest.setPage(mCurrentPage + 1);
            mGetMartShowListRequest.setPageSize(mPageSize);
            mGetMartShowListRequest.setOversea();
            if (UserManager.getUser() != null) {
                mGetMartShowListRequest.setGenderAgeKey(UserManager.getUser().mGenderAgeKey);
            }
            mGetMartShowListRequest.setRequestListener(mMartShowMoreRequestListener);
            addRequestToQueue(mGetMartShowListRequest);
        }
    }

    /**
     * A pending request, refresh or more, is finished first, so page 1 is fetched and handled by
     * mMartShowRefreshRequestListener.
     */
    public void onRefresh() {

        if (mGetMartShowListRequest != null && !mGetMartShowListRequest.isFinished)
            mGetMartShowListRequest.finish();
        mGetMartShowListRequest = new GetMartShowRequest();
        mGetMartShowListRequest.setPage(1);
        mGetMartShowListRequest.setPageSize(mPageSize);
        mGetMartShowListRequest.setOversea();
        if (UserManager.getUser() != null) {
            mGetMartShowListRequest.setGenderAgeKey(UserManager.getUser().mGenderAgeKey);
        }
        mGetMartShowListRequest.setRequestListener(mMartShowRefreshRequestListener);
        addRequestToQueue(mGetMartShowListRequest);
    }

    public void onRefreshXianliangqiang() {

        // The second listing is fetched only inside the marshow_index_tuanlist business A/B test;
        // otherwise nothing is requested and earlier data stays.
        if (CommonUtils.isInBusinessABTest("marshow_index_tuanlist")) {
            startRequestForXianliangqiang();
        }
    }

    private void startRequestForXianliangqiang() {
        if (mGetMartShowIndexPageXianliangQiangRequest != null && !mGetMartShowIndexPageXianliangQiangRequest.isFinished) {
            mGetMartShowIndexPageXianliangQiangRequest.finish();
        }
        mGetMartShowIndexPageXianliangQiangRequest = new GetMartShowIndexPageXianliangQiangRequest();
        mGetMartShowIndexPageXianliangQiangRequest.setRequestListener(mMartShowXianliangqiangRequestListener);
        addRequestToQueue(mGetMartShowIndexPageXianliangQiangRequest);
    }

    /**
     * Push overload: it only puts the list into its refreshing state, and only when isPush is
     * true.
     */
    public void notifyAdapterUpdate(boolean isPush) {
        if (isPush) {
            mListView.setRefreshing();
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
        super.notifyAdapterUpdate(null);
        // Refreshes only when no refresh has succeeded or the last one is over 30 minutes old
        // (1,800,000 ms); a refresh 10 minutes ago is kept. Ads are reapplied from the manager on
        // every call.
        if (mLastRefreshTime == -1 || SystemClock.elapsedRealtime() - mLastRefreshTime > 30 * 60 * 1000)
            mListView.setRefreshing();

        if (mMartShowAdapter != null) {
            mMartShowAdapter.setBannerAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowPrimary), 1);
            mMartShowAdapter.setBottomAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowInsertSquares), 2);
            mMartShowAdapter.setTopBannerAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowPoster));
            mMartShowAdapter.setMiddleAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowHeader));
            mMartShowAdapter.setTwoColumnAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowHeaderTwoSquares));
            mMartShowAdapter.setThreeColumnAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartShowHeaderThreeSquares));
            mMartShowAdapter.setSpotAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.HomeHotspotAds));
            mMartShowAdapter.setSideAds(MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MartshowMiddleBanners));
            mMartShowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {
        // A double tap on the tab scrolls back to the top.
        goBackTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends the deepest position only if a touch scroll moved it past 0; unregistering here
        // pairs with the registration in onCreateView.
        if (mEventPosition != 0)
            MobclickAgent.onEvent(getActivity(), "kMainMartshowsDisplay", String.valueOf(mEventPosition));

        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ShowTopBarEvent());
    }

    /**
     * Jumps to the first row without animation, hides back-to-top and shows the top bar.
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
        if (mFlingAdsModule != null) {}

    }

    /**
     * After login the user profile is fetched and stored, and the second listing is requested
     * again only after that store; completion and errors are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        GetUserInfoRequest userInfoRequest = new GetUserInfoRequest();
        userInfoRequest.setRequestListener(new RequestListener<MinebexUserInfo>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(MinebexUserInfo userInfo) {
                UserManager.updateUser(userInfo);
                onRefreshXianliangqiang();
            }

            @Override
            public void onError(Exception e) {

            }
        });
        RequestGuard.addRequest(userInfoRequest);
    }

    public void onEventMainThread(LogoutEvent event) {
        // Logout requests the second listing again right away.
        onRefreshXianliangqiang();
    }

    public AutoLoadMoreListView getmListView() {
        return mListView;
    }

    public void onEventMainThread(EmptyOptions emptyOptions) {
        // An existing tip module has its pending hide cancelled; otherwise the wish to keep it is
        // stored for the module built on the next refresh.
        if (newTipModule != null) {
            newTipModule.cancelHide();
        } else {
            mNewTipShouldConsist = true;
        }
    }

    public void onEventMainThread(EmptyConfig emptyConfig) {
        // Clears the keep flag and, for an existing module, schedules its hide.
        mNewTipShouldConsist = false;
        if (newTipModule != null) {
            newTipModule.scheduleHide();
        }
    }

}
