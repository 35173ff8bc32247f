/*
 * Shows a paged list of TuanItem entries for one time slot, with an ad banner header, a countdown
 * header and an optional floating section time bar. Creating the view registers for ad events and
 * builds the adapter. It then starts the first-page load and the ad load. Every load goes through
 * buildRequest, which reuses one request field and refuses to start while that request is
 * unfinished. The first-page listener replaces the data and restarts the countdown, while the
 * next-page listener appends items and advances page. hasMore, page, headerCount, startTip and the
 * begin and end times are shared by the listeners, the scroll listener and the timer code.
 */
package com.valsaro.minebex.module.tuan;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.adapter.TuanAdapter;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.model.TimeSlots;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.module.tuan.model.TuanList;
import com.valsaro.minebex.module.tuan.request.GetTuanListRequest;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdClickHandler;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import com.valsaro.minebex.tuan.support.TuanNavigator;

public class ExposeTodayFragment extends BaseMinebexFragment {
    protected AutoLoadMoreListView listView;
    protected BackToTopButton backTopButton;
    protected EmptyView emptyView;
    protected GetTuanListRequest request;
    protected BaseListAdapter adapter;
    /**
     * True while the server's total mCount exceeds the number of items held by the adapter; the
     * load-more helper reads it to decide whether to call loadNextPage.
     */
    protected boolean hasMore;
    /**
     * Last page loaded successfully; a first-page load resets it to 1 and it grows only after a
     * next page arrives, so a failed next page is asked for again with the same number.
     */
    protected int page;
    protected String sort;
    protected int selloutFilter;
    /**
     * Text shown for the current slot in the header and in the floating bar; each first-page
     * success sets it from the server tip or from the configured start hour.
     */
    String startTip;
    protected TimeSlots timeSlot;
    protected ExposeCountDownTimer countDownTimer;
    protected CountingTimerView leftTimeView;
    protected TextView timeDescView;
    protected TextView newTimeView;
    protected String tabName;
    protected long beginTime = 0;// 当前场的开始时间
    protected long endTime = 0;// 当前场的截至时间
    /**
     * When true, the adapter is split into sections and the floating time bar follows the scroll;
     * it comes from the showSection argument and is false by default.
     */
    boolean showSection;
    protected View headerView;
    protected LinearLayout adsContainer;
    protected View sectionTimeView;
    protected CountingTimerView sectionLeftTimeView;
    protected TextView sectionTimeDescView;
    protected TextView sectionNewTimeView;
    LinearLayout sectionTimeLayout;
    protected AdClickHandler adClickHandler;

    /**
     * Number of list rows before the first item; it starts at 3 and drops by one when the
     * countdown header is removed, and the scroll listener uses it to map rows to adapter
     * positions.
     */
    int headerCount = 3;
    protected com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    /**
     * Elapsed-realtime stamp of the last successful first page, or -1 after a failed one while
     * attached.
     */
    protected long lastRefreshTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults sent with every request: sort "new", sellout filter 0 and page 1.
        sort = "new";
        selloutFilter = 0;
        page = 1;
        adClickHandler = AdClickHandler.getInstance();

