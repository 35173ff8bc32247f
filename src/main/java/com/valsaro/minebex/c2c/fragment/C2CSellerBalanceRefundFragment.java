/*
 * Lists the seller's refund records in pages of 20 with pull-to-refresh and auto load-more. It
 * reads the refunds list of the response, uses adapter type 1 and shows done times. Refresh
 * replaces the shared orders list and load-more appends to it. hasMore is derived from the total
 * count against the rows held. One GetC2CSellerRefundListRequest is kept in flight at a time.
 */
package com.valsaro.minebex.c2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.TradeFeeAdapter;
import com.valsaro.minebex.c2c.bean.C2CSellerTradeList;
import com.valsaro.minebex.c2c.request.GetC2CSellerRefundListRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CSellerBalanceRefundFragment extends BaseFragment {

    protected AutoLoadMoreListView pullListView;
    protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    protected EmptyView emptyView;
    protected TradeFeeAdapter adapter;

    /**
     * page is the last page loaded successfully; hasMore starts false until a response sets it.
     */
    protected int page;
    protected int pageSize = 20;
    protected boolean hasMore;
    protected GetC2CSellerRefundListRequest request;

    /**
     * Shared by reference with the adapter, so changes must be made in place.
     */
    private List<Order> orders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_sale_manager,
                container, false);
        pullListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        pullListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadFirstPage();
                    }
                });
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) pullListView.getRefreshableView();
        loadMoreListView
                .setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

                    @Override
                    public boolean canLoadMore() {
                        return hasMore;
                    }

                    @Override
                    public void onLoadMore() {
                        loadNextPage();
                    }
                });

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        pullListView.setEmptyView(emptyView);
        // The fetching state is set once here; loadFirstPage does not reset it, so a
        // pull-to-refresh leaves the empty view as it was.
        emptyView.resetAsFetching();

        adapter = new TradeFeeAdapter(getActivity(), orders, 1);
        // Switches the adapter to showing done times for these rows.
        adapter.setUseDoneTime(true);
        pullListView.setAdapter(adapter);

        loadFirstPage();
        return mFragmentView;
    }

    /**
     * Finishes the previous request only if it is still unfinished, then queues page 1 with
     * refreshListener.
     */
    private void loadFirstPage() {
        if(request != null && !request.isFinished){
            request.finish();
            request = null;
        }
        request = new GetC2CSellerRefundListRequest();
        request.setRequestListener(refreshListener);
        request.setPage(1)
                .setPageSize(pageSize);
        addRequestToQueue(request);
    }

    protected void loadNextPage() {
        if(request != null && !request.isFinished){
            request.finish();
            request = null;
        }
        request = new GetC2CSellerRefundListRequest();
        request.setPage(page + 1).setPageSize(pageSize);
        request.setRequestListener(loadMoreListener);
        addRequestToQueue(request);
    }

    /**
     * Handles page-1 responses and replaces the list.
     */
    protected RequestListener<C2CSellerTradeList> refreshListener = new SimpleListener<C2CSellerTradeList>() {

        @Override
        public void onComplete() {
            pullListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(C2CSellerTradeList data) {
            page = 1;

            orders.clear();

            // An empty or missing refunds list shows the empty message; there is no separate
            // zero-count branch.
            if (data.mRefunds != null && data.mRefunds.size() > 0) {
                orders.addAll(data.mRefunds);
            } else {
                hasMore = false;
                emptyView.resetAsEmpty("没有记录", -1, null);
            }
            // hasMore comes from the total against rows held: mCount 30 with 20 rows gives true,
            // and an empty response with mCount 0 gives false.
            hasMore = data.mCount > orders.size();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null)
                ((BaseActivity) getActivity()).handleException(e);
            // Any refresh error shows the failure state; its click retries page 1 and returns to
            // fetching.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    loadFirstPage();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    /**
     * Handles page + 1 responses and appends them to the list.
     */
    protected RequestListener<C2CSellerTradeList> loadMoreListener = new SimpleListener<C2CSellerTradeList>() {

        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(C2CSellerTradeList data) {
            // The page advances before the content is checked, so an empty page still counts.
            page++;

            if (data.mRefunds != null && !data.mRefunds.isEmpty()) {
                orders.addAll(data.mRefunds);
                adapter.notifyDataSetChanged();
                // Compares against the adapter's rows; with a total of 30 and 40 rows requested,
                // the second page's 10 rows make 30 and turn hasMore off.
                hasMore = data.mCount > adapter.getData().size();
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null)
                ((BaseActivity) getActivity()).handleException(e);
            // page is not advanced on failure, so retrying asks for the same page.
            loadMoreListView.onLoadMoreFailed();
        }
    };

}
