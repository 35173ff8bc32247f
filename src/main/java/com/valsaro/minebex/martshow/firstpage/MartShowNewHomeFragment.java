/*
 * Shows a pull-to-refresh, auto-loading list of sale events under ad and shortcut header modules,
 * and reports scroll position and exposure for analytics. onActivityCreated and each pull-down
 * call onRefresh for page 1 and fetch dynamic ads. When the list reaches its end, the load-more
 * helper calls onMore for the next page, or onRefresh again if no refresh has succeeded yet. The
 * refresh listener replaces the adapter data and resets the paging state, while the more listener
 * appends to it. Touch-scroll callbacks turn the visible item ids into back-to-top events on
 * EventBus. The fragment registers with EventBus in onCreateView and unregisters in onDestroyView.
 */
package com.valsaro.minebex.martshow.firstpage;

import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountChangedEvent;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.account.UserInfoRefreshEvent;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.ListViewPullAnalyser;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.event.NewTipHideEvent;
import com.valsaro.minebex.event.NewTipShowEvent;
import com.valsaro.minebex.hbautumn.ad.AdCenter;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.martshow.firstpage.adapter.MartShowAdapter;
import com.valsaro.minebex.martshow.firstpage.model.MartShowDynamicAds;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItemList;
import com.valsaro.minebex.martshow.firstpage.ads.NewTipModule;
import com.valsaro.minebex.martshow.firstpage.request.GetMartShowDynamicAds;
import com.valsaro.minebex.martshow.firstpage.request.GetMartShowNewRequest;
import com.valsaro.minebex.martshow.model.BackTopCountEvent;
import com.valsaro.minebex.martshow.model.HideBackTopEvent;
import com.valsaro.minebex.martshow.model.HideTopBarEvent;
import com.valsaro.minebex.martshow.model.ShowBackTopEvent;
import com.valsaro.minebex.martshow.model.TabsUpdateEvent;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list fragment for one home tab. Its title comes from the arguments set by newInstance, so
 * instances should be built through that factory for onCreate to find the title.
 */