        // slot holds a JSON TimeSlots; without it timeSlot stays null, which later removes the
        // countdown header.
        if (getArguments() != null) {
            String slot = getArguments().getString("slot");
            if (!TextUtils.isEmpty(slot)) {
                timeSlot = JsonUtils.fromJsonClass(slot, TimeSlots.class);
            }
        }
        tabName = getArguments() != null ? getArguments().getString("tab_name") : "";
        showSection = getArguments() != null ? getArguments().getBoolean("showSection", false) : false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_expose_today, container, false);
        rootView = layout;
        listView = (AutoLoadMoreListView) layout.findViewById(R.id.listview);
        // Pulling down reloads page one through refresh, which queues nothing while a request is
        // still running.
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Formats the begin time shown for a later section in the floating bar.
            private SimpleDateFormat dateFormat = new SimpleDateFormat("");

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The floating bar is only driven when sections are enabled and an adapter exists.
                if (adapter == null || !showSection) {
                    return;
                }
                // Rows above the last header hide the bar. Example with headerCount 3: rows 0 and
                // 1 hide it, row 2 shows the current slot's tip, and row 5 asks the adapter about
                // index 2.
                if (firstVisibleItem < headerCount - 1) {
                    sectionTimeView.setVisibility(View.GONE);
                } else if (firstVisibleItem == headerCount - 1) {// 滚动到最后一个头部时显示当前场的时间条
                    sectionTimeView.setVisibility(View.VISIBLE);
                    sectionNewTimeView.setText(startTip);
                    if (countDownTimer != null && !countDownTimer.finished) {
                        sectionTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        sectionTimeLayout.setVisibility(View.GONE);
                    }
                } else if (adapter instanceof TuanAdapter) {
                    // getSectionPosition gives the item position for the section holding this row;
                    // 0 is treated as the current slot, so it gets the tip and the countdown.
                    int position = ((TuanAdapter) adapter).getSectionPosition(firstVisibleItem - headerCount);
                    if (position != 0) {
                        TuanItem indexData = ((TuanAdapter) adapter).getItem(position);
                        sectionTimeView.setVisibility(View.VISIBLE);
                        // mBeginTime is in seconds, so the current time is divided by 1000 and the
                        // begin time is multiplied by 1000 for Date; needShowTime decides whether
                        // any time text appears.
                        if (TimeUtils.needShowTime(indexData.mBeginTime, System.currentTimeMillis() / 1000)) {
                            sectionNewTimeView.setText(dateFormat.format(new Date(indexData.mBeginTime * 1000L)));
                        } else {
                            sectionNewTimeView.setText("");
                        }
                        // Later sections show only their time, never the countdown.
                        sectionTimeLayout.setVisibility(View.GONE);
                    } else {
                        sectionTimeView.setVisibility(View.VISIBLE);
                        sectionNewTimeView.setText(startTip);
                        if (countDownTimer != null && !countDownTimer.finished) {
                            sectionTimeLayout.setVisibility(View.VISIBLE);
                        } else {
                            sectionTimeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // The inner list owns the load-more footer; its helper checks canLoadMore before calling
        // onLoadMore.
        loadMoreListView = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        emptyView = (EmptyView) layout.findViewById(R.id.ev_empty);
        // The empty view stays in its fetching state until the first page succeeds or fails.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        // 广告顶栏
        adsContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_listview, loadMoreListView, false);
        // The ads header is added first, so it stays the top row; refreshAds fills it afterwards.
        loadMoreListView.addHeaderView(adsContainer);

        // header
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_expose_listview, loadMoreListView, false);
        leftTimeView = (CountingTimerView) headerView.findViewById(R.id.ctv_expose_left_time);// 倒计时
        timeDescView = (TextView) headerView.findViewById(R.id.tv_time_desc);
        newTimeView = (TextView) headerView.findViewById(R.id.tv_new_time);
        loadMoreListView.addHeaderView(headerView);

        // 时间轴
        sectionTimeView = layout.findViewById(R.id.rl_expose_time1);
        sectionTimeLayout = (LinearLayout) layout.findViewById(R.id.ll_time1);
        sectionLeftTimeView = (CountingTimerView) layout.findViewById(R.id.ctv_expose_left_time1);// 倒计时
        sectionTimeDescView = (TextView) layout.findViewById(R.id.tv_time_desc1);
        sectionNewTimeView = (TextView) layout.findViewById(R.id.tv_new_time1);

        // Registration lets onEventMainThread rebuild the ad banner; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Assigns the adapter field as well as returning it; buildRequest and both listeners rely
        // on it being set before refresh runs.
        adapter = clearInjectedFields();
        listView.setAdapter(adapter);

        backTopButton = (BackToTopButton) findInRootView(R.id.back_top);
        refresh();
        refreshAds();
        return layout;
    }

    public String getLastVisibleItemId() {
        if (listView != null && adapter != null) {
            ListView lv = listView.getRefreshableView();
            // Subtracts the list headers to turn a list position into an adapter index, e.g. last
            // visible 7 with 3 headers gives index 4; returns null before the view exists.
            return adapter.getIdAt(lv.getLastVisiblePosition() - lv.getHeaderViewsCount());
        }
        return null;
    }

    private void refreshAds() {
        // Old banners are cleared first, so repeated ad events do not stack images.
        adsContainer.removeAllViews();
        List<Ads> listAds = MineBexAdsManager.getInstance().getAds(AdsType.TuanToday);
        if (listAds == null || listAds.isEmpty()) {
            return;
        }
        for (final Ads ads : listAds) {
            ImageView img = new CustomImageView(getActivity());
            int screenWidth = DisplayUtils.getScreenWidth((Context) getActivity());
            // Height keeps the ad's aspect ratio at full screen width, e.g. 1080 px with a 750x200
            // ad gives 288 px; without size data a 640:100 ratio gives 168 px after integer
            // division.
            int height = screenWidth * 100 / 640;
            if (ads.width != 0 && ads.height != 0) {
                height = screenWidth * ads.height / ads.width;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(layoutParams);
            ImageLoader.with(this).load(ads.img).into(img);
            adsContainer.addView(img);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs event 6005 with the ad type id and description, then hands the click to
                    // AdClickHandler.
                    TrackingReporter.logEvent(getActivity(), 6005, String.valueOf(AdsType.TuanToday.getId()),
                            ads.desc == null ? "" : ads.desc, "");
                    AdClickHandler.getInstance().handleClick(ads, new AdsJumpCallback() {

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onUnknownTarget() {
                            // Targets the handler cannot resolve are reported to analytics
                            // together with the ad's JSON.
                            MobclickAgent.onEvent(MineBexApplication.getApp(), "",
                                    String.format("in ExposeTodayFragment showAd, unknow ad jump target[%s], ad content[%s] ",
                                            ads.target, ads.toJsonString()));
                        }

                        @Override
                        public void onNeedLogin() {
                            TuanNavigator.startLogin(getActivity());
                        }
                    }, getActivity());
                }

            });
        }

    }

    public void onEventMainThread(AdsEvent event) {
        // Only successful loads of this fragment's ad type rebuild the banner.
        if (event.success && AdsType.TuanToday == event.type) {
            refreshAds();
        }
    }

    protected BaseListAdapter clearInjectedFields() {
        // Sets the field too, and passes the tab name and this class's simple name to the adapter.
        adapter = new TuanAdapter(getActivity());
        ((TuanAdapter) adapter).setTabName(tabName);
        ((TuanAdapter) adapter).setPageName(getClass().getSimpleName());
        return adapter;
    }

    protected GetTuanListRequest buildRequest() {
        // Returns null while the previous request is still running, and callers treat null as
        // busy. The one request field is shared by first-page and next-page loads, so only one of
        // them runs at a time.
        if (request != null && !request.isFinished) {
            return null;
        }

        request = new GetTuanListRequest();
        // Page size is 30 with begin and end at 0; a type-0 slot changes begin to 1 below.
        request.setSort(sort).setPageSize(30).setBegin(0).setEnd(0).setSelloutFilter(selloutFilter);
        MinebexUserInfo user = MineBexApplication.getApp().getUserInfo();
        if (user != null) {
            request.setGenderAge(user.mGenderAgeKey);
        }

        if (getArguments() != null) {
            // tuanId is sent as a string, "0" if absent.
            request.setTuanId(getArguments().getString("tuanId", "0"));
        }
        if (timeSlot != null) {
            request.setTimeSlotId(timeSlot.time_slot_id);
            if (timeSlot.type == 0) {
                request.setBegin(1);
            }
            // Sections are switched on in the adapter here, which assumes a TuanAdapter whenever
            // showSection is set.
            if (showSection) {
                ((TuanAdapter) adapter).enableSection();
            }
        }
        return request;
    }

    public void refresh() {
        loadData(false);
    }

    protected void loadData(boolean ignoreCache) {
        if (buildRequest() != null) {
            // Page one uses firstPageListener and may show cached data first; the list then jumps
            // to the top.
            request.setPage(1).setRequestListener(firstPageListener).setUseCacheForDisplay(true);// 显示缓存数据
            addRequestToQueue(request);
            showLoading();
            loadMoreListView.setSelection(0);
        }
    }

    protected void loadNextPage() {
        if (buildRequest() != null) {
            // Asks for the page after the last loaded one; page itself only moves when the
            // response arrives.
            request.setPage(page + 1).setRequestListener(nextPageListener);
            addRequestToQueue(request);
        } else {
            // When busy, the footer's load-more state is ended instead of being left waiting.
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    protected ApiRequestListener<TuanList> firstPageListener = new SimpleListener<TuanList>() {
        @Override
        public void onSuccess(TuanList tuanList) {
            handleList(tuanList);
        }

        @Override
        public void onComplete() {
            // Runs on success and failure: logs event 6032 with the current page and stops both
            // the pull-refresh spinner and the loading dialog.
            TrackingReporter.logEvent(getActivity(), 6032, String.valueOf(page), "");
            listView.onRefreshComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                lastRefreshTime = -1;
            }
            // On failure the empty view becomes a retry prompt that reloads and shows the fetching
            // state again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                    emptyView.resetAsFetching();
                }
            });
        }

        private void handleList(TuanList list) {
            // A first page replaces everything: page goes back to 1 and old items are cleared.
            page = 1;
            adapter.clear();
            if (list.mTuanItems != null && !list.mTuanItems.isEmpty()) {
                TuanItem firstItem = list.mTuanItems.get(0);
                // When the first item matches the tuanId argument and at least one more follows,
                // it takes the second item's begin time.
                if (firstItem.mEId == getArguments().getInt("tuanId", 0) && list.mTuanItems.size() > 1) {
                    firstItem.mBeginTime = list.mTuanItems.get(1).mBeginTime;// 首条为指定团时，使用第二条的开始时间
                }
                adapter.append(list.mTuanItems);
                // E.g. mCount 45 with 30 items loaded leaves hasMore true; mCount 30 makes it
                // false.
                hasMore = list.mCount > adapter.getData().size();
            } else {
                if (TextUtils.isEmpty(list.mEmptyDesc)) {
                    // A null description is turned into an empty string before it reaches the
                    // empty view.
                    list.mEmptyDesc = "";
                }
                emptyView.resetAsEmpty(list.mEmptyDesc, -1, null);

                hasMore = false;
            }

            // The back-to-top button shows a new-item count only when the server reports one; 10
            // is passed in both cases.
            if (list.mNewCount == 0) {
                backTopButton.attachToList(listView, 10);
            } else {
                backTopButton.attachWithNumber(listView, 10, list.mNewCount, 1);
            }

            if (!TextUtils.isEmpty(list.mStartTip)) {
                startTip = list.mStartTip;
            } else {
                // 开场提示
                String startTime = ConfigManager.getInstance().getStartTime();
                // The fallback tip uses the configured start time up to its first colon, e.g.
                // "10:00" gives "10", as the format argument.
                startTip = getString(R.string.tip_martshow_up_time, startTime.substring(0, startTime.indexOf(":")));
            }

            newTimeView.setText(startTip);

            adapter.notifyDataSetChanged();
            lastRefreshTime = SystemClock.elapsedRealtime();

            // Stores the slot's begin and end times and restarts the header countdown.
            updateTimes(list);
        }
    };

    protected ApiRequestListener<TuanList> nextPageListener = new SimpleListener<TuanList>() {
        @Override
        public void onSuccess(TuanList tuanList) {
            appendList(tuanList);
        }


        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }

            // Marks the footer as failed; page is unchanged, so a retry asks for the same page.
            loadMoreListView.onLoadMoreFailed();
        }

        private void appendList(TuanList list) {
            // page advances before logging, so event 6032 reports the page just received.
            page++;// 更新分页号
            TrackingReporter.logEvent(getActivity(), 6032, String.valueOf(page), "");
            loadMoreListView.onLoadMoreCompleted();
            if (list.mTuanItems != null && !list.mTuanItems.isEmpty()) {
                List<TuanItem> dataList = adapter.getData();
                TuanItem lastItemInAdapter = dataList.get(dataList.size() - 1);
                TuanItem firstItemFromNet = list.mTuanItems.get(0);

                // Pages can overlap by one item; a first item with the same mIId as the current
                // last item is dropped so no row repeats.
                if (lastItemInAdapter.mIId == firstItemFromNet.mIId) {
                    list.mTuanItems.remove(0);// 与已有的最后一件商品重复，移除
                }
                adapter.append(list.mTuanItems);
                hasMore = list.mCount > adapter.getData().size();
            } else {
                // An empty page stops further loading.
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onPause() {
        // The countdown views pause with the fragment and resume in onResume.
        if (leftTimeView != null) {
            leftTimeView.pause();
        }
        if (sectionLeftTimeView != null) {
            sectionLeftTimeView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (leftTimeView != null) {
            leftTimeView.resume();
        }
        if (sectionLeftTimeView != null) {
            sectionLeftTimeView.resume();
        }
        super.onResume();

    }

    @Override
    public void onDestroy() {
        if (leftTimeView != null) {
            leftTimeView.release();
        }
        if (sectionLeftTimeView != null) {
            sectionLeftTimeView.release();
        }
        super.onDestroy();
        // The repeating timer is cancelled, and the event bus registration from onCreateView is
        // dropped.
        stopCountDown();
        EventBus.getDefault().unregister(this);
    }

    protected void updateTimes(TuanList list) {
        beginTime = list.begin_time;
        endTime = list.end_time;
        updateTimer(true);
    }

    protected void startCountDown() {
        stopCountDown();

        // stopCountDown has just cleared the field, so a new timer is always made here; with
        // Long.MAX_VALUE as its length and a 1000 tick it runs until cancelled.
        if (countDownTimer == null) {
            countDownTimer = new ExposeCountDownTimer(this, Long.MAX_VALUE, 1000);
            countDownTimer.start();
        }
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * isMainTimer true follows a fresh first page: it picks the countdown target and restarts the
     * timer. false only reacts when elapsedSince reports exactly 0 for the begin or end time.
     */
    public void updateTimer(boolean isMainTimer) {
        if (isMainTimer) {
            if (timeSlot != null) {
                // For a type-0 slot no timer is started either.
                if (timeSlot.type == 0) {
                    // 首场隐藏时间
                    leftTimeView.setVisibility(View.GONE);
                    timeDescView.setVisibility(View.GONE);
                } else {
                    leftTimeView.setVisibility(View.VISIBLE);
                    timeDescView.setVisibility(View.VISIBLE);

                    // A negative elapsedSince is read as not yet reached: before the start it
                    // counts to beginTime, during the slot to endTime, and after both the views
                    // keep their previous state.
                    if (TimeUtils.elapsedSince(beginTime) < 0) {// 显示开场倒计时
                        leftTimeView.countDownTo(beginTime);
                        timeDescView.setText(R.string.start_shop);
                    } else if (TimeUtils.elapsedSince(endTime) < 0) {// 显示结束倒计时
                        leftTimeView.countDownTo(endTime);
                        timeDescView.setText("");
                    }
                    startCountDown();
                }

            } else {
                // Without a slot the countdown header is removed and headerCount is lowered, so
                // the scroll listener counts one header fewer.
                loadMoreListView.removeHeaderView(headerView);
                headerCount--;
            }

        } else {
            // Exactly at the begin time the header switches to counting down to the end; exactly
            // at the end time it is hidden.
            if (TimeUtils.elapsedSince(beginTime) == 0) {// 显示距离结束
                leftTimeView.setVisibility(View.VISIBLE);
                timeDescView.setVisibility(View.VISIBLE);
                leftTimeView.countDownTo(endTime);
                timeDescView.setText(R.string.end_of_shop);
            } else if (TimeUtils.elapsedSince(endTime) == 0) {// 隐藏
                leftTimeView.setVisibility(View.GONE);
                timeDescView.setVisibility(View.GONE);
            }
        }

        if (showSection) {
            updateSectionTimer(isMainTimer);
        }
    }

    public void updateSectionTimer(boolean isMainTimer) {
        // Mirrors updateTimer for the floating bar; nothing is set when there is no slot or the
        // slot is type 0.
        if (isMainTimer) {
            if (timeSlot == null || timeSlot.type == 0) {
                return;
            } else {
                if (TimeUtils.elapsedSince(beginTime) < 0) {// 显示开场倒计时
                    sectionLeftTimeView.countDownTo(beginTime);
                    sectionTimeDescView.setText(R.string.start_shop);
                } else if (TimeUtils.elapsedSince(endTime) < 0) {// 显示结束倒计时
                    sectionLeftTimeView.countDownTo(endTime);
                    sectionTimeDescView.setText("");
                }
            }
        } else {
            // Only the switch at the begin time is mirrored here; the scroll listener sets the
            // visibility of the bar's countdown layout.
            if (TimeUtils.elapsedSince(beginTime) == 0) {// 显示距离结束
                sectionLeftTimeView.countDownTo(endTime);
                sectionTimeDescView.setText(R.string.end_of_shop);
            }
        }
    }
}
