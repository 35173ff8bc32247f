/*
 * Shows the user's oversea reminder notices in a pull-to-refresh list that auto-loads further
 * pages of forecast items. Refresh and load-more share one GetOverseaFavorNoticeRequest built from
 * the "api_url" argument. Refresh results replace the adapter's contents through noticeListener;
 * load-more results are appended through forecastListener, which also updates page and hasMore. A
 * scroll listener switches a floating time bar and its section label to match the first visible
 * section. Adapter taps add or delete reminders on the server and in local preferences, and a
 * RefreshConcernEvent refetches the list.
 */
package com.valsaro.minebex.module.oversea.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.dialog.MessageDialogBuilder;
import com.valsaro.minebex.event.RefreshConcernEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.oversea.adapter.OnRemindAddListener;
import com.valsaro.minebex.module.oversea.adapter.OnRemindDeleteListener;
import com.valsaro.minebex.module.oversea.adapter.OverseaAlertAdapter;
import com.valsaro.minebex.module.oversea.model.OverseaFavorNotice;
import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.module.oversea.request.GetOverseaFavorNoticeRequest;
import com.valsaro.minebex.module.oversea.request.OverseaFavorRemindAddRequest;
import com.valsaro.minebex.module.oversea.request.OverseaFavorRemindDelRequest;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.EmptyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import com.valsaro.minebex.tuan.support.TuanNavigator;

