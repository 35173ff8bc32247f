/*
 * Lists the seller's refunded records in a pull-to-refresh list that loads more automatically,
 * reading result.mRefunds from a C2CSellerTradeList and asking the adapter to show done times.
 * loadFirstPage and clearInjectedFields finish any unfinished request and send a
 * GetC2CSellerRefundListRequest for page 1 or page + 1, with pageSize 20. firstPageListener
 * replaces orders and nextPageListener appends to it. Both derive hasMore from the server's mCount
 * against the records held, and canLoadMore reads that flag to gate automatic load-more.
 */
package com.valsaro.minebex.module.c2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.c2c.adapter.TradeFeeAdapter;
import com.valsaro.minebex.c2c.bean.C2CSellerTradeList;
import com.valsaro.minebex.module.c2c.request.GetC2CSellerRefundListRequest;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单成交列表-已退款
 */
public class C2CSellerBalanceRefundFragment extends BaseMinebexFragment {
	protected EmptyView emptyView;
	protected TradeFeeAdapter adapter;
	protected AutoLoadMoreListView listView;
	protected LoadMoreListView loadMoreView;
	protected boolean hasMore;
	protected int pageSize = 20;
	protected int page;
	List<Order> orders = new ArrayList<Order>();
	protected GetC2CSellerRefundListRequest request;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.c2c_fragment_sale_manager,
				container, false);
		listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});
		loadMoreView = (LoadMoreListView) listView.getRefreshableView();
		loadMoreView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				clearInjectedFields();
			}
		});
		emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
		listView.setEmptyView(emptyView);
		// The fetching state is set once here. loadFirstPage does not set it, so pull-to-refresh
		// leaves the view as it is, and only the retry button sets it again.
		emptyView.resetAsFetching();
		adapter = new TradeFeeAdapter(getActivity(), orders, 1);
		adapter.setUseDoneTime(true);
		listView.setAdapter(adapter);
		loadFirstPage();
		return rootView;
	}

	final void loadFirstPage() {
		// Finishes the previous request only if it is still running; the field then holds only the
		// new request.
		if (request != null && !request.isFinished) {
			request.finish();
			request = null;
		}
		request = new GetC2CSellerRefundListRequest();
		request.setRequestListener(firstPageListener);
		request.setPage(1).setPageSize(pageSize);
		sendRequest(request);
	}

	protected ApiRequestListener<C2CSellerTradeList> firstPageListener = new SimpleListener() {

		@Override
		public void onSuccess(Object object) {
			handleFirstPage((C2CSellerTradeList) object);
		}

		@Override
		public void onComplete() {
			listView.onRefreshComplete();
		}

		public void handleFirstPage(C2CSellerTradeList result) {
			page = 1;
			orders.clear();
			// Null or empty refunds show the empty text; the hasMore set here is overwritten two
			// lines below.
			if (result.mRefunds == null || result.mRefunds.size() <= 0) {
				hasMore = false;
				emptyView.resetAsEmpty("没有记录", -1, null);
			} else {
				orders.addAll(result.mRefunds);
			}
			// Example: mCount 33 with 20 held gives true; mCount 0 with none held gives false.
			hasMore = result.mCount > orders.size() ? true : false;
			// Notifies the adapter in both branches, so a refresh that empties the list also
			// updates the view.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			// The failed view is set even if older refunds are still held; retry restarts from
			// page 1.
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadFirstPage();
					emptyView.resetAsFetching();
				}
			});
		}
	};

	// 加载下一页
	protected void clearInjectedFields() {
		// Asks for page + 1 with pageSize; page changes only when nextPageListener handles the
		// response.
		if (request != null && !request.isFinished) {
			request.finish();
			request = null;
		}
		request = new GetC2CSellerRefundListRequest();
		request.setPage(page + 1).setPageSize(pageSize);
		request.setRequestListener(nextPageListener);
		sendRequest(request);
	}

	protected ApiRequestListener<C2CSellerTradeList> nextPageListener = new SimpleListener() {

		@Override
		public void onSuccess(Object object) {
			handleNextPage((C2CSellerTradeList) object);
		}

		@Override
		public void onComplete() {
			loadMoreView.onLoadMoreCompleted();
		}

		public void handleNextPage(C2CSellerTradeList result) {
			// Advances even when the response is empty; hasMore then turns false and load-more
			// stops.
			page += 1;
			if (result.mRefunds == null || result.mRefunds.isEmpty()) {
				hasMore = false;
			} else {
				orders.addAll(result.mRefunds);
				adapter.notifyDataSetChanged();
				// Example: with mCount 33, page 2 adds 13 records, the adapter holds 33, and
				// hasMore turns false.
				hasMore = result.mCount > adapter.getData().size() ? true
						: false;
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			// Only the footer reports the failure; the held refunds and page are unchanged.
			loadMoreView.onLoadMoreFailed();
		}
	};
}
