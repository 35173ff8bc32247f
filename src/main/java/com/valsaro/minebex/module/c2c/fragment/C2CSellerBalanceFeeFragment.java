/*
 * Lists the seller's trade records in a pull-to-refresh list that loads more automatically,
 * pageSize records per request. loadFirstPage and clearInjectedFields each finish an unfinished
 * request and send a new GetC2CSellerTradeListRequest for page 1 or page + 1, attaching
 * firstPageListener or nextPageListener. The first-page handler replaces orders and the next-page
 * handler appends to it. Both derive hasMore by comparing the server's mCount with the records
 * held, and canLoadMore reads that flag. Loading starts directly from onCreateView.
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
import com.valsaro.minebex.module.c2c.request.GetC2CSellerTradeListRequest;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单成交列表
 */
public class C2CSellerBalanceFeeFragment extends BaseMinebexFragment {
	protected int pageSize = 20;
	protected EmptyView emptyView;
	protected TradeFeeAdapter adapter;
	protected AutoLoadMoreListView listView;
	protected LoadMoreListView loadMoreView;
	protected int page;
	List<Order> orders = new ArrayList<Order>();
	/**
	 * Defaults to false, so load-more stays off until a first page reports more records than it
	 * delivered.
	 */
	protected boolean hasMore;
	protected GetC2CSellerTradeListRequest request;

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
		// The load-more helper and the completed and failed signals go to this inner view, not to
		// the outer refresh view.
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
		adapter = new TradeFeeAdapter(getActivity(), orders, 0);
		listView.setAdapter(adapter);
		// The first load starts as soon as the views and adapter are set up.
		loadFirstPage();
		return rootView;
	}

	final void loadFirstPage() {
		// An already finished request is left alone; either way, the field is then replaced by the
		// new request.
		if (request != null && !request.isFinished) {
			request.finish();
			request = null;
		}
		request = new GetC2CSellerTradeListRequest();
		request.setRequestListener(firstPageListener);
		request.setPage(1).setPageSize(pageSize);
		sendRequest(request);
		emptyView.resetAsFetching();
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
			// A zero mCount shows the empty text and leaves hasMore as it was.
			if (result.mCount == 0) {
				emptyView.resetAsEmpty("没有记录", -1, null);
			} else {
				if (result.mTradeList != null && result.mTradeList.size() > 0) {
					orders.addAll(result.mTradeList);
				} else {
					hasMore = false;
				}
				// Overrides the false set just above. Example: mCount 45 with 20 held gives true;
				// once later pages bring the count to 40 and then 45, the flag becomes false.
				hasMore = result.mCount > orders.size() ? true : false;
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			// The failed view is set even when older orders are still held; retry restarts from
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
		// Asks for page + 1 with the same page size; page itself moves only when nextPageListener
		// handles a response.
		if (request != null && !request.isFinished) {
			request.finish();
			request = null;
		}
		request = new GetC2CSellerTradeListRequest();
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
			// Advances even when the page is empty; hasMore then turns false, which stops further
			// load-more calls.
			page += 1;
			if (result.mTradeList == null || result.mTradeList.isEmpty()) {
				hasMore = false;
			} else {
				orders.addAll(result.mTradeList);
				adapter.notifyDataSetChanged();
				// Compares mCount with the size of the adapter's data, not with orders directly.
				hasMore = result.mCount > adapter.getData().size() ? true
						: false;
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			// Only the footer shows the failure; the held orders and page stay unchanged.
			loadMoreView.onLoadMoreFailed();
		}
	};
}
