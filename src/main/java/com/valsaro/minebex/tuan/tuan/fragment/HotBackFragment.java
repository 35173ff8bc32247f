/*
 * Shows a paged list of HotBackItemModel entries in a pull-to-refresh list with an auto-load-more
 * footer, under a header banner that holds a countdown timer. View creation and pull-to-refresh
 * call loadFirstPage, and reaching the list end calls loadNextPage while hasMore is true. Both go
 * through obtainRequest, which builds a new GetHotBackListRequest only after the previous one has
 * finished. The first-page listener resets page and the adapter and binds the header, while the
 * load-more listener advances page and appends. The timer follows onResume, onPause and
 * onDestroyView, and a TuanTabEvent carrying TAG scrolls the list back to the top.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.ListViewTracker;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.event.TuanTabEvent;
import com.valsaro.minebex.tuan.util.ResourceUtils;
import com.valsaro.minebex.tuan.tuan.model.HotBackItemModel;
import com.valsaro.minebex.tuan.tuan.model.HotBackListModel;
import com.valsaro.minebex.tuan.tuan.request.GetHotBackListRequest;
import com.valsaro.minebex.tuan.tuan.adapter.HotBackAdapter;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 爆款返场
 */
@PageTrack(name="爆款返场")
public class HotBackFragment extends BaseFragment {
    /**
     * Compared with the event tag in onEventMainThread, so only events aimed at this fragment
     * scroll it.
     */
    public static final String TAG = HotBackFragment.class.getName();
    private AutoLoadMoreListView listView;

    private AutoLoadMoreListView.LoadMoreListView innerListView;

    private EmptyView emptyView;

    private HotBackAdapter adapter;

    /**
     * Read by canLoadMore to allow footer loading. Each successful response sets it from mHasMore,
     * and an empty page sets it to false.
     */
    private boolean hasMore;
    /**
     * Last page loaded successfully. A first-page success resets it to 1 and each load-more
     * success adds one, so the next request asks for page + 1.
     */
    private int page = 1;

    /**
     * Kept so obtainRequest can tell whether the latest request is still running.
     */
    private GetHotBackListRequest request;
    private View headerView;