public class OverseaAlertFragment extends BaseMinebexFragment {
    /**
     * Shared by refresh and load-more; getNoticeRequest hands out a new one only when none exists
     * or the last one finished, so at most one is in flight.
     */
    protected GetOverseaFavorNoticeRequest noticeRequest;
    /**
     * Set from each response's mPage; loadMore sends the current value and then increments it.
     */
    protected int page;
    /**
     * Read by the load-more helper. Only a first page with forecast items turns it on, and each
     * appended page recomputes it.
     */
    protected boolean hasMore;
    AutoLoadMoreListView pullRefreshListView;
    private LoadMoreListView listView;
    EmptyView emptyView;
    private LinearLayout headerView;
    private LinearLayout timeLayout;
    OverseaAlertAdapter adapter;
    protected CountingTimerView countingTimerView;
    public OverseaFavorNotice notice;
    private boolean initialLoad = true;
    protected TextView timeDescView;
    protected TextView newTimeView;
    protected View exposeTimeLayout;
    protected View headerLabel;
    private Dialog successDialog;
    /**
     * Subtracted from the first visible list position to get the adapter section index, and
     * compared with that position to decide whether the time bar shows: position 5 maps to section
     * index 3.
     */
    int headerOffset = 2;
    protected OverseaFavorRemindAddRequest addRemindRequest;
    protected OverseaFavorRemindDelRequest delRemindRequest;
    protected BackToTopButton backToTopButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_oversea_seckill, container, false);

        successDialog = new MessageDialogBuilder().create(getActivity(), "设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
        pullRefreshListView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        pullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }
        });
        pullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("");

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll events can arrive before the first response, when notice is still null.
                if (adapter == null || notice == null)
                    return;
                // The bar is hidden while the top of the list is visible: at position 0, or up to
                // position 2 when a forecast section exists. Otherwise it is shown.
                if (adapter.hasForecast() && firstVisibleItem <= headerOffset) {
                    exposeTimeLayout.setVisibility(View.GONE);
                } else if (firstVisibleItem == 0) {
                    exposeTimeLayout.setVisibility(View.GONE);
                } else {
                    exposeTimeLayout.setVisibility(View.VISIBLE);
                }
                //第一个参数是index
                int type = adapter.getSectionType(firstVisibleItem - headerOffset);
                // Type 1 shows the forecast oversea title, type 2 the selling-notice title in red;
                // any other value shows the forecast-notice title.
                if (type == 1) {
                    headerLabel.setBackgroundColor(getResources().getColor(R.color.bg_sk_future));
                    newTimeView.setText(notice.mForecastOverseaTitle);
                    newTimeView.setTextColor(getResources().getColor(R.color.bg_sk_future));
                } else if (type == 2) {
                    headerLabel.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    newTimeView.setText(notice.mSellingNoticeTitle);
                    newTimeView.setTextColor(getResources().getColor(R.color.bg_red));
                } else {
                    headerLabel.setBackgroundColor(getResources().getColor(R.color.bg_sk_future));
                    newTimeView.setText(notice.mForeCastNoticeTitle);
                    newTimeView.setTextColor(getResources().getColor(R.color.bg_sk_future));
                }
            }
        });
        listView = (LoadMoreListView) pullRefreshListView.getRefreshableView();
        // Further pages are fetched only while hasMore is true.
        listView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
        // The fetching state stays until a first-page response hides the empty view or an error
        // replaces it.
        emptyView.resetAsFetching();
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_listview, listView, false);
        // Added before setAdapter below, because on older Android versions ListView rejects
        // headers added after an adapter is set.
        listView.addHeaderView(headerView);

        exposeTimeLayout = rootView.findViewById(R.id.rl_expose_time1);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time1);
        countingTimerView = (CountingTimerView) rootView.findViewById(R.id.ctv_expose_left_time1);
        timeDescView = (TextView) rootView.findViewById(R.id.tv_time_desc1);
        newTimeView = (TextView) rootView.findViewById(R.id.tv_new_time1);
        headerLabel = rootView.findViewById(R.id.v_header_label);

        adapter = new OverseaAlertAdapter(getActivity(), new ArrayList<>());
        adapter.setPageName(this.getClass().getSimpleName());
        // The fragment needs arguments carrying "tab_name" here and "api_url" in getNoticeRequest.
        adapter.setTabName(getArguments().getString("tab_name"));
        adapter.setOnRemindAddListener(addRemindListener);
        adapter.setOnRemindDeleteListener(delRemindListener);
        pullRefreshListView.setAdapter(adapter);

        backToTopButton = (BackToTopButton) findInRootView(R.id.back_top);
        backToTopButton.attachToList(pullRefreshListView, 10);

        // Registration lets onEventMainThread receive RefreshConcernEvent posts.
        de.greenrobot.event.EventBus.getDefault().register(this);
        refreshData();
        return rootView;
    }

    OnRemindAddListener addRemindListener = new OnRemindAddListener() {
        @Override
        public void onRemindAdd(final OverseaItem item) {
            addRemind(item);
        }
    };

    OnRemindDeleteListener delRemindListener = new OnRemindDeleteListener() {
        @Override
        public void onRemindDelete(final OverseaItem item) {
            deleteRemind(item);
        }
    };

    protected ApiRequestListener<OverseaFavorNotice> noticeListener = new ApiRequestListener<OverseaFavorNotice>() {
        @Override
        public void onSuccess(OverseaFavorNotice notice) {
            handleNotice(notice);
        }

        @Override
        public void onError(Exception e) {
            // A failed first page shows a retry button that refetches and returns the empty view
            // to its fetching state.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refreshData();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
            // Ends the pull-down indicator whether the request succeeded or failed.
            pullRefreshListView.onRefreshComplete();
        }

        public void handleNotice(OverseaFavorNotice notice) {
            emptyView.setVisibility(View.GONE);
            page = notice.mPage;
            // Cleared before the new notice is set so a refresh replaces rows rather than adding
            // to them. The notice is also kept on the fragment because the scroll listener reads
            // its titles.
            adapter.clear();
            adapter.setNotice(notice);
            OverseaAlertFragment.this.notice = notice;
            adapter.notifyDataSetChanged();
            if (adapter.hasForecast()) {
                hasMore = true;
            }
        }
    };

    // 加载下一页
    protected ApiRequestListener<OverseaFavorNotice> forecastListener = new ApiRequestListener<OverseaFavorNotice>() {
        @Override
        public void onSuccess(OverseaFavorNotice notice) {
            handleForecast(notice);
        }

        @Override
        public void onError(Exception e) {
            // Ends the load-more footer, and also switches the empty view to a failure state with
            // the same retry as the first page.
            pullRefreshListView.onLoadMoreFailed();
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refreshData();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {
        }

        public void handleForecast(OverseaFavorNotice notice) {
            pullRefreshListView.onLoadMoreCompleted();
            page = notice.mPage;
            // Computed from the forecast items held before this page is appended: with mCount 30
            // and 20 held, hasMore is true.
            hasMore = notice.mCount > adapter.getForecastItems().size();
            if (notice.mForecastOverseaItems != null && notice.mForecastOverseaItems.size() > 0) {
                adapter.addForecastItems(notice.mForecastOverseaItems);
            }
        }
    };

    protected GetOverseaFavorNoticeRequest getNoticeRequest() {
        // Returns null while the previous request is still running, so callers skip enqueuing. The
        // URL comes from the "api_url" argument.
        if (noticeRequest == null || noticeRequest.isFinished) {
            noticeRequest = new GetOverseaFavorNoticeRequest(getArguments().getString("api_url"));
        } else {
            return null;
        }
        return noticeRequest;
    }

    /**
     * Called on the main thread by EventBus by name convention whenever a RefreshConcernEvent is
     * posted.
     */
    public void onEventMainThread(RefreshConcernEvent event) {
        refreshData();
    }

    /**
     * 增加提醒
     */
    protected void addRemind(final OverseaItem item) {
        // Only one add request runs at a time; taps while one is pending are dropped.
        if (addRemindRequest == null || addRemindRequest.isFinish()) {
            addRemindRequest = new OverseaFavorRemindAddRequest().setIid(item.mIId);
            addRemindRequest.setRequestListener(new ApiRequestListener<CommonData>() {

                @Override
                public void onSuccess(CommonData result) {
                    handleAddResult(result);
                }

                @Override
                public void onError(Exception e) {
                    // Failures are only reported; the user gets no message and no local state
                    // changes.
                    ErrorReporter.report(e);
                }

                @Override
                public void onComplete() {

                }

                public void handleAddResult(CommonData result) {
                    // Records the item in local preferences before redrawing the list and showing
                    // confirmation.
                    PrefUtils.addRemindItem(app, item);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast("设置成功，将在开抢前5分钟提醒\n可在“我的提醒”中查看");
                    ToastUtils.onRemindAdded(getActivity());
                }
            });

            addRequestToQueue(addRemindRequest);
        }
    }

    /**
     * 删除提醒
     */
    protected void deleteRemind(final OverseaItem item) {
        // Only one delete request runs at a time; taps while one is pending are dropped.
        if (delRemindRequest == null || delRemindRequest.isFinish()) {
            delRemindRequest = new OverseaFavorRemindDelRequest().setIid(item.mIId);
            delRemindRequest.setRequestListener(new ApiRequestListener<CommonData>() {

                @Override
                public void onSuccess(CommonData result) {
                    handleDeleteResult(result);
                }

                @Override
                public void onError(Exception e) {
                    ErrorReporter.report(e);
                }

                @Override
                public void onComplete() {

                }

                public void handleDeleteResult(CommonData result) {
                    PrefUtils.removeRemindItem(app, item.mIId);
                    ToastUtils.showToast("取消提醒成功");
                    adapter.notifyDataSetChanged();
                    ToastUtils.onRemindRemoved(getActivity(), item);
                    // After a successful delete the whole list is fetched again.
                    refreshData();
                }
            });
            addRequestToQueue(delRemindRequest);
        }
    }

    protected void refreshData() {
        // Without a login, the login screen opens and the empty view shows a login prompt whose
        // button runs this check again.
        if (!MineBexApplication.getApp().isLogin()) {
            TuanNavigator.startLogin(getActivity());
            emptyView.reset(-2, "您还没有登录贝贝，请先登录哦~", -1, R.string.title_fast_login, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    emptyView.resetAsFetching();
                    refreshData();
                }
            });
        } else {
            requestList(false);
        }
    }

    protected void requestList(final boolean isLoadMore) {
        GetOverseaFavorNoticeRequest request = getNoticeRequest();
        if (request != null) {
            // Uses the noticeRequest field, the same object getNoticeRequest just returned; cached
            // data may be shown while the request runs.
            noticeRequest.setRequestListener(noticeListener).setUseCacheForDisplay(true);
            addRequestToQueue(noticeRequest);
            // Scrolls to the top once a fresh first-page request is queued.
            listView.setSelection(0);
        }
    }

    protected void loadMore() {
        GetOverseaFavorNoticeRequest request = getNoticeRequest();
        if (request != null) {
            // Post-increment sends the current page and then advances the counter: page 1 is sent
            // and page becomes 2, until handleForecast overwrites it with the response's mPage.
            noticeRequest.setPage(page++).setRequestListener(forecastListener);
            addRequestToQueue(noticeRequest);
        } else {
            // When a request is still running, the footer is marked complete so it does not stay
            // in its loading state.
            listView.onLoadMoreCompleted();
        }
    }
}
