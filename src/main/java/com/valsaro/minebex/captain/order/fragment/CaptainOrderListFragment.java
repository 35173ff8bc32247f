/*
 * Shows a pull-to-refresh list of captain orders for one tab, loading pages through an
 * OrderListLoader whose callback fills the adapter or the empty view. The first page loads when
 * the view is created, on pull-to-refresh, on retry after a failure and on each PromotionModel2
 * event. Later pages load when the adapter's load-more helper asks and loader.hasMore is true. The
 * exposure tracker is created only in getPageListener, so a first page that arrives earlier is
 * parked in pendingTask and replayed there. onCreate builds the loader and adapter that
 * onCreateView then uses.
 */
package com.valsaro.minebex.captain.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.order.adapter.CaptainOrderListAdapter;
import com.valsaro.minebex.captain.order.model.CaptainOrderListData;
import com.valsaro.minebex.captain.order.loader.OrderListCallback;
import com.valsaro.minebex.captain.order.loader.OrderListLoader;
import com.valsaro.minebex.e.PromotionModel2;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class CaptainOrderListFragment extends BaseFragment {

    /**
     * Inserted into the empty-state title for every tab except "all", which uses a fixed text
     * instead.
     */
    public String tabName;

    PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    EmptyView emptyView;

    private OrderListLoader loader;

    CaptainOrderListAdapter adapter;

    RecyclerViewExposureTracker pageTracker;
    /**
     * Holds the exposure registration of a first page that arrived while pageTracker was still
     * null; getPageListener runs and clears it once the tracker exists.
     */
    Runnable pendingTask;

    /**
     * Receives every loader result; isLoadMore tells a first-page response from a next-page
     * response.
     */
    private OrderListCallback listener = new OrderListCallback() {
        @Override
        public void onLoadSuccess(final CaptainOrderListData data, boolean isLoadMore) {
            // An empty or missing page only changes the screen on a first-page load; an empty next
            // page returns without touching the adapter or the empty view.
            if (data.mCaptainOrderDatas == null || data.mCaptainOrderDatas.isEmpty()) {
                // 如果不是加载更多才执行
                if (!isLoadMore) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.reset(-3, getTab().equals("all") ? "暂无订单" : getString
                            (R.string.captain_order_empty_title, tabName), null, null, null);
                }
                return;
            }
            // A next page is appended and its ids are added without resetting the tracker, while a
            // first page replaces the list and resets the tracked ids (addIds with true).
            if (isLoadMore) {
                adapter.addAll(data.mCaptainOrderDatas);
                if(pageTracker!= null){
                    pageTracker.addIds(false, data.page_track_data, data.mCaptainOrderDatas);
                }
            } else {
                adapter.replaceData(data.mCaptainOrderDatas);
                if(pageTracker!= null){
                    pageTracker.addIds(true, data.page_track_data, data.mCaptainOrderDatas);
                }else{
                    // Only first-page data is deferred; next-page ids that arrive before the
                    // tracker exists are not registered.
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            pageTracker.addIds(true, data.page_track_data, data.mCaptainOrderDatas);
                        }
                    };
                }
            }
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFinished() {
            // Ends both the adapter's load-more footer state and the pull-to-refresh spinner,
            // whatever the outcome.
            adapter.onLoadFinished();
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onLoadError(boolean isLoadMore) {
            // A failed next page is reported through the adapter footer and the list stays
            // visible; a failed first page replaces the screen with a retry view.
            if (isLoadMore) {
                adapter.onLoadFailed2();
            } else {
                // 显示错误提示
                emptyView.setVisibility(View.VISIBLE);
                // Retry shows the fetching state again and reloads from the first page.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.resetAsFetching();
                        loadFirstPage();
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader reports back only through this fragment's listener field.
        loader = new OrderListLoader(listener);
        adapter = new CaptainOrderListAdapter(getActivity());
        // The adapter calls canLoadMore before onLoadMore, so next pages are requested only while
        // the loader says more remain; the second argument is 1 here and 0 for a first page.
        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return loader.hasMore;
            }

            @Override
            public void onLoadMore() {
                loader.loadOrders(getTab(), 1);
            }
        });
        // The end-of-list footer is available only once loader.hasMore is false.
        adapter.setFooterListener(new ViewProviderHolder.ViewProvider() {
            @Override
            public boolean isAvailable() {
                return !loader.hasMore;
            }

            @Override
            public View createView(Context context, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout
                                .captain_order_list_foot_view_layout,
                        parent, false);
            }
        });

        // Gives the adapter the exposure type of an item from the tracker, or an empty string
        // while no tracker exists yet.
        adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object data) {
                if (pageTracker != null) {
                    return pageTracker.getExposedType(data);
                }
                return "";
            }
        });

        // Guards against registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.captain_order_list_fragment, container, false);

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.empty_view);
        refreshLayout = (PullToRefreshRecyclerView) mFragmentView.findViewById(R.id.captain_order_list);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadFirstPage();
            }
        });
        recyclerView.setAdapter(adapter);
        // The fetching state is shown before the first request so the screen is not blank while it
        // runs.
        emptyView.resetAsFetching();
        loadFirstPage();
        return mFragmentView;
    }

    /**
     * Always asks the loader for the current tab with page flag 0, so any reload replaces the list
     * through onLoadSuccess.
     */
    final void loadFirstPage() {
        loader.loadOrders(getTab(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the callback and finishes an unfinished request so no result is handled after
        // the fragment is destroyed.
        loader.callback = null;
        if (loader.request != null && !loader.request.isFinish()) {
            loader.request.finish();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called by EventBus on the main thread for each PromotionModel2 posted, reloading the first
     * page.
     */
    public void onEventMainThread(PromotionModel2 event) {
        loadFirstPage();
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        // Each call builds a new tracker bound to the refresh layout and replaces pageTracker,
        // which the load callback and the item transformer read.
        pageTracker = new RecyclerViewExposureTracker(refreshLayout);
        listeners.add(pageTracker);
        Map<String, String> params = new HashMap<>();
        params.put("e_name", "团长tab_团队订单曝光");
        pageTracker.setExtraParams(params);
        if(pendingTask != null){
            pendingTask.run();
            pendingTask = null;
        }
        return listeners;
    }
}