    //顶部置顶的计时器
    private CountingTimerView timerView;
    //顶部置顶计时器左侧描述
    private TextView timerDescView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_listview, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadFirstPage();
            }
        });
        innerListView = (AutoLoadMoreListView.LoadMoreListView) (listView.getRefreshableView());

        innerListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Tells the adapter when scrolling stops or starts; when the list goes idle, the
                // visible rows are refreshed.
                if (i == SCROLL_STATE_IDLE) {
                    adapter.setScrolling(false);
                    adapter.refreshVisibleItems();
                } else {
                    adapter.setScrolling(true);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        // The empty view shows the fetching state until the first response replaces it with the
        // list, the empty state or the failed state.
        emptyView.resetAsFetching();

        initHeaderViews();

        // The header was added in initHeaderViews before setAdapter, because older Android
        // ListView versions reject headers added after an adapter is set.
        adapter = new HotBackAdapter(getActivity());
        adapter.setListView(innerListView);
        innerListView.setAdapter(adapter);

        loadFirstPage();

        // Registered with the view and unregistered in onDestroyView, so tab events arrive only
        // while the list exists.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    private void initHeaderViews() {
        // Inflated against innerListView without attaching it, so its layout params suit the list;
        // addHeaderView attaches it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.hot_back_header_banner, innerListView, false);
        timerView = (CountingTimerView) headerView.findViewById(R.id.timer_view);
        timerDescView = (TextView) headerView.findViewById(R.id.tv_timer_desc);

        innerListView.addHeaderView(headerView);
    }

    /**
     * Returns null while the stored request is unfinished, so callers must check for null before
     * using the request field; this keeps refresh and load-more from overlapping.
     */
    private GetHotBackListRequest obtainRequest() {
        if (request == null || request.isFinished) {
            request = new GetHotBackListRequest();
            return request;
        } else return null;
    }

    private void loadFirstPage() {
        // A pull-to-refresh that arrives while any request is running is dropped.
        if (obtainRequest() == null) return;
        request.setPage(1)
                .setPageSize(30)
                .setRequestListener(firstPageListener);
        addRequestToQueue(request);
    }

    private void loadNextPage() {
        if (obtainRequest() == null) {
            // Busy with another request, so the footer is told this load is done and can trigger
            // again later.
            innerListView.onLoadMoreCompleted();
            return;
        }
        // Because page only advances on success, a failed load asks for the same page again; after
        // page 2 loads, for example, this asks for 3.
        request.setPage(page + 1)
                .setPageSize(30)
                .setRequestListener(loadMoreListener);
        addRequestToQueue(request);
    }

    private RequestListener<HotBackListModel> firstPageListener = new SimpleListener<HotBackListModel>() {
        @Override
        public void onComplete() {
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(HotBackListModel model) {
            // Resets paging and clears the old rows, so a refresh replaces the list instead of
            // appending to it.
            page = 1;
            adapter.clear();
            // A null model or an empty item list shows the empty state and stops load-more; the
            // header is then left unbound.
            if (model == null || model.mHotBackItems == null || model.mHotBackItems.isEmpty()) {
                emptyView.resetAsEmpty(null, -1, null);
                hasMore = false;
            } else {
                adapter.appendAll(model.mHotBackItems);
                // The back-to-top button is attached only when rows exist.
                BackToTopButton backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
                backToTopButton.attachToList(listView, 10);
                hasMore = hasMore(model);
                bindHeader(model.mHeaderMessage);
            }
            // Invalidated rather than changed, because the whole data set was replaced.
            adapter.notifyDataSetInvalidated();
        }

        @Override
        public void onError(Exception e) {
            // Nothing is shown if the fragment is no longer attached.
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).handleException(e);
            // The retry click reloads page one and switches the empty view back to fetching.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("View " + "onClick eventinject:" + view);
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };


    private RequestListener<HotBackListModel> loadMoreListener = new SimpleListener<HotBackListModel>() {

        @Override
        public void onSuccess(HotBackListModel model) {
            // Incremented even when the page comes back empty, before its items are checked.
            page++;
            innerListView.onLoadMoreCompleted();

            if (model.mHotBackItems == null || model.mHotBackItems.isEmpty()) {
                hasMore = false;
            } else {
                // Only the first new item is compared with the last shown item by mIId. If the
                // current rows end with id 42 and the new page starts with 42, that one entry is
                // dropped before appending.
                List<HotBackItemModel> list = adapter.getData();
                // 由于加载下一页时数据有重复,所以删除
                if (list.get(list.size() - 1).mIId == model.mHotBackItems.get(0).mIId) {
                    model.mHotBackItems.remove(0);
                }
                adapter.appendAll(model.mHotBackItems);

                hasMore = hasMore(model);
            }
            // A plain change notification is enough here because rows were only appended.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null) {
                return;
            }
            ((BaseActivity) getActivity()).handleException(e);
            // 分页失败
            innerListView.onLoadMoreFailed();
        }
    };

    private boolean hasMore(HotBackListModel model) {
        return model.mHasMore;
    }

    /**
     * 绑定头部数据
     */
    private void bindHeader(String headerMessage) {
        // Skipped once the fragment is detached, because the resource lookups below need a
        // Context.
        if (getActivity() == null) return;
        headerView.setBackgroundResource(ResourceUtils.getHeaderBackgroundRes(getActivity()));
        // An empty server message falls back to the bundled hot_back_timer_bar_desc text.
        if (TextUtils.isEmpty(headerMessage)) {
            headerMessage = getResources().getString(R.string.hot_back_timer_bar_desc);
        }

        timerDescView.setText(headerMessage);

        timerView.setTimerTextColor(getResources().getColor(ResourceUtils.getTimerTextColorRes(getActivity())));
        // When a countdown ends, updateTimer starts the next one, so the timer keeps running from
        // round to round.
        timerView.setOnCountingTimerListener(new CountingTimerView.OnTimerFinishedListener() {
            @Override
            public void onFinished() {
                updateTimer();
            }
        });
        updateTimer();
    }

    private void updateTimer() {
        long time;
        // Counts down to the current round's end if it has not passed yet, and otherwise to the
        // next round's end.
        if (!TimeUtils.hasPassed(TimeUtils.getRoundEndTime())) {
            time = TimeUtils.getRoundEndTime();
        } else {
            time = TimeUtils.getNextRoundEndTime();
        }
        timerView.start(time);
    }

    @Override
    public void onResume() {
        super.onResume();
        // timerView is null before onCreateView has run.
        if (timerView != null) {
            timerView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerView != null) {
            timerView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (timerView != null) {
            // Stops the countdown with the view, so no finish callback restarts it afterwards.
            timerView.stop();
        }
    }

    public void onEventMainThread(TuanTabEvent event) {
        if (TAG.equals(event.getTag()) && innerListView != null) {
            innerListView.setSelection(0);
        }
    }

    @Override
    public List<PageComponent> getPageComponents() {
        List<PageComponent> components = new ArrayList<>();
        // The adapter is the only page component reported.
        components.add(adapter);
        return components;
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        ListViewTracker listViewTracker = new ListViewTracker(listView);
        Map<String, String> params = new HashMap<>();
        // Tags the list tracker's exposure events with this event name.
        params.put("e_name", "限量购_爆款返场_商品曝光");
        listViewTracker.setExtraParams(params);
        listeners.add(listViewTracker);
        return listeners;
    }
}
