/*
 * Shows the home feed of mart shows in a pull-to-refresh list that fetches further pages by itself
 * when the user nears the end. A pull-down or loadFirstPage sends a cached page-1 request to
 * refreshListener, which replaces the adapter's contents. Reaching the end calls loadMore, which
 * sends an uncached request for page + 1 to loadMoreListener, and that listener appends the
 * results. Both paths share martShowRequest, page and hasMore. Ad slots are filled from the ads
 * manager when the view is built, on adapter updates and on each AdsEvent from the event bus.
 * Scrolling posts events that show or hide the back-to-top buttons.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.adapter.PosterListAdapter;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.cache.CacheStore;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.model.HideTopBack;
import com.valsaro.minebex.model.HideTopBar;
import com.valsaro.minebex.model.ShowNumTopBack;
import com.valsaro.minebex.model.ShowTopBack;
import com.valsaro.minebex.model.ShowTopBar;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetMartShowRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.oversea.model.OverSeaMartShowList;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ScrollCallback;
import com.valsaro.minebex.views.ScrollListenerAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Random;

/**
 * Serves as the extra-touch listener of the load-more list and the show-top listener of the
 * pull-to-refresh view, and turns the top-bar callbacks into event-bus posts.
 */
public class MartShowHomeFragment extends HomeFragment implements
        com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnExtraTouchListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnShowTopListener {
    @ViewInject
    protected PullToRefreshListView pullListView;
    @ViewInject
    protected com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView autoLoadListView;
    @ViewInject
    protected EmptyView emptyView;
    protected PosterListAdapter posterAdapter;
    /**
     * Holds the latest request of either kind; its isFinished flag decides whether loadMore may
     * start another and whether a Loop ads event may end the refresh animation.
     */
    protected GetMartShowRequest martShowRequest;
    /**
     * Boundary between new and older items, compared against adapter item ids in the scroll
     * callbacks.
     */
    protected int newCount;
    /**
     * Last page shown: reset to 1 by a refresh and raised by each successful load-more, so the
     * next load-more asks for page + 1.
     */
    protected int page = 1;
    protected int pageSize = 30;
    /**
     * Read by the load-more helper's canLoadMore and set from each result's has_more == 1.
     */
    protected boolean hasMore = true;
    /**
     * Elapsed-realtime stamp of the last non-null first page; -1 means none yet or the last
     * refresh failed.
     */
    protected long lastRefreshTime = -1;
    /**
     * Read from preferences under "individual_dialog" + uid; 0 means the dialog has not been
     * recorded for that user.
     */
    int individualDialogFlag;
    /**
     * Limits the dialog to one showing per view instance, since onScroll fires many times.
     */
    boolean individualDialogShown = false;
    /**
     * Item id from config that triggers the dialog when it becomes the first visible item; 0 or
     * less disables it.
     */
    int targetItemId;
    // furthest first visible position, reported to Umeng on teardown
    int maxVisiblePosition;
    private int userTag = -1;
    /**
     * Stays 0 when no user is present, which disables the dialog check.
     */
    int uid = 0;

    /**
     * 首页刷新
     */
    private ApiRequestListener<OverSeaMartShowList> refreshListener = new ApiRequestListener<OverSeaMartShowList>() {

        @Override
        public void onSuccess(OverSeaMartShowList result) {
            handleList(result);
        }

        @Override
        public void onComplete() {
            // The spinner stops here only once loop ads are ready or while lastRefreshTime is
            // still -1; otherwise the Loop ads event stops it in onEventMainThread.
            if (loopAdsReady || lastRefreshTime == -1)
                pullListView.onRefreshComplete();

            setLoadingLabel();
            // Logs event 6003 with the current page, which is 1 after a successful refresh.
            TrackingReporter.logEvent(getActivity(), 6003, String.valueOf(page), "");
        }

        public void handleList(OverSeaMartShowList list) {
            // A NullPointerException anywhere below is printed and swallowed, so the adapter keeps
            // whatever updates were made and the refresh time is not saved.
            try {
                if (list != null) {
                    page = 1;
                    posterAdapter.setupMartShows(
                            list.mImgWidth,
                            list.mImgHeight,
                            list.mNewCount,
                            list.tomorrowMartShows,
                            list.start_tip);
                    posterAdapter.setTomorrowPreview(list.mPreviewMartShows, list.mNewCount);
                    posterAdapter.setDividerInfo(list.todayTip, list.todayTipImg,
                            list.previewTip, list.previewTipImg, list.lastTip,
                            list.lastTipImg, list.todayTipTitle, list.todayTipSubTitle, 
                            list.previewTipTitle, list.previewTipSubTitle, list.lastTipTitle, 
                            list.lastTipSubTitle);
                    // Clears before appending, so a refresh discards everything that earlier
                    // load-more calls added.
                    posterAdapter.clearMartShows();
                    posterAdapter.appendMartShows(list.mMartShows);
                        /*
                        compute new count
                         */
                    newCount = list.mNewCount != 0 ? list.mNewCount : list.mCount;

                    // Before loop ads are ready, the adapter is left for the Loop ads event to
                    // refresh.
                    if (loopAdsReady) posterAdapter.notifyDataSetInvalidated();

                    hasMore = (list.has_more == 1);
                    if (autoLoadListView != null) {
                        // Returns the list to its top so the new first page is seen from the
                        // start.
                        autoLoadListView.setSelection(0);
                    }

                    lastRefreshTime = SystemClock.elapsedRealtime();
                }

                // Server time is saved under "martshow_refresh" even when the result is null.
                PrefUtils.set(MineBexApplication.getInstance(), "martshow_refresh", TimeUtils.getServerTimeMillis());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);

                // Clearing the stamp makes the next notifyAdapterUpdate force a refresh and lets
                // onComplete stop the spinner.
                lastRefreshTime = -1;

                // The failed state with a retry button appears only when no cached list exists:
                // either the request has no cache key or the cache holds nothing under it.
                if (martShowRequest != null && (TextUtils.isEmpty(martShowRequest.getCacheKey()) || CacheStore
                        .get(MineBexApplication.getInstance(), martShowRequest.getCacheKey(),
                                OverSeaMartShowList.class) == null)) {
                    emptyView.resetAsFailed(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            loadFirstPage();
                            emptyView.resetAsFetching();
                        }
                    });
                }
            }
        }
    };
    /**
     * 载入更多
     */
    private ApiRequestListener<OverSeaMartShowList> loadMoreListener = new SimpleListener<OverSeaMartShowList>() {
        @Override
        public void onSuccess(OverSeaMartShowList result) {

            handleList(result);

        }

        @Override
        public void onComplete() {
            super.onComplete();
        }

        public void handleList(OverSeaMartShowList list) {
            if (list != null) {
                // The page counter moves on even when the returned page is empty, as long as the
                // result is not null.
                page++;
                if (list.mMartShows != null && !list.mMartShows.isEmpty()) {
                    TrackingReporter.logEvent(getActivity(), 6003, String.valueOf(page), "");
                    posterAdapter.appendMartShows(list.mMartShows);
                    posterAdapter.notifyDataSetChanged();
                }
                hasMore = (list.has_more == 1);
                autoLoadListView.onLoadMoreCompleted();
            } else {
                // A null result goes down the error path, so the list shows a load-more failure.
                onError(new RuntimeException());
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }

            // Load-more failure is reported to the list even when the fragment is detached.
            autoLoadListView.onLoadMoreFailed();

        }

    };

    /**
     * Returns the adapter key of the last visible row, or null before the adapter or list exists.
     * Header rows are subtracted to map list position to adapter index, e.g. last visible 7 with 2
     * headers gives index 5.
     */
    public String getLastVisibleKey() {
        String lastVisibleKey = null;
        if (posterAdapter != null && pullListView != null) {
            ListView list = pullListView.getRefreshableView();
            int lastVisible = list.getLastVisiblePosition() - list.getHeaderViewsCount();
            lastVisibleKey = posterAdapter.getItemKey(lastVisible);
        }
        return lastVisibleKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        // The check avoids a second registration when the view is rebuilt; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * EventBus delivers each AdsEvent here on the main thread. A successful event reloads only the
     * ad slot of its type, while a Loop event sets loopAdsReady whether it succeeded or not.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            if (AdsType.MartShowPrimary == event.type) {
                posterAdapter.setPrimaryAds(MineBexAdsManager.getInstance()
                        .getAds(AdsType.MartShowPrimary), 1);
            } else if (AdsType.MartShowHeader == event.type) {
                posterAdapter.setHeaderAds(MineBexAdsManager.getInstance()
                        .getAds(AdsType.MartShowHeader));
            } else if (AdsType.MartShowPoster == event.type) {
                posterAdapter.setPosterAds(MineBexAdsManager.getInstance()
                        .getAds(AdsType.MartShowPoster));
            } else if (AdsType.MartShowInsertSquares == event.type) {
                posterAdapter.setInsertSquareAds(MineBexAdsManager.getInstance()
                        .getAds(AdsType.MartShowInsertSquares), 2);
            } else if (AdsType.MartShowHeaderTwoSquares == event.type) {
                posterAdapter.setTwoSquareAds(MineBexAdsManager.getInstance()
                        .getAds(AdsType.MartShowHeaderTwoSquares));
            } else if (AdsType.MartShowHeaderThreeSquares == event.type) {
                posterAdapter.setThreeSquareAds(MineBexAdsManager.getInstance()
                        .getAds(AdsType.MartShowHeaderThreeSquares));
            }
            posterAdapter.notifyDataSetChanged();
        }

        // The null check covers events that arrive before the list view exists.
        if (AdsType.Loop == event.type && pullListView != null) {
            loopAdsReady = true;
            if (posterAdapter.getDataCount() > 0) {
                posterAdapter.notifyDataSetChanged();

                // Ends a refresh that onComplete left running because loop ads were not ready
                // then.
                if (pullListView.isRefreshing() && martShowRequest.isFinished) {
                    pullListView.onRefreshComplete();
                }
            }
        }
    }

    /**
     * Runs once rootView is inflated. It wires the list, scroll and refresh listeners, builds the
     * adapter with the current ads and then starts the first load.
     */
    private void initViews() {
        pullListView = (PullToRefreshListView) findInRootView(R.id.home_page_listview);
        emptyView = (EmptyView) findInRootView(R.id.ev_empty);
        pullListView.getRefreshableView().setEmptyView(emptyView);

        autoLoadListView = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) pullListView.getRefreshableView();

        autoLoadListView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                MartShowHomeFragment.this.loadMore();
            }
        });

        // The dialog target, the user id and the stored flag are all read once here, so a later
        // change of user does not affect this view.
        targetItemId = ConfigManager.getInstance().getDialogMartCount();
        if (app.getUser() != null) {
            userTag = app.getUser().mUserTag;
            uid = app.getUser().mUId;
        }

        individualDialogFlag = PrefUtils.get(app, "individual_dialog" + uid, 0);

        ScrollCallback scrollCallback = new ScrollCallback() {

            @Override
            public void onScroll() {
                // Keeps the furthest first visible position for the report in onDestroyView.
                int firstVisiblePos = pullListView.getRefreshableView().getFirstVisiblePosition();
                if (firstVisiblePos > maxVisiblePosition) {
                    maxVisiblePosition = firstVisiblePos;
                }
                // The adapter's item id at that position, not the list position itself, is
                // compared with targetItemId and newCount.
                int position = (int) pullListView.getRefreshableView().getAdapter().getItemId(firstVisiblePos);

                if (uid != 0 && targetItemId > 0 && position == targetItemId && app.getUser() != null) {
                    if (individualDialogFlag == 0 && getActivity() != null && !individualDialogShown && app.getUser().mBabyGender == 0) {
                        individualDialogShown = true;
                        try {
                            // The flag is stored before the dialog is shown, so a failing cast or
                            // dialog call still marks this user as done.
                            PrefUtils.set(app, "individual_dialog" + uid, 1);
                            ((HomeActivity) (getActivity())).showIndividualDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Example with newCount 45: id 12 posts the count button, id 5 hides back-to-top,
                // id 50 posts the plain back-to-top.
                boolean isBelowNew = position > newCount;
                if (!isBelowNew) {
                    if (position >= 10) {
                        // 首页显示"有新品"按钮
                        EventBus.getDefault().post(new ShowNumTopBack(position,
                                newCount));
                    } else {
                        // 在10楼往上时不显示
                        EventBus.getDefault().post(new HideTopBack());
                    }

                } else {
                    EventBus.getDefault().post(new ShowTopBack());
                }
            }

            @Override
            public void onScrollIdle() {
                // Idle can fire while the list or its adapter is not yet set up, so those cases
                // return early.
                if (pullListView == null
                        || pullListView.getRefreshableView() == null
                        || pullListView.getRefreshableView().getAdapter() == null) {
                    return;
                }
                int firstVisiblePos = pullListView.getRefreshableView().getFirstVisiblePosition();
                int position = (int) pullListView.getRefreshableView().getAdapter().getItemId(firstVisiblePos);
                boolean isBelowNew = position > newCount;
                if (!isBelowNew) {
                    // Same thresholds as onScroll, but the plain back-to-top button replaces the
                    // count button.
                    if (position >= 10) {
                        // idle 时显示首页的返回顶部按钮
                        EventBus.getDefault().post(new ShowTopBack());
                    } else {
                        // 在10楼往上时不显示
                        EventBus.getDefault().post(new HideTopBack());
                    }
                } else {
                    EventBus.getDefault().post(new ShowTopBack());
                }
            }
        };
        ScrollListenerAdapter autoListener = new ScrollListenerAdapter(scrollCallback);
        autoLoadListView.setOnScrollListener(autoListener);
        // The list's empty view starts in the fetching state until the first request succeeds or
        // fails.
        emptyView.resetAsFetching();

        setLoadingLabel();

        pullListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        pullListView.setmOnShowTopListener(this);
        autoLoadListView.setOnExtraTouchListener(this);

        a(autoLoadListView);

        // add a poster adapter dynamically
        posterAdapter = new PosterListAdapter(getActivity(), "", getClass().getSimpleName());
        posterAdapter.enableHeader();
        // The adapter is set on the list before the ad slots are filled, then one notify covers
        // all slots.
        pullListView.getRefreshableView().setAdapter(posterAdapter);
        posterAdapter.setPrimaryAds(MineBexAdsManager.getInstance()
                .getAds(AdsType.MartShowPrimary), 1);
        posterAdapter.setInsertSquareAds(MineBexAdsManager.getInstance()
                .getAds(AdsType.MartShowInsertSquares),
                2);
        posterAdapter.setPosterAds(MineBexAdsManager.getInstance()
                .getAds(AdsType.MartShowPoster));
        posterAdapter.setHeaderAds(MineBexAdsManager.getInstance()
                .getAds(AdsType.MartShowHeader));
        posterAdapter.setTwoSquareAds(MineBexAdsManager.getInstance()
                .getAds(AdsType.MartShowHeaderTwoSquares));
        posterAdapter.setThreeSquareAds(MineBexAdsManager.getInstance()
                .getAds(AdsType.MartShowHeaderThreeSquares));
        posterAdapter.notifyDataSetChanged();

        // Runs last because refreshListener writes into posterAdapter, which must exist by then.
        loadFirstPage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    /**
     * Sets label for pull-to-refresh header.
     */
    final void setLoadingLabel() {
        // Picks one of two label strings at random on each call; it needs an attached fragment for
        // getResources.
        int resId;
        Random r = new Random();
        if (r.nextBoolean()) {
            resId = R.string.loading_tips1;
        } else {
            resId = R.string.loading_tips2;
        }

        String label = getResources().getString(resId);
        pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void loadMore() {
        // While a request is still running, the load-more state is ended at once rather than
        // queuing a second request.
        if (martShowRequest != null && martShowRequest.isFinished == false) {
            ((AutoLoadMoreListView) pullListView).onLoadMoreCompleted();
        } else {
            martShowRequest = new GetMartShowRequest();
            // Later pages bypass the cache; only the first page uses it.
            martShowRequest.setSupportCache(false);
            martShowRequest.setPage(page + 1);
            martShowRequest.setPageSize(pageSize);
            martShowRequest.setHasOverSea();


            // The gender-age key is added only when logged in and user info exists.
            if (MineBexApplication.getInstance().isLogin() && MineBexApplication.getInstance().getUserInfo() != null) {
                martShowRequest.setGenderAgeKey(MineBexApplication.getInstance().getUserInfo().mGenderAgeKey);
            }
            martShowRequest.setRequestListener(loadMoreListener);
            addRequestToQueue(martShowRequest);
        }
    }

    public void loadFirstPage() {
        // An unfinished request of either kind is finished before being replaced, so
        // martShowRequest always refers to this refresh.
        if (martShowRequest != null && martShowRequest.isFinished == false) {
            martShowRequest.finish();
        }

        martShowRequest = new GetMartShowRequest();
        // A cached copy of the first page can be shown while the network request runs.
        martShowRequest.setUseCacheForDisplay(true);
        // 3 * 24 * 60 * 60 is 259200, three days counted in seconds.
        martShowRequest.setCacheExpires(3 * 24 * 60 * 60);
        martShowRequest.setPage(1);
        martShowRequest.setPageSize(pageSize);
        martShowRequest.setHasOverSea();


        if (MineBexApplication.getInstance().isLogin() && MineBexApplication.getInstance().getUserInfo() != null) {
            martShowRequest.setGenderAgeKey(MineBexApplication.getInstance().getUserInfo().mGenderAgeKey);
        }
        martShowRequest.setRequestListener(refreshListener);
        addRequestToQueue(martShowRequest);
    }

    /**
     * @param refreshVisible
     *            强制下拉刷新
     */
    public void pullRefresh(boolean refreshVisible) {
        // Passing false does nothing.
        if (refreshVisible) {
            pullListView.setRefreshing();
        }
    }

    @Override
    public void notifyAdapterUpdate(Bundle savedInstanceState) {
        super.notifyAdapterUpdate(null);

        // 半小时刷新
        if (lastRefreshTime == -1
                || SystemClock.elapsedRealtime() - lastRefreshTime > 30 * 60 * 1000) {
            pullListView.setRefreshing();

        }

        // Ad slots are reloaded from the manager on every update, whether or not a refresh starts.
        if (posterAdapter != null) {
            posterAdapter.setPrimaryAds(MineBexAdsManager.getInstance()
                    .getAds(AdsType.MartShowPrimary), 1);
            posterAdapter.setInsertSquareAds(MineBexAdsManager.getInstance()
                    .getAds(AdsType.MartShowInsertSquares),
                    2);
            posterAdapter.setPosterAds(MineBexAdsManager.getInstance()
                    .getAds(AdsType.MartShowPoster));
            posterAdapter.setHeaderAds(MineBexAdsManager.getInstance()
                    .getAds(AdsType.MartShowHeader));
            posterAdapter.setTwoSquareAds(MineBexAdsManager.getInstance()
                    .getAds(AdsType.MartShowHeaderTwoSquares));
            posterAdapter.setThreeSquareAds(MineBexAdsManager.getInstance()
                    .getAds(AdsType.MartShowHeaderThreeSquares));
            posterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {
        scrollToTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reported only if the user scrolled past the first item.
        if (maxVisiblePosition != 0) {
            MobclickAgent.onEvent(getActivity(),
                    "kMainMartshowsDisplay", String.valueOf(maxVisiblePosition));
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShowTopBar() {
        EventBus.getDefault().post(new ShowTopBar());
    }

    /**
     * Jumps to position 0 without animation and hides the back-to-top button.
     */
    public void scrollToTop() {
        if (pullListView != null) {
            pullListView.getRefreshableView().setSelection(0);
            EventBus.getDefault().post(new HideTopBack());

            r_();
        }
    }

    @Override
    public void onShowTop() {
        EventBus.getDefault().post(new ShowTopBar());
    }

    @Override
    public void onHideTopBar() {
        // Posted for the host to hide its top bar.
        EventBus.getDefault().post(new HideTopBar());
    }
}
