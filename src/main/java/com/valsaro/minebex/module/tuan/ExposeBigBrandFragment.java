/*
 * Shows a paged list of TuanItem entries loaded from the URL in the "api_url" argument, with
 * pull-to-refresh, load-more and exposure tracking. loadFirstPage and loadNextPage both build
 * their request through clearInjectedFields, which refuses while the shared request is still
 * running and adds the user's gender-age key when user info exists. firstPageListener resets
 * pageIndex to 1, replaces the adapter data and hands the result to a LimitFrameFragment parent.
 * nextPageListener increments pageIndex and appends. hasMore, read by the load-more helper, stays
 * true while the server's total count exceeds the items held.
 */
package com.valsaro.minebex.module.tuan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.tuan.adapter.TuanItemAdapter;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.module.tuan.model.TuanList;
import com.valsaro.minebex.module.tuan.request.GetTuanListRequest;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExposeBigBrandFragment extends BaseMinebexFragment {

	private GetTuanListRequest request;

	AutoLoadMoreListView listView;
	protected TuanItemAdapter adapter;
	EmptyView emptyView;
	LoadMoreListView refreshView;
	BackToTopButton backTopButton;

	boolean hasMore;
	/**
	 * Last page loaded. It is set to 1 in onCreate and on each first-page success, and incremented
	 * on each next-page success, so after two load-mores it is 3.
	 */
	int pageIndex;
	private String sortType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sortType = "new";
		pageIndex = 1;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    rootView = inflater.inflate(R.layout.fragment_limit_page, container, false);

		listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});
		refreshView = (LoadMoreListView) listView.getRefreshableView();
		refreshView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});

		emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
		listView.setEmptyView(emptyView);
		emptyView.resetAsFetching();

		adapter = new TuanItemAdapter(getActivity());
		adapter.setPageName(this.getClass().getSimpleName());
		// getArguments is dereferenced directly, so the fragment must be created with arguments.
		// "tab_name" is also read again by trackExposure.
		adapter.setTabName(getArguments().getString("tab_name"));
		listView.setAdapter(adapter);

		backTopButton = (BackToTopButton) findViewById(R.id.back_top);

		// Starts the first load on every view creation; the empty view already shows the fetching
		// state.
		loadFirstPage();

		return rootView;
    }

	private ApiRequestListener<TuanList> firstPageListener = new SimpleListener<TuanList>() {
		@Override
		public void onSuccess(TuanList result) {
			pageIndex = 1;
			adapter.clear();
			// A null or empty item list shows the server's empty description, with an empty string
			// when it is missing, and stops load-more.
			if (result.mTuanItems == null || result.mTuanItems.isEmpty()) {
				if (TextUtils.isEmpty(result.mEmptyDesc))
					result.mEmptyDesc = "";

				emptyView.resetAsEmpty(result.mEmptyDesc, -1, null);
				hasMore = false;
			} else {
				TuanItem item = result.mTuanItems.get(0);
				adapter.append(result.mTuanItems);
				// With mCount 50 and 20 items held, more pages exist. Once 50 are held, hasMore is
				// false.
				hasMore = result.mCount > adapter.getData().size();
			}

			// With no new items the back-to-top button attaches plainly. Otherwise it is also
			// given mNewCount.
			if (result.mNewCount == 0) {
				backTopButton.attachToList(listView, 10);
			} else {
				backTopButton.attachWithNumber(listView, 10, result.mNewCount, 1);
			}
			adapter.notifyDataSetChanged();

			// The whole result is passed to the parent only when that parent is a
			// LimitFrameFragment.
			if (getParentFragment() instanceof LimitFrameFragment) {
				((LimitFrameFragment) getParentFragment()).setTuanList(result);
			}
		}

		@Override
		public void onError(Exception e) {
			if(getActivity() != null) {
				((BaseActivity)getActivity()).handleException(e);
			}
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The retry re-sends page 1 and shows the fetching state again.
					loadFirstPage();
					emptyView.resetAsFetching();
				}
			});
		}

		@Override
		public void onComplete() {
			listView.onRefreshComplete();
		}
	};

	// returns null while the previous request is still running
	protected GetTuanListRequest clearInjectedFields() {
		if(request != null && !request.isFinished) {
			return null;
		}

		// Each call builds a fresh request from the api_url argument. Callers then set the page
		// and listener and queue it.
		request = new GetTuanListRequest(getArguments().getString("api_url"));
		MinebexUserInfo minebexUser = MineBexApplication.getApp().getUserInfo();
		// The gender-age key is added only when the application has user info.
		if(minebexUser != null) {
			request.setGenderAge(minebexUser.mGenderAgeKey);
		}
		return request;
	}

	protected void loadFirstPage() {
		if (clearInjectedFields() != null) {
			// Only the first page asks the request to use cached data for display.
			request.setPage(1).setRequestListener(firstPageListener).setUseCacheForDisplay(true);
			addRequest(request);
		}
	}

	protected void loadNextPage() {
		if (clearInjectedFields() != null) {
			request.setPage(pageIndex + 1).setRequestListener(nextPageListener);
			addRequest(request);
		} else {
			// No request was sent, so no listener will end the load-more state; it is ended here
			// instead.
			refreshView.onLoadMoreCompleted();
		}
	}

    protected ApiRequestListener<TuanList> nextPageListener = new SimpleListener<TuanList>() {
		@Override
		public void onSuccess(TuanList result) {
			// pageIndex grows even when the returned page is empty, and the event reports the new
			// value.
			pageIndex++;
			TrackingReporter.logEvent(getActivity(), 6032, String.valueOf(pageIndex), "");
			// The load-more state is ended before the items are processed.
			refreshView.onLoadMoreCompleted();
			if (result.mTuanItems == null || result.mTuanItems.isEmpty()) {
				hasMore = false;
			} else {
				// If the shown list ends with mIId 7 and this page starts with mIId 7, that first
				// item is removed before appending.
				List<TuanItem> curList = adapter.getData();
				// skip the first item when it repeats the last one shown
				if(curList.get(curList.size() - 1).mIId == result.mTuanItems.get(0).mIId){
					result.mTuanItems.remove(0);
				}
				adapter.append(result.mTuanItems);
				// The same count check as the first page, against the grown adapter size.
				hasMore = result.mCount > adapter.getData().size();
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			if(getActivity() != null) {
				((BaseActivity)getActivity()).handleException(e);
			}
			refreshView.onLoadMoreFailed();
		}
	};

	//for list show
	public void trackExposure() {
		// Nothing is tracked when getVisibleIds returns null, which it does before the list view
		// or adapter exists.
		String ids = getVisibleIds();
		if (ids != null) {
			Map<String, Object> args = new HashMap<>();
			args.put("page", getClass().getSimpleName());
			args.put("tab", getArguments().getString("tab_name"));
			args.put("ids", ids);
			AnalyseManager.getInstance().trackEvent("list_show", args);
		}
	}

	private String getVisibleIds() {
		if (listView != null && adapter != null) {
			ListView refreshableView = (ListView) listView.getRefreshableView();
			// The header count is subtracted so the index matches adapter positions. With one
			// header and last visible row 12, adapter.getItemIds receives 11.
			return adapter.getItemIds(refreshableView.getLastVisiblePosition() - refreshableView.getHeaderViewsCount());
		}

		return null;
	}

}
