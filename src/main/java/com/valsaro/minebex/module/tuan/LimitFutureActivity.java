/*
 * Shows a paged, pull-to-refresh list of TuanItem entries loaded with GetTuanTomorrowRequest, plus
 * a time bar that tells when the current batch starts or ends. onCreate wires the list, its two
 * header views and a pinned time bar that sits outside the list, then calls loadFirstPage.
 * First-page responses go to requestListener, which replaces the adapter contents and takes
 * beginTime and endTime from the first item. Later pages go to loadMoreListener, which appends
 * them. Only one tomorrowRequest is in flight at a time, and the scroll listener reads the shared
 * times, countDownTimer and the adapter's sections to decide what the pinned bar shows.
 */
package com.valsaro.minebex.module.tuan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.frame.BaseRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetTuanTomorrowRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.adapter.TuanListAdapter;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.module.tuan.model.TuanList;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.EmptyView;

import java.text.SimpleDateFormat;
import java.util.List;

public class LimitFutureActivity extends BaseActivity {

    AutoLoadMoreListView    listView;
    TextView headerLeftTime;
    /**
     * Last page number loaded: a first-page response resets it to 1 and each successful load-more
     * adds one, so the next load-more asks for page + 1.
     */
    int page;
    ImageView headerClock;
    /**
     * Returned by canLoadMore; stays true while the server's mCount is larger than the number of
     * items the adapter holds.
     */
    boolean hasMore;
    EmptyView emptyView;
    private CountingTimerView headerTimer;
    private GetTuanTomorrowRequest tomorrowRequest;
    protected TuanListAdapter adapter;
    private LinearLayout headerRightTime, headerLeftLayout, listHeader;
    com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView refreshableView;
    private TextView headerTimeDesc;
    /**
     * Null when no countdown is running; the scroll listener reads its finished flag to decide
     * whether the pinned bar shows its right-hand timer.
     */
    protected LimitCountDownTimer countDownTimer;
    boolean timeHeaderEnabled = true; // 默认打开时间条
    /**
     * Pinned copy of the time header, found in the activity layout rather than the list, so it
     * stays visible while the list scrolls; its child views are the main* fields below.
     */
    View mainTimeLayout;
    LinearLayout mainRightTime;
    private LinearLayout mainLeftLayout;
    private CountingTimerView mainTimer;
    private TextView mainTimeDesc;
    TextView mainLeftTimeText;
    ImageView mainClock;
    /**
     * Times of the first item of the latest first-page response; they drive the header, the pinned
     * bar and the countdown.
     */
    long beginTime = 0, endTime = 0;
    private CountingTimerView secondTimer;
    /**
     * Offset between list positions and adapter positions. With 3, firstVisibleItem 0 or 1 hides
     * the pinned bar, 2 shows it, and 5 maps to adapter position 5 - 3 = 2.
     */
    int scrollThreshold = 3;
    BackToTopButton backToTop;
    private View headerView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_limit_page);
        timeHeaderEnabled = true;
        mActionBar.setTitle("");

        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // A pull-to-refresh always reloads from page 1, which replaces everything loaded so far.
        listView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("");

            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Nothing to show before the adapter exists or when the time header is off.
                if (adapter == null || !timeHeaderEnabled) // timeHeader not enabled
                    return;
                if (firstVisibleItem < scrollThreshold - 1) { // header not expose
                    mainTimeLayout.setVisibility(View.GONE);
                } else if (firstVisibleItem == scrollThreshold - 1) { // header expose first
                    mainTimeLayout.setVisibility(View.VISIBLE);
                    if(countDownTimer != null && !countDownTimer.finished){
                        mainRightTime.setVisibility(View.VISIBLE);
                    }else{
                        mainRightTime.setVisibility(View.GONE);
                    }
                } else { // scroll and display double timer
                    // Finds the first adapter position of the section that holds the top visible
                    // item, so the bar describes that section's first item.
                    final int position = adapter
                            .getSectionStart(firstVisibleItem - scrollThreshold);
                    // Section start 0 is the first batch, whose times are already held in
                    // beginTime and endTime. Any other section is described from its own first
                    // item, without the right-hand timer.
                    if (position != 0) { // not the header timer item
                        final TuanItem tuanItem = adapter.getItem(position);
                        mainTimeLayout.setVisibility(View.VISIBLE);
                        mainRightTime.setVisibility(View.GONE);
                        // Three cases on the sign of elapsedSince: not started (green, start
                        // date), running (red, start time if it started today), ended (gray,
                        // blank). An elapsed value of exactly 0 matches none, so the bar keeps
                        // what it last showed.
                        if (TimeUtils.elapsedSince(tuanItem.mBeginTime) < 0) { // not begin
                            mainClock.setImageResource(
                                    R.drawable.ic_clock_small_green);
                            mainLeftTimeText.setText(
                                    TimeUtils.formatSmartDateTime(tuanItem.mBeginTime)
                                            + "");
                        } else if (TimeUtils.elapsedSince(tuanItem.mBeginTime) > 0
                                && TimeUtils.elapsedSince(tuanItem.mEndTime) < 0) { // speecialing
                            if (TimeUtils.isSameDay(tuanItem.mBeginTime, System.currentTimeMillis() / 1000)) {
                                mainClock.setImageResource(
                                        R.drawable.ic_clock_small_red);
                                mainLeftTimeText.setText(
                                        TimeUtils.formatHourMinute(tuanItem.mBeginTime)
                                                + "");
                            }else{
                                mainClock.setImageResource(
                                        R.drawable.ic_clock_small_gray);
                                mainLeftTimeText.setText("");
                            }
                        } else if (TimeUtils.elapsedSince(tuanItem.mEndTime) > 0) {
                            mainClock.setImageResource(
                                    R.drawable.ic_clock_small_gray);
                            mainLeftTimeText.setText("");
                        }
                    } else { // is itself
                        mainTimeLayout.setVisibility(View.VISIBLE);
                        mainRightTime.setVisibility(View.VISIBLE);
                        updateLeftTime();
                    }
                }
            }
        });

        // The inner list view that takes the header views and drives load-more; listView is the
        // pull-to-refresh wrapper around it.
        refreshableView = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        refreshableView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

            @Override public boolean canLoadMore() {
                return hasMore;
            }

            @Override public void onLoadMore() {
                loadMore();
            }
        });
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The empty view stays in the fetching state until the first response either fills the
        // list or resets it as empty or failed.
        listView.setEmptyView(emptyView);
        emptyView.resetAsFetching();
        // The plain list header is added before the time header, so the time header sits second
        // among the headers.
        listHeader = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_header_listview, refreshableView, false);
        refreshableView.addHeaderView(listHeader);
        mainTimeLayout = findViewById(R.id.ll_limit_time1);
        mainRightTime = (LinearLayout) findViewById(R.id.ll_right_time1);
        mainLeftLayout = (LinearLayout) findViewById(R.id.ll_left_time1);
        mainTimer = (CountingTimerView) findViewById(R.id.ctv_expose_left_time1);
        mainTimeDesc = (TextView) findViewById(R.id.tv_time_desc1);
        mainLeftTimeText = (TextView) findViewById(R.id.tv_left_time1);
        mainClock = (ImageView) findViewById(R.id.iv_left_clock1);
        timeHeaderEnabled = true;
        if (timeHeaderEnabled) {
            headerView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_limit_page_time_header, refreshableView, false);
            headerRightTime = (LinearLayout) headerView.findViewById(R.id.ll_right_time);
            headerLeftLayout = (LinearLayout) headerView.findViewById(R.id.ll_right_time);
            headerTimer = (CountingTimerView) headerView
                    .findViewById(R.id.ctv_expose_left_time);
            headerTimeDesc = (TextView) headerView.findViewById(R.id.tv_time_desc);
            headerLeftTime = (TextView) headerView.findViewById(R.id.tv_left_time);
            headerClock = (ImageView) headerView.findViewById(R.id.iv_left_clock);
            refreshableView.addHeaderView(headerView);
        }
        // Starts with no data; only the two response listeners fill it.
        adapter = new TuanListAdapter(this, null);
        listView.setAdapter(adapter);
        // backtopBrrtn
        backToTop = (BackToTopButton) findViewById(R.id.back_top);

        loadFirstPage();
    }

    /**
     * Handles first-page responses from both the initial load and pull-to-refresh.
     */
    private final ApiRequestListener<TuanList> requestListener = new SimpleListener() {

        @Override @SuppressWarnings("unchecked") public void onSuccess(Object result) {
            updateList((TuanList) result);
        }

        @Override public void onComplete() {
            // Stops the pull-to-refresh indicator and any loading dialog once the request ends.
            listView.onRefreshComplete();
            dismissLoadingDialog();
        }

        public void updateList(TuanList result) {
            // A first-page response replaces every page loaded so far, so the page counter and the
            // adapter start over.
            page = 1;
            adapter.clear();
            if (result.mTuanItems != null && !result.mTuanItems.isEmpty()) {
                if (timeHeaderEnabled) {// 校验时间
                    // The first item's times define the batch the header describes.
                    beginTime = result.mTuanItems.get(0).mBeginTime;
                    endTime = result.mTuanItems.get(0).mEndTime;
                    adapter.setForeNotice(result.mForeNotice, 0);
                    // Same three-way test as updateLeftTime, applied to both the header and the
                    // pinned bar. The ended case shows the end time instead of the start time.
                    if (TimeUtils.elapsedSince(beginTime) < 0) { // not begin
                        headerLeftTime.setText(TimeUtils.formatHourMinute(beginTime) + "");
                        headerClock.setImageResource(R.drawable.ic_clock_small_green);
                        mainLeftTimeText.setText(TimeUtils.formatHourMinute(beginTime)+"");
                        mainClock.setImageResource(R.drawable.ic_clock_small_green);
                    } else if (TimeUtils.elapsedSince(beginTime) > 0
                            && TimeUtils.elapsedSince(endTime) < 0) { // speecialing
                        headerLeftTime.setText(TimeUtils.formatHourMinute(beginTime) + "");
                        headerClock.setImageResource(R.drawable.ic_clock_small_red);
                        mainLeftTimeText.setText(TimeUtils.formatHourMinute(beginTime)+"");
                        mainClock.setImageResource(R.drawable.ic_clock_small_red);
                    } else if (TimeUtils.elapsedSince(endTime) > 0) { // special end
                        headerLeftTime.setText(TimeUtils.formatHourMinute(endTime) + "");
                        headerClock.setImageResource(R.drawable.ic_clock_small_gray);
                        mainLeftTimeText.setText(TimeUtils.formatHourMinute(endTime)+"");
                        mainClock.setImageResource(R.drawable.ic_clock_small_gray);
                    }
                    // Sets both countdown views to the next boundary and restarts the countdown.
                    showTimeHeader(true);
                }
                TuanItem tuanItem = result.mTuanItems.get(0);
                adapter.append(result.mTuanItems);
                // For example, mCount 75 with 30 items held gives true; once all 75 are held, it
                // gives false.
                hasMore = result.mCount > adapter.getData().size();
            } else {
                // Gives the empty view a non-null text when the server sends none.
                if (TextUtils.isEmpty(result.mEmptyDesc)) {
                    result.mEmptyDesc = "";
                }
                emptyView.resetAsEmpty(result.mEmptyDesc, -1,  null);
                hasMore = false;
            }
            // With no new items, the back-to-top button is attached plainly; otherwise it also
            // receives mNewCount.
            if (result.mNewCount == 0) {
                backToTop.attachToList(listView, 10);
            } else {
                backToTop.attachWithNumber(listView, 10, result.mNewCount, 1);
            }
            adapter.notifyDataSetChanged();
        }

        @Override public void onError(Exception e) {
            handleException(e);
            // On failure, the empty view offers a retry that reloads page 1 and returns to the
            // fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    /**
     * Builds a fresh request with 30 items per page only when none exists or the previous one has
     * finished. A null result means a request is still in flight, and callers then skip sending.
     * On success, callers work through the tomorrowRequest field.
     */
    private GetTuanTomorrowRequest obtainRequest() {
        if (tomorrowRequest == null || tomorrowRequest.isFinished) {
            tomorrowRequest = new GetTuanTomorrowRequest();
            tomorrowRequest.setPageSize(30);
            return tomorrowRequest;
        }
        return null;
    }

    /**
     * 重新加载标签页
     */
    protected void loadFirstPage() {
        requestFirstPage(false);
    }

    /**
     * loadFirstPage passes false, so a reload shows only the list's own progress and no dialog.
     */
    private void requestFirstPage(boolean dialog) {
        if (obtainRequest() != null) {
            tomorrowRequest.setPage(1).setRequestListener(requestListener);
            addRequestToQueue((BaseRequest) tomorrowRequest);
            if (dialog) {
                showLoadingDialog(R.string.loading);
            }
        }
    }

    protected void loadMore() {
        if (obtainRequest() != null) {
            // Reuses the shared request object but routes its response to loadMoreListener, so the
            // result is appended instead of replacing the list.
            tomorrowRequest.setPage(page + 1).setRequestListener(loadMoreListener);
            addRequestToQueue((BaseRequest) tomorrowRequest);
        } else {
            // A request is already in flight, so the footer is told this attempt is done and
            // load-more can fire again later.
            refreshableView.onLoadMoreCompleted();
        }
    }

    protected ApiRequestListener<TuanList> loadMoreListener = new SimpleListener() {

        @Override @SuppressWarnings("unchecked") public void onSuccess(Object result) {
            appendList((TuanList) result);
        }

        public void appendList(TuanList result) {
            // Incremented before logging, so the logged value is the page number just received.
            ++page;
            TrackingReporter.logEvent(LimitFutureActivity.this, 6032, page + "", "");

            refreshableView.onLoadMoreCompleted();

            if (result.mTuanItems != null && !result.mTuanItems.isEmpty()) {
                List<TuanItem> tempItems = adapter.getData();
                // If the new page starts with the same mIId that the list currently ends with,
                // that item is dropped so it does not appear twice. Only this one boundary item is
                // compared. This step relies on the adapter holding at least one item, which is
                // the case when hasMore was set by a non-empty page.
                if (tempItems.get(tempItems.size() -1).mIId == result.mTuanItems.get(0).mIId) {
                    // 跳过此item；
                    result.mTuanItems.remove(0);
                }
                adapter.append(result.mTuanItems);
                // Recomputed after the append, using the same rule as the first page.
                hasMore = result.mCount > adapter.getData().size();
            } else {
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }

        @Override public void onError(Exception e) {
            if (LimitFutureActivity.this != null) {
                handleException(e);
            }
            refreshableView.onLoadMoreFailed();
        }
    };



    /**
     * Resumes the countdown views that onPause paused.
     */
    @Override protected void onResume() {
        super.onResume();
        if (headerTimer != null) {
            headerTimer.resume();
        }
        if (mainTimer != null) {
            mainTimer.resume();
        }
        if (secondTimer != null) {
            mainTimer.resume();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (headerTimer != null) {
            headerTimer.pause();
        }
        if (mainTimer != null) {
            mainTimer.pause();
        }
        if (secondTimer != null) {
            mainTimer.pause();
        }
    }

    /**
     * Releases the countdown views and stops the countdown, so nothing keeps running after the
     * activity is gone.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (headerTimer != null) {
            headerTimer.release();
        }
        if (mainTimer != null) {
            mainTimer.release();
        }
        if (secondTimer != null) {
            mainTimer.release();
        }
        cancelCountDown();
    }


    /**
     * Cancelling first clears the field, so the null check passes and a new timer replaces any old
     * one. A duration of Long.MAX_VALUE with 1000 ms ticks keeps it running until cancelCountDown
     * stops it.
     */
    protected void startCountDown() {
        cancelCountDown();
        if (countDownTimer == null) {
            countDownTimer = new LimitCountDownTimer(this, Long.MAX_VALUE, 1000);
            countDownTimer.start();
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 计时header,设置时间和显示
     */
    public void showTimeHeader(boolean visible) {
        // When visible, the timers count toward beginTime before the start and toward endTime
        // while the batch runs. After the end, neither timer is reset, but the countdown is still
        // restarted.
        if (visible) {
            headerRightTime.setVisibility(View.VISIBLE);
            mainRightTime.setVisibility(View.VISIBLE);
            if (TimeUtils.elapsedSince(beginTime) < 0) { // not begin
                headerTimer.setTime(beginTime);
                headerTimeDesc.setText("");
                mainTimer.setTime(beginTime);
                mainTimeDesc.setText("");
            } else if (TimeUtils.elapsedSince(endTime) < 0) {// special
                headerTimer.setTime(endTime);
                headerTimeDesc.setText("");
                mainTimer.setTime(endTime);
                mainTimeDesc.setText("");
            }
            startCountDown();
        } else {
            // With visible false, only the exact boundary moments are handled. Exactly at the
            // start, both timers switch to endTime with the start time and a red clock. Exactly at
            // the end, both right-hand parts are simply kept visible.
            if (TimeUtils.elapsedSince(beginTime) == 0) {
                headerRightTime.setVisibility(View.VISIBLE);
                headerTimer.setTime(endTime);
                headerTimeDesc.setText("");
                headerLeftTime.setText(TimeUtils.formatHourMinute(beginTime)+"");
                headerClock.setImageResource(R.drawable.ic_clock_small_red);
                mainRightTime.setVisibility(View.VISIBLE);
                mainTimer.setTime(endTime);
                mainTimeDesc.setText("");
                mainLeftTimeText.setText(TimeUtils.formatHourMinute(beginTime)+"");
                mainClock.setImageResource(R.drawable.ic_clock_small_red);
            } else if (TimeUtils.elapsedSince(endTime) == 0) {
                headerRightTime.setVisibility(View.VISIBLE);
                mainRightTime.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 左侧倒计时文字
     */
     final void updateLeftTime() {
        // Used when the first section is at the top, refreshing the pinned bar's left text and
        // clock from the shared beginTime and endTime with the same rules as updateList.
        if (TimeUtils.elapsedSince(beginTime) < 0) { // not begin
            mainLeftTimeText.setText(TimeUtils.formatHourMinute(beginTime)+"");
            mainClock.setImageResource(R.drawable.ic_clock_small_green);
        } else if (TimeUtils.elapsedSince(beginTime) > 0
                && TimeUtils.elapsedSince(endTime) < 0) { // speecialing
            mainLeftTimeText.setText(TimeUtils.formatHourMinute(beginTime)+"");
            mainClock.setImageResource(R.drawable.ic_clock_small_red);
        } else if (TimeUtils.elapsedSince(endTime) > 0) {
            mainLeftTimeText.setText(TimeUtils.formatHourMinute(endTime)+"");
            mainClock.setImageResource(R.drawable.ic_clock_small_gray);
        }
    }
}