@PageTrack
public class MartShowNewHomeFragment extends HomeNewFragment implements AutoLoadMoreListView.OnExtraTouchListener, PullToRefreshBase
        .OnShowTopListener {

    @ViewInject
    protected AutoLoadMoreListView mListView;
    @ViewInject
    protected AutoLoadMoreListView.LoadMoreListView mRefreshableView;
    @ViewInject
    protected EmptyView mEmptyView;
    /**
     * Last page merged into the adapter. A successful refresh sets it to 1 and each successful
     * load-more adds one, so onMore always asks for the page after it.
     */
    protected int mCurrentPage = 1;
    protected int mPageSize = 30;
    private GetMartShowDynamicAds mGetDynamicAdsRequset;
    /**
     * Largest last-visible position seen at the start of a touch scroll. It is sent to
     * MobclickAgent in onDestroyView only if it is nonzero.
     */
    private int mEventPosition;
    /**
     * Count that item ids are compared against for the back-to-top counter. It is set from
     * mNewCount, or from mCount when mNewCount is 0.
     */
    protected int mTotalNum;
    private MartShowAdapter mNewMartShowAdapter;
    /**
     * Read by the load-more helper. It follows has_more == 1 on each success and is forced to
     * false when a refresh fails.
     */
    protected boolean mCanLoadMore = true;
    /**
     * Time of the last successful refresh in elapsedRealtime milliseconds, or -1 before one has
     * succeeded or after a refresh failed.
     */
    protected long mLastRefreshTime = -1;
    private boolean isFirstScrollOver = true;
    private boolean hasSetMartshowItemAccessForToday = false;
    private GetMartShowNewRequest mOnRefreshRequest;
    private GetMartShowNewRequest mOnMoreRequest;
    /**
     * Set by NewTipShowEvent when no tip module exists yet, so that a tip created later by a
     * refresh is told to stay shown.
     */
    private boolean mNewTipShouldConsist = false;
    private TextView mTVNewTipText;
    private AdCenter mAdCenter;
    private ListViewPullAnalyser mShowListener;
    /**
     * Exposure record queued by a refresh that succeeded before getPageListener created
     * mShowListener. It runs once and is then cleared.
     */
    private Runnable mRecordDelay;
    private String mTabTitle = "";
    /**
     * Set when the server sends mIsShowCircleCount == 1. It lets the scroll callback post
     * BackTopCountEvent instead of a plain show event.
     */
    private boolean mIsShowBackTopNum = false;
    public static final String EXTRA_TITLE = "tab_title";

    public static MartShowNewHomeFragment newInstance(String title) {
        MartShowNewHomeFragment f = new MartShowNewHomeFragment();
        Bundle b = new Bundle();
        b.putString(EXTRA_TITLE, title);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the title stored by newInstance. Without those arguments, getArguments() returns
        // null here.
        mTabTitle = getArguments().getString(EXTRA_TITLE);
        mAdCenter = new AdCenter.Builder().build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_fragment_home, container, false);
        initViews();
        mIsOnCreateViewInvoke = true;
        // The guard keeps EventBus from rejecting a second registration when the view is recreated
        // before onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // First load happens here, once the activity exists, rather than in onCreateView.
        onRefresh();
        if (mHotSpotModule != null) {
            mHotSpotModule.refresh();
        }
        if (mLoopAdsModule != null) {
            mLoopAdsModule.updateAds(null);
        }
        getDynamicAds();
        mAdCenter.load();
    }

    private void initViews() {
        mListView = (AutoLoadMoreListView) findViewById(R.id.home_page_listview);
        mTVNewTipText = (TextView) findViewById(R.id.new_tip_title);
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mRefreshableView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
        // Decides what the list does when scrolled to its end: it loads only while mCanLoadMore is
        // true and picks refresh or next page from mLastRefreshTime.
        mRefreshableView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                // no successful refresh yet: load the first page instead of the next one
                if (mLastRefreshTime == -1) {
                    onRefresh();
                } else {
                    onMore();
                }
            }
        });
        MotionTrackListView.TouchScrollCallback scrollCallback = new MotionTrackListView.TouchScrollCallback() {
            @Override
            public void onTouchScrollStart() {

                // 标记最大的可见的item，当Fragment destroy的时候一起提交到友盟
                int currentMaxPosition = mListView.getRefreshableView().getLastVisiblePosition();
                // Keep only the maximum, so scrolling back up does not lower the reported depth.
                if (currentMaxPosition > mEventPosition) {
                    mEventPosition = currentMaxPosition;
                }
                int currentItemId = (int) mListView.getRefreshableView().getAdapter().getItemId(currentMaxPosition);
                // With the counter disabled, or with an id beyond the total, only visibility is
                // decided, at a threshold of 10. Example: mTotalNum 50 and the counter enabled
                // gives BackTopCountEvent(12, 50) for id 12, ShowBackTopEvent for id 60 and
                // HideBackTopEvent for id 5.
                if (currentItemId > mTotalNum || !mIsShowBackTopNum) {
                    if (currentItemId >= 10) {
                        EventBus.getDefault().post(new ShowBackTopEvent());
                    } else {
                        EventBus.getDefault().post(new HideBackTopEvent());
                    }
                } else {
                    if (currentItemId >= 10) {
                        EventBus.getDefault().post(new BackTopCountEvent(currentItemId, mTotalNum));
                    } else {
                        EventBus.getDefault().post(new HideBackTopEvent());
                    }
                }
                // Tells the loop-ads module which row is at the top of the screen, using the first
                // visible position.
                mLoopAdsModule.setAutoScrollByIndex(mRefreshableView.getFirstVisiblePosition());
            }

            @Override
            public void onTouchScrollEnd() {
                // Scroll events can arrive after the view or adapter is gone, so nothing is read
                // then.
                if (mListView == null || mListView.getRefreshableView() == null || mListView.getRefreshableView()
                        .getAdapter() == null) {
                    return;
                }
                int currentMinPosition = mListView.getRefreshableView().getFirstVisiblePosition();

                // When headers are present, ListView wraps the adapter, and header and footer rows
                // report id -1. A negative id therefore marks a header row.
                int headerSize = mListView.getRefreshableView().getHeaderViewsCount();
                int currentItemId = (int) mListView.getRefreshableView().getAdapter().getItemId(currentMinPosition);
                // Once there are more than 5 headers and the first visible row is past half of
                // them while still a header, the first-scroll flag is cleared.
                if (headerSize > 5) {
                    if (currentMinPosition >= headerSize / 2 && currentItemId < 0) {
                        if (isFirstScrollOver) {
                            isFirstScrollOver = false;
                        }
                    }
                }
                // The first time a real item reaches the top, both flags are cleared for the rest
                // of this fragment's life.
                if (currentItemId >= 0 && !hasSetMartshowItemAccessForToday) {
                    hasSetMartshowItemAccessForToday = true;
                    isFirstScrollOver = false;
                }

                // Unlike the scroll-start branch, ids beyond mTotalNum still show the button, and
                // no counter event is posted here.
                if (currentItemId <= mTotalNum) {
                    if (currentItemId >= 10) {
                        EventBus.getDefault().post(new ShowBackTopEvent());
                    } else {
                        EventBus.getDefault().post(new HideBackTopEvent());
                    }
                } else {
                    //通知父layout的viewpager showBackBtn
                    EventBus.getDefault().post(new ShowBackTopEvent());
                }

            }
        };
        MotionTrackListView.TouchScrollListener trackScrollListener =
                new MotionTrackListView.TouchScrollListener(scrollCallback);
        mRefreshableView.setOnScrollListener(trackScrollListener);
        mEmptyView.resetAsFetching();
        // Pull-down reloads page 1, the dynamic ads and the hot-spot module, and lets a
        // MartShowHolderFragment parent react as well.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                MartShowNewHomeFragment.this.onRefresh();
                getDynamicAds();
                if (mHotSpotModule != null) {
                    mHotSpotModule.refresh();
                }
                Fragment parent = getParentFragment();
                if (parent instanceof MartShowHolderFragment) {
                    ((MartShowHolderFragment) parent).onChildRefresh();
                }
            }
        });
        mListView.setmOnShowTopListener(this);
        mRefreshableView.setOnExtraTouchListener(this);
        insertHomeHeaderView(mRefreshableView);
        mNewMartShowAdapter = new MartShowAdapter(getActivity(), mTabTitle, this);
        // Pages for exposure tracking come from mShowListener. The getter returns "" until
        // getPageListener has created it.
        mNewMartShowAdapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public Object getPage(Object item) {
                return mShowListener != null ? mShowListener.getPagedId(item) : "";
            }
        });
        mNewMartShowAdapter.notifyDataSetChanged();
        mListView.getRefreshableView().setAdapter(mNewMartShowAdapter);

        // The empty view is put into its fetching state but then hidden at once, so the list stays
        // visible while the first request runs.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the list's refreshing state only when asked to. False does nothing.
     */
    public void notifyAdapterUpdate(boolean notifyUpdate) {
        if (notifyUpdate) {
            mListView.setRefreshing();
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle data) {
        super.notifyAdapterUpdate(null);
        // Reloads only if no refresh has succeeded or the last one is more than 30 minutes old
        // (1,800,000 ms). Example: a refresh 20 minutes ago is kept, and one 31 minutes ago is
        // redone.
        if (mLastRefreshTime == -1 || SystemClock.elapsedRealtime() - mLastRefreshTime > 30 * 60 * 1000) {
            mListView.setRefreshing();
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Zero means no touch scroll ever started, so no display event is sent.
        if (mEventPosition != 0) {
            String position = String.valueOf(mEventPosition);
            MobclickAgent.onEvent(getActivity(), "kMainMartshowsDisplay",
                    position);
        }
        // Matches the registration in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // The ad center built in onCreate is released here, before the base class is destroyed.
        mAdCenter.destroy();

        super.onDestroy();
    }

    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new TabsUpdateEvent());
    }

    /**
     * Jumps to row 0 without animation, hides the back-to-top button and shows the tab bar again.
     */
    public void goBackTop() {
        if (null != mListView) {
            mListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new HideBackTopEvent());
            onShowTopBar();
        }
    }

    @Override
    public void onHideTopBar() {
        EventBus.getDefault().post(new HideTopBarEvent());
    }

    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new TabsUpdateEvent());
    }

    public AutoLoadMoreListView getmListView() {
        return mListView;
    }

    /**
     * A still-running ads request is finished first, so only the newest request delivers results
     * to the shared listener.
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
     * Always asks for page 1. It sends the user's gender-age key only when user info is stored,
     * and finishes any pending refresh so that two refresh results cannot interleave.
     */
    public void onRefresh() {
        if (mOnRefreshRequest != null && !mOnRefreshRequest.isFinished) {
            mOnRefreshRequest.finish();
        }
        mOnRefreshRequest = new GetMartShowNewRequest();
        mOnRefreshRequest.setPage(1);
        if (UserSessionManager.getUserInfo() != null)
            mOnRefreshRequest.setGenderAgeKey(UserSessionManager.getUserInfo().mGenderAgeKey);
        mOnRefreshRequest.setRequestListener(mNewRefreshRequestLsn);
        addRequestToQueue(mOnRefreshRequest);
    }

    /**
     * Requests mCurrentPage + 1 but leaves mCurrentPage alone. The counter moves only on success,
     * so a failed load-more retries the same page.
     */
    private void onMore() {
        if (mOnMoreRequest != null && !mOnMoreRequest.isFinished) {
            mOnMoreRequest.finish();
        }
        mOnMoreRequest = new GetMartShowNewRequest();
        mOnMoreRequest.setPage(mCurrentPage + 1);
        if (UserSessionManager.getUserInfo() != null)
            mOnMoreRequest.setGenderAgeKey(UserSessionManager.getUserInfo().mGenderAgeKey);
        mOnMoreRequest.setRequestListener(mNewOnMoreRequestLsn);
        addRequestToQueue(mOnMoreRequest);
    }

    private ApiRequestListener<MartShowDynamicAds> mMartShowDynamicAdsApiRequestListener = new ApiRequestListener<MartShowDynamicAds>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(MartShowDynamicAds result) {
            // A null body goes through onError, which clears the loop ads.
            if (result == null) {
                onError(new Exception());
            } else {
                mDynamicHotActAdsModule.bindData(result);
                // The hot-activity ad data is bound before the adapter redraws, so that the redraw
                // picks it up.
                mNewMartShowAdapter.notifyDataSetChanged();
                mLoopAdsModule.updateAds(result.mLoopAdsList);
                mFiveShortcutModule.setData(result.mFiveIconShortCutList);
                mShortCutPromotionModule.setData(result.mShortCutPromotionItemList);
            }

        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // On failure the loop-ads module is given null.
            mLoopAdsModule.updateAds(null);
        }

    };

    private ApiRequestListener<MartShowFirstPageItemList> mNewRefreshRequestLsn = new
            ApiRequestListener<MartShowFirstPageItemList>() {

                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(final MartShowFirstPageItemList result) {
                    if (result != null) {
                        // Paging restarts at 1 because the adapter is cleared and refilled with
                        // this first page.
                        mCurrentPage = 1;
                        mListView.setAdapter(null);
                        mListView.setAdapter(mNewMartShowAdapter);
                        mNewMartShowAdapter.clear();
                        mNewMartShowAdapter.setNewCount(result.mNewCount);
                        mNewMartShowAdapter.setData(result.mMartShows, result.mContextTitle, result
                                .mAdvanceTitle);
                        mNewMartShowAdapter.notifyDataSetChanged();
                        // Example: mNewCount 0 with mCount 120 gives 120, and mNewCount 15 gives
                        // 15.
                        mTotalNum = result.mNewCount != 0 ? result.mNewCount : result.mCount;
                        mIsShowBackTopNum = (result.mIsShowCircleCount == 1);
                        if (mShowListener != null) {
                            // The true flag marks these ids as a fresh first page. The more
                            // listener passes false to append.
                            mShowListener.refreshIds(true, result.page_track_data, result.mMartShows);
                        } else {
                            // the page listener is not created yet; record once getPageListener() runs
                            mRecordDelay = new Runnable() {
                                @Override
                                public void run() {
                                    mShowListener.refreshIds(true, result.page_track_data, result
                                            .mMartShows);
                                }
                            };
                        }
                        // has_more == 1 keeps auto-loading enabled, and any other value stops it.
                        mCanLoadMore = result.has_more == 1;
                        if (mRefreshableView != null) {
                            // After new data the list is moved back to its first row.
                            mRefreshableView.setSelection(0);
                        }
                        // This timestamp lets onLoadMore call onMore instead of onRefresh, and it
                        // drives the 30-minute check in notifyAdapterUpdate.
                        mLastRefreshTime = SystemClock.elapsedRealtime();
                        // Stores today's server date under "martshow_refresh" in preferences.
                        PrefUtils.put(AppGlobals.getApplication(), "martshow_refresh", TimeUtils.getServerDate());
                        mListView.onLoadMoreCompleted();
                        mListView.onRefreshComplete();
                        // The tip is shown only when a title is present and the preference keyed
                        // by the server date plus "newtip_title" reads 0, which is also its value
                        // when unset.
                        if (!TextUtils.isEmpty(result.newTipTitle) && (Integer) PrefUtils.get
                                (AppGlobals.getApplication(), TimeUtils.getServerDate() + "newtip_title", 0) == 0) {
                            // The tip module receives the current stay-shown flag, which tip
                            // events set before a module exists.
                            newTipModule = new NewTipModule(result.newTipTitle, mTVNewTipText,
                                    mNewTipShouldConsist);
                            newTipModule.initModule();
                            newTipModule.showModule();
                        }
                        // The hot-spot title is updated from each successful page-1 result.
                        mHotSpotModule.setTitle(result.mHotSpotTitle);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Callbacks that arrive after the fragment has left its activity are ignored.
                    if (getActivity() != null) {
                        handleException(e);
                        // Resetting to -1 makes the next load-more call onRefresh again, and
                        // mCanLoadMore false stops auto-loading until a pull-down.
                        mLastRefreshTime = -1;
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreFailed();
                        mCanLoadMore = false;
                    }
                }
            };
    private ApiRequestListener<MartShowFirstPageItemList> mNewOnMoreRequestLsn = new
            SimpleListener<MartShowFirstPageItemList>() {

                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onSuccess(MartShowFirstPageItemList result) {
                    if (result == null) {
                        onError(new RuntimeException());
                    } else {
                        // The page counter advances even when the page has no items, so the next
                        // request moves past it.
                        ++mCurrentPage;
                        // Null or empty lists are not appended, which avoids a needless redraw.
                        if (result.mMartShows != null && !result.mMartShows.isEmpty()) {
                            mNewMartShowAdapter.addData(result.mMartShows);
                            mNewMartShowAdapter.notifyDataSetChanged();
                        }
                        // has_more from this page decides whether auto-loading continues.
                        mCanLoadMore = result.has_more == 1;
                        mShowListener.refreshIds(false, result.page_track_data, result.mMartShows);
                        mRefreshableView.onLoadMoreCompleted();
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (getActivity() != null) {
                        handleException(e);
                        ((AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();
                    }
                }
            };

    public void onEventMainThread(AdsEvent event) {
    }

    /**
     * If a tip module exists, its pending hide is cancelled. Otherwise the request is remembered
     * for the next tip created by a refresh.
     */
    public void onEventMainThread(NewTipShowEvent event) {

        if (newTipModule != null) {
            newTipModule.cancelHide();
        } else {
            mNewTipShouldConsist = true;
        }
    }

    /**
     * Clears the remembered request and lets an existing tip hide again.
     */
    public void onEventMainThread(NewTipHideEvent event) {

        mNewTipShouldConsist = false;
        if (newTipModule != null) {
            newTipModule.scheduleHide();
        }
    }

    /**
     * Reloads user info and stores it in the session. It goes through RequestSender directly, not
     * this fragment's request queue.
     */
    public void onEventMainThread(UserInfoRefreshEvent event) {
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setRequestListener(new ApiRequestListener<MinebexUserInfo>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(MinebexUserInfo result) {
                UserSessionManager.saveUserInfo(result);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
        RequestSender.send(request);
    }

    public void onEventMainThread(AccountChangedEvent event) {

    }

    /**
     * Builds a new analyser each time it is called and replaces mShowListener with it. A refresh
     * result that arrived before the analyser existed is recorded here once, and then dropped.
     */
    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        mShowListener = new ListViewPullAnalyser(mListView);
        listeners.add(mShowListener);
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "今日特卖_专场列表_曝光");
        params.put("tab", mTabTitle);
        // These extra parameters go with every exposure record sent by the analyser.
        params.put("router", "bb/martshow/home");
        mShowListener.setExtraParams(params);
        if (null != mRecordDelay) {
            mRecordDelay.run();
            mRecordDelay = null;
        }
        return listeners;
    }
}
