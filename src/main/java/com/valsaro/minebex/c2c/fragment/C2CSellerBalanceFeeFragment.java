/*
 * Lists the seller's trade records in pages of 20 with pull-to-refresh and auto load-more. Refresh
 * replaces the shared orders list through refreshListener, and load-more appends to it through
 * loadMoreListener. hasMore is recomputed each time from the server's total count against the rows
 * loaded so far. The request field holds one GetC2CSellerTradeListRequest at a time.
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
import com.valsaro.minebex.c2c.request.GetC2CSellerTradeListRequest;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CSellerBalanceFeeFragment extends BaseFragment {

    protected AutoLoadMoreListView pullListView;
    protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    protected EmptyView emptyView;
    protected TradeFeeAdapter adapter;

    /**
     * page is the last page loaded successfully; hasMore starts false until the first response
     * sets it.
     */
    protected int page;
    protected int pageSize = 20;
    protected boolean hasMore;
    protected GetC2CSellerTradeListRequest request;

    /**
     * Shared by reference with the adapter; the listeners mutate it in place and then call
     * notifyDataSetChanged.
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
        // Load-more is attached to the inner list returned by getRefreshableView, and the
        // load-more callbacks below are sent to that same view.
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
        adapter = new TradeFeeAdapter(getActivity(), orders, 0);
        pullListView.setAdapter(adapter);
        // The first page loads as soon as the view is built.
        loadFirstPage();
        return mFragmentView;
    }

    /**
     * Finishes the previous request only if it has not finished yet, then queues a page-1 request
     * and shows the fetching state.
     */
    private void loadFirstPage() {
        if(request != null && !request.isFinished){
            request.finish();
            request = null;
        }
        request = new GetC2CSellerTradeListRequest();
        request.setRequestListener(refreshListener);
        request.setPage(1)
                .setPageSize(pageSize);
        addRequestToQueue(request);
        emptyView.resetAsFetching();
    }

    protected void loadNextPage() {
        if(request != null && !request.isFinished){
            request.finish();
            request = null;
        }
        request = new GetC2CSellerTradeListRequest();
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

            // A total count of 0 shows the empty message and leaves hasMore unchanged.
            if (data.mCount == 0) // 没有数据处理
                emptyView.resetAsEmpty("没有记录", -1, null);
            else {
                if (data.mTradeList != null && data.mTradeList.size() > 0) {
                    orders.addAll(data.mTradeList);
                } else {
                    hasMore = false;
                }
                // Total count against rows loaded: with mCount 45 and 20 rows, hasMore is true;
                // once all 45 rows are loaded, it is false.
                hasMore = data.mCount > orders.size();
                adapter.notifyDataSetChanged();

            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Any refresh error switches the empty view to its failure state; tapping it retries
            // page 1.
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
     * Handles page + 1 responses and appends to the list.
     */
    protected RequestListener<C2CSellerTradeList> loadMoreListener = new SimpleListener<C2CSellerTradeList>() {

        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(C2CSellerTradeList data) {
            // The page advances even when the response carries no rows.
            page++;

            if (data.mTradeList != null && !data.mTradeList.isEmpty()) {

                orders.addAll(data.mTradeList);
                adapter.notifyDataSetChanged();
                // For example, a 45-item total reaches 40 rows after page 2, so hasMore stays true
                // until page 3 brings the count to 45.
                hasMore = data.mCount > adapter.getData().size();
            } else {
                hasMore = false;
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // page is unchanged on failure, so the next load-more asks for the same page again.
            loadMoreListView.onLoadMoreFailed();
        }
    };

}
