/*
 * Shows the orders for one status, read from the fragment arguments, as a paged list with
 * pull-to-refresh and automatic loading of more. onCreateView binds the views and adapter through
 * clearInjectedFields, then onActivityCreated sends the first page-1 request; later reloads come
 * from pull-to-refresh, onResume for statuses 1, 3 and 4, the empty-view retry and EventBus events
 * received between onCreate and onDestroy. refreshOrders and loadMoreOrders share orderRequest:
 * each finishes whatever request is stored there and ends the other path's progress indicator
 * before queuing its own, so only the newest request is kept.
 */
package com.valsaro.minebex.module.c2c.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.R;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.c2c.event.OrderUpdateEvent;
import com.valsaro.minebex.event.OrderRefreshEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.OrderList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.c2c.adapter.OrderListAdapter;
import com.valsaro.minebex.module.c2c.request.C2COrderListRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class C2CAllOrderFragment extends BaseMinebexFragment {
	@ViewInject
	AutoLoadMoreListView pullListView;
	@ViewInject
	EmptyView emptyView;
	@ViewInject
	OrderListAdapter adapter;
	@ViewInject
	private ListView listView;
	List<Order> orders;
	int status;

	private int pageSize = 20;
	/**
	 * Highest page held in orders; page 1 after each refresh, raised by each successful load-more.
	 */
	int pageIndex = 1;
	/**
	 * Starts true so load-more is allowed before any count is known; an empty refresh leaves it
	 * unchanged.
	 */
	boolean hasMore = true;

	private C2COrderListRequest orderRequest;

	/**
	 * The status travels in the arguments bundle under "status" so onCreate can read it back.
	 */
	public static C2CAllOrderFragment newInstance(int status) {
		C2CAllOrderFragment fragment = new C2CAllOrderFragment();
		Bundle args = new Bundle();
		args.putInt("status", status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = getArguments().getInt("status");
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	/**
	 * Status 2 drops the changed order from the list, statuses 3 and 100 reload page 1, and
	 * every other status ignores the event.
	 */
	public void onEventMainThread(OrderUpdateEvent e) {
		if (e == null) {
			return;
		}
		if (status == 2) {
			adapter.removeOrderById(e.order);
		}else if(status==3||status==100){
			refreshOrders(status);
		}
	}

	/**
	 * Reloads page 1 only for statuses 100 and 1; any other status ignores this event.
	 */
	public void onEventMainThread(OrderRefreshEvent e){
		if(status==100||status==1){
			refreshOrders(status);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshOrders(status);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.c2c_fragment_all_order, container,
				false);
		clearInjectedFields();
		return rootView;
	}

	/**
	 * Statuses 1, 3 and 4 reload page 1 on every resume; on first display this follows
	 * onActivityCreated, so that first request is finished and replaced.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (status != 0) {
			switch (status) {
			case 1:
			case 3:
			case 4:
				refreshOrders(status);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Looks up the list and empty view in rootView, so it needs the inflated layout, and gives the
	 * adapter the fresh orders list that the listeners later fill.
	 */
	private void clearInjectedFields() {
		pullListView = (AutoLoadMoreListView) rootView
				.findViewById(R.id.order_list);
		emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
		listView = (ListView) pullListView.getRefreshableView();
		listView.setEmptyView(emptyView);
		emptyView.resetAsFetching();
		orders = new ArrayList<Order>();
		adapter = new OrderListAdapter(getActivity(), orders);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshOrders(status);
            }
        });
		pullListView
				.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {
					@Override
					public boolean canLoadMore() {
						return hasMore;
					}

					@Override
					public void onLoadMore() {
						loadMoreOrders(status);
					}
				});
	}

	/**
	 * Asks for page pageIndex + 1; with pageIndex 2 the request is for page 3.
	 */
	private void loadMoreOrders(int status) {
		if (orderRequest != null) {
			// Ends the pull-to-refresh indicator, since the request being dropped may have been a
			// refresh.
			pullListView.onRefreshComplete();
			orderRequest.finish();
			orderRequest = null;
		}
		orderRequest = new C2COrderListRequest();
		orderRequest.setPage(pageIndex + 1).setStatus(status).setPageSize(pageSize);
		orderRequest.setRequestListener(loadMoreListener);
		addRequestToQueue(orderRequest);
	}

	private void refreshOrders(int status) {
		if (orderRequest != null) {
			pullListView.onLoadMoreCompleted();
			orderRequest.finish();
			orderRequest = null;
		}
		orderRequest = new C2COrderListRequest();
		orderRequest.setPage(1).setStatus(status).setPageSize(pageSize);
		orderRequest.setRequestListener(refreshListener);
		addRequestToQueue(orderRequest);
	}

	private ApiRequestListener refreshListener = new ApiRequestListener<OrderList>() {
		public void onSuccess(OrderList result) {
			onOrdersLoaded(result);
		}

		@Override
		public void onComplete() {
			pullListView.onRefreshComplete();
		}

		// Resets paging to page 1 and replaces the list; with mCount 45 and 20 orders returned,
		// hasMore becomes true.
		public void onOrdersLoaded(OrderList result) {
			pageIndex = 1;
			orders.clear();
			if (result.mOrders != null && !result.mOrders.isEmpty()) {
				orders.addAll(result.mOrders);
				adapter.notifyDataSetChanged();
				hasMore = result.mCount > orders.size();
			} else {
				adapter.notifyDataSetChanged();
				// An empty result picks the empty-view text by status, each with a button that
				// leads home; 100 and unknown statuses share the general text.
				switch (status) {
				case 1:
					emptyView.reset(R.drawable.img_oeder_empty_bg,
							R.string.order_unpaid_empty, -1,
							R.string.go_to_home, emptyClickListener);
					break;
				case 2:
					emptyView
							.reset(R.drawable.img_oeder_empty_bg,
									R.string.order_waiting_for_shipping_empty,
									-1, R.string.go_to_home, emptyClickListener);
					break;
				case 3:
					emptyView
							.reset(R.drawable.img_oeder_empty_bg,
									R.string.order_waiting_for_receiving_empty,
									-1, R.string.go_to_home, emptyClickListener);
					break;
				case 4:
					emptyView.reset(R.drawable.img_oeder_empty_bg,
							R.string.order_accomplish_empty, -1,
							R.string.go_to_home, emptyClickListener);
					break;
				case 100:
					emptyView.reset(R.drawable.img_oeder_empty_bg,
							R.string.order_empty, -1, R.string.go_to_home,
							emptyClickListener);
					break;
				default:
					emptyView.reset(R.drawable.img_oeder_empty_bg,
							R.string.order_empty, -1, R.string.go_to_home,
							emptyClickListener);
					break;
				}
			}
		}

		// The failure view retries page 1 on tap and shows the fetching state again.
		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshOrders(status);
					emptyView.resetAsFetching();
				}
			});
		};
	};

	private ApiRequestListener loadMoreListener = new ApiRequestListener<OrderList>() {
		public void onSuccess(OrderList result) {
			onMoreOrdersLoaded(result);
		};

		@Override
		public void onComplete() {
			pullListView.onLoadMoreCompleted();
		}

		// The page counter advances even for an empty page, which also ends paging; otherwise
		// hasMore compares the total with the items now held, so 45 after pages of 20, 20 and 5
		// stops it.
		public void onMoreOrdersLoaded(OrderList result) {
			pullListView.onLoadMoreCompleted();
			pageIndex++;
			if (result.mOrders != null && !result.mOrders.isEmpty()) {
				orders.addAll(result.mOrders);
				hasMore = result.mCount > orders.size();
			} else {
				hasMore = false;
			}
			adapter.notifyDataSetChanged();
		}

		// Only the load-more indicator fails; the orders already shown and pageIndex stay as they
		// were.
		@Override
		public void onError(Exception e) {
			pullListView.onLoadMoreFailed();
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}
	};

	/**
	 * Opens HomeActivity with tab 0 and finishes the current activity.
	 */
	View.OnClickListener emptyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), HomeActivity.class);
			intent.putExtra("tab", 0);
			IntentUtils.startActivity(getActivity(), intent);
			getActivity().finish();
		}
	};

}
