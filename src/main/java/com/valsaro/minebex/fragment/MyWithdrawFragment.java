/*
 * Shows the user's withdrawal records as a paged pull-to-refresh list. Pulling down, the retry
 * button on the failure view and view creation all call loadFirstPage, whose listener replaces the
 * shared withdrawList. When scrolling settles at the bottom, the scroll listener calls
 * clearInjectedFields to request page + 1, whose listener appends to the same list. Both paths
 * hand the list to WithdrawAdapter and recompute hasMore from the server's total count, which
 * gates further next-page loads. withdrawalsListRequest holds the most recently issued list
 * request so onDetach can finish it.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.WithdrawAdapter;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Withdraw;
import com.valsaro.minebex.model.WithdrawList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.CancelWithdrawalsRequest;
import com.valsaro.minebex.model.net.request.GetWithdrawalsListRequest;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录列表
 */
public class MyWithdrawFragment extends BaseMinebexFragment {

	PullToRefreshListView pullToRefreshListView;

	private ListView listView;

	View loadingView;

	EmptyView emptyView;

	WithdrawAdapter adapter;

	/**
	 * Single backing list shared with the adapter; first-page results replace its contents and
	 * later pages are appended to it.
	 */
	List<Withdraw> withdrawList = new ArrayList<Withdraw>();

	/**
	 * Whether the server reports more rows than are loaded; it turns false when withdrawList
	 * reaches the total count or the first page comes back empty, and it is checked before each
	 * next-page load.
	 */
	boolean hasMore = true;

	/**
	 * Last values reported by onScroll, kept so onScrollStateChanged can tell whether the list has
	 * stopped at its end.
	 */
	int visibleItemCount;

	int firstVisibleItem;

	int totalItemCount;

	/**
	 * Highest page number loaded so far; the first-page handler resets it to 1 and the next-page
	 * listener adds 1 when its request completes.
	 */
	int page = 1;

	private static int pageSize = 10;

	private GetWithdrawalsListRequest withdrawalsListRequest;

	private CancelWithdrawalsRequest cancelWithdrawalRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_my_withdraw, container, false);
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});
		listView = pullToRefreshListView.getRefreshableView();

		emptyView = (EmptyView) findInRootView(R.id.ev_empty);
		// The list shows emptyView while the adapter has no rows; it starts in the fetching state
		// until the first reply switches it to empty or failed.
		listView.setEmptyView(emptyView);
		emptyView.resetAsFetching();

		// The footer spinner stays hidden until a next-page request is issued and is hidden again
		// when that request completes.
		loadingView = inflater.inflate(R.layout.loading_view, null);
		loadingView.setVisibility(View.GONE);
		listView.addFooterView(loadingView);
		adapter = new WithdrawAdapter(getActivity());
		adapter.setFragment(this);
		listView.setAdapter(adapter);
		loadFirstPage();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listView field is already set here because onCreateView runs before
		// onActivityCreated.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					return;
				}
				// Example: firstVisibleItem 4 and visibleItemCount 7 give lastItem 11, which
				// triggers a load only when totalItemCount, which counts the list's header and
				// footer views too, is also 11. Requiring firstVisibleItem > 0 keeps a list that
				// fits on one screen from loading more on its own.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (hasMore && lastItem == totalItemCount && firstVisibleItem > 0) {
					clearInjectedFields();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				MyWithdrawFragment.this.firstVisibleItem = firstVisibleItem;
				MyWithdrawFragment.this.visibleItemCount = visibleItemCount;
				MyWithdrawFragment.this.totalItemCount = totalItemCount;
			}
		});
	}

	/**
	 * Requests page + 1 with the shared page size and routes the reply to nextPageListener; page
	 * itself is not changed until that request completes.
	 */
	private void clearInjectedFields() {
		loadingView.setVisibility(View.VISIBLE);
		withdrawalsListRequest = new GetWithdrawalsListRequest();
		withdrawalsListRequest.setPage(page + 1).setPageSize(pageSize);
		withdrawalsListRequest.setRequestListener(nextPageListener);
		MineBexApplication.getInstance().getRequestQueue().add(withdrawalsListRequest);
	}

	/**
	 * Always asks for page 1, so a pull-to-refresh or a retry replaces any later pages once the
	 * reply arrives.
	 */
	final void loadFirstPage() {
		withdrawalsListRequest = new GetWithdrawalsListRequest();
		withdrawalsListRequest.setPage(1).setPageSize(pageSize);
		withdrawalsListRequest.setRequestListener(firstPageListener);
		MineBexApplication.getInstance().getRequestQueue().add(withdrawalsListRequest);
	}

	private ApiRequestListener<WithdrawList> firstPageListener = new ApiRequestListener<WithdrawList>() {

		@Override
		public void onSuccess(WithdrawList result) {
			handleFirstPage(result);
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			// Switches the empty view to a failure state whose click retries the first page and
			// shows the fetching state again.
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadFirstPage();
					emptyView.resetAsFetching();//show loading view
				}
			});
		}

		@Override
		public void onComplete() {
			// Ends the pull-to-refresh animation started by a pull gesture.
			pullToRefreshListView.onRefreshComplete();
		}

		public void handleFirstPage(WithdrawList data) {
			// A null or empty reply shows the no-data message and stops next-page loads.
			if (data == null || data.mWithdrawList.size() == 0) {
				emptyView.resetAsEmpty(R.string.withdraw_no_data, -1, null);
				hasMore = false;
			} else {
				page = 1;
				withdrawList.clear();
				withdrawList.addAll(data.mWithdrawList);
				adapter.setData(withdrawList);
				adapter.notifyDataSetChanged();
				// Example: 10 rows loaded against a count of 25 leaves hasMore true; once 25 rows
				// are loaded it becomes false.
				hasMore = (withdrawList.size() >= data.count) ? false : true;
			}
		}
	};

	private ApiRequestListener<WithdrawList> nextPageListener = new ApiRequestListener<WithdrawList>() {

		@Override
		public void onSuccess(WithdrawList result) {
			handleNextPage(result);
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}

		@Override
		public void onComplete() {
			// Moving page forward here makes the next scroll-triggered request ask for the
			// following page.
			page += 1;
			loadingView.setVisibility(View.GONE);
			pullToRefreshListView.onRefreshComplete();
		}

		public void handleNextPage(WithdrawList data) {
			withdrawList.addAll(data.mWithdrawList);
			adapter.setData(withdrawList);
			adapter.notifyDataSetChanged();
			// Same rule as the first page, measured on the whole appended list: three pages of 10
			// against a count of 30 turn hasMore false.
			hasMore = withdrawList.size() >= data.count ? false : true;
		}
	};

	private ApiRequestListener<CommonData> cancelListener = new ApiRequestListener<CommonData>() {
		@Override
		public void onSuccess(CommonData result) {
			handleCancelResult(result);
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
		}

		@Override
		public void onComplete() {
		}

		public void handleCancelResult(CommonData data) {
			Logger.info("@@@@withdrawadapter", data.message);
			if (data.success) {
				ToastUtils.showToast(R.string.toast_withdraw_cancel);
				pullToRefreshListView.setRefreshing();
				MineBexApplication.getInstance().refreshUserInfo();
			} else {
				ToastUtils.showText((CharSequence)data.message);
			}
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
		if(withdrawalsListRequest != null){
			withdrawalsListRequest.finish();
		}
		if(cancelWithdrawalRequest !=null){
			cancelWithdrawalRequest.finish();
		}
	}
}
