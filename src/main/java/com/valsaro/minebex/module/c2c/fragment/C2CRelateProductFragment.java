/*
 * Shows a pull-to-refresh list of related moments of the type given in the "moment_type" argument,
 * and keeps each item's checked flag in step with the hosting C2CRelateProductActivity's selected
 * list. loadFirstPage and loadNextPage each finish any held request and send a new one for 24
 * items. firstPageListener rebuilds the list and nextPageListener appends to it; both drop
 * duplicates and re-sync the checked flags. hasMore gates automatic load-more, and both onComplete
 * handlers ask for another page while fewer than 24 items are held. The fragment is registered on
 * EventBus from onCreateView until onDestroy, so each ProductSelectionEvent re-syncs the flags.
 */
package com.valsaro.minebex.module.c2c.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.activity.C2CRelateProductActivity;
import com.valsaro.minebex.module.c2c.activity.ProductSelectionEvent;
import com.valsaro.minebex.module.c2c.bean.RelatedMoment;
import com.valsaro.minebex.module.c2c.bean.RelatedMomentsResult;
import com.valsaro.minebex.module.c2c.request.GetRelatedMomentsRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 查找或选择所要关联的商品
 */
public class C2CRelateProductFragment extends BaseMinebexFragment {

	private ListView listView;
	private String momentType;
	private GetRelatedMomentsRequest request;
	/**
	 * Backing list for the adapter; the listeners clear and refill this same object and then call
	 * notifyDataSetChanged, rather than replacing it.
	 */
	List<RelatedMoment> relatedMoments;
	RelatedMomentAdapter adapter;
	AutoLoadMoreListView refreshListView;
	EmptyView emptyView;
	/**
	 * Number of the last page taken in; next-page requests ask for page + 1, and a first-page
	 * response resets it to 1.
	 */
	int page = 1;
	/**
	 * Read by canLoadMore and by the onComplete chaining; it is set false when a response brings
	 * no items and is never set true after its initial value.
	 */
	boolean hasMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.c2c_fragment_relate_product,
				container, false);
		// Needs an arguments bundle; a missing key leaves momentType null, and that value is
		// passed to every request as is.
		momentType = getArguments().getString("moment_type");
		refreshListView = (AutoLoadMoreListView) rootView
				.findViewById(R.id.lv_concern);
		emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
		listView = refreshListView.getRefreshableView();
		listView.setEmptyView(emptyView);
		emptyView.resetAsFetching();
		relatedMoments = new ArrayList<RelatedMoment>();
		adapter = new RelatedMomentAdapter(this, getActivity(),
				relatedMoments, 3);
		adapter.setSpacing(DisplayUtils.dp2px(app, 4f));
		listView.setDividerHeight(DisplayUtils.dp2px(app, 4f));
		listView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});
		refreshListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});
		// Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
		// each ProductSelectionEvent.
		EventBus.getDefault().register(this);
		return rootView;
	}

	// 根据当前已选商品同步列表的勾选状态
	private void clearInjectedFields() {
		// Casts the host to C2CRelateProductActivity, so it only works under that activity;
		// contains matches items by RelatedMoment equality. It does nothing when the list is empty
		// or the activity returns no selection.
		if (!relatedMoments.isEmpty()) {
			List<RelatedMoment> selectedMoments = ((C2CRelateProductActivity) getActivity())
					.getSelectedMoments();
			if (selectedMoments == null) {
				return;
			}
			for (int i = 0; i < relatedMoments.size(); i++) {
				relatedMoments.get(i).isChecked = selectedMoments
						.contains(relatedMoments.get(i));
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadFirstPage();
	}

	final void loadFirstPage() {
		// Only the newest request is kept in the field; any earlier one is finished first,
		// whichever listener it carries.
		if (request != null) {
			request.finish();
            request = null;
		}
		request = new GetRelatedMomentsRequest();
		// The page size of 24 must match the size checks in both onComplete handlers.
		request.setMomentType(momentType).setPage(1).setPageSize(24);
		request.setRequestListener(firstPageListener);
		sendRequest(request);
	}

	final void loadNextPage() {
		if (request != null) {
			request.finish();
            request = null;
		}
		request = new GetRelatedMomentsRequest();
		request.setPage(page + 1).setPageSize(24).setMomentType(momentType);
		request.setRequestListener(nextPageListener);
		sendRequest(request);
	}

	private ApiRequestListener firstPageListener = new ApiRequestListener() {

		@Override
		public void onSuccess(Object result) {
			handleFirstPage((RelatedMomentsResult) result);
		}

		@Override
		public void onComplete() {
			refreshListView.onRefreshComplete();
			// 不足一页时继续加载下一页
			if (relatedMoments.size() < 24 && relatedMoments.size() > 0
					&& hasMore) {
				// Example: the first page returns 10 items, so 0 < 10 < 24 and, with hasMore true,
				// page 2 is requested. This repeats until 24 or more items are held or an empty
				// page clears hasMore.
				loadNextPage();
			}
		}

		public void handleFirstPage(RelatedMomentsResult result) {
			page = 1;
			relatedMoments.clear();
			// A null or empty list leaves relatedMoments cleared, shows the empty text and turns
			// off further loading.
			if (result.mRelatedMomentsList == null
					|| result.mRelatedMomentsList.isEmpty()) {
				emptyView.resetAsEmpty("暂无相关商品", -1, null);
				hasMore = false;
			} else {
				relatedMoments.addAll(result.mRelatedMomentsList);
				// Removes duplicates by equals and hashCode while keeping first-seen order; for
				// example, [A, B, A] becomes [A, B].
				LinkedHashSet<RelatedMoment> noteSet = new LinkedHashSet<RelatedMoment>(
						relatedMoments);
				relatedMoments.clear();
				relatedMoments.addAll(noteSet);
				clearInjectedFields();
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			// The failed state only replaces an empty list, so items already shown stay; the retry
			// button restarts from page 1.
			if (relatedMoments.isEmpty()) {
				emptyView.resetAsFailed(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadFirstPage();
						emptyView.resetAsFetching();
					}
				});
			}
		}
	};

	ApiRequestListener nextPageListener = new ApiRequestListener() {

		@Override
		public void onSuccess(Object object) {
			handleNextPage((RelatedMomentsResult) object);
		}

		@Override
		public void onComplete() {
			refreshListView.onLoadMoreCompleted();
			if (relatedMoments.size() < 24 && relatedMoments.size() > 0
					&& hasMore) {
				loadNextPage();
			}
		}

		public void handleNextPage(RelatedMomentsResult result) {
			// Advances even for an empty response, so page counts responses handled, not pages
			// that held items.
			page += 1;
			if (result.mRelatedMomentsList == null
					|| result.mRelatedMomentsList.isEmpty()) {
				hasMore = false;
			} else {
				// The whole list is merged and then deduplicated, so an item repeated across pages
				// is kept once and the list can grow by fewer items than the page held.
				relatedMoments.addAll(result.mRelatedMomentsList);
				LinkedHashSet<RelatedMoment> noteSet = new LinkedHashSet<RelatedMoment>(
						relatedMoments);
				relatedMoments.clear();
				relatedMoments.addAll(noteSet);
				clearInjectedFields();
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			// Only the load-more footer reports the failure; the list and page stay as they were.
			refreshListView.onLoadMoreFailed();
		}
	};

	/**
	 * EventBus calls this on the main thread for each posted ProductSelectionEvent.
	 */
	public void onEventMainThread(ProductSelectionEvent event) {
		clearInjectedFields();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
