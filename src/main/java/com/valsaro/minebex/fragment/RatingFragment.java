/*
 * Shows a product's ratings in a nested, paged list whose header holds the average score, a rating
 * bar and tag chips that filter by tag. The host must implement RatingHost: onAttach stores it,
 * onCreate reports this fragment to it, and the scroll listener and first page use it. itemDetail
 * has to be set through setItemDetail before onCreateView, because loadFirstPage returns without a
 * request while it is null or has id 0. Both paging paths share ratingRequest, so at most one
 * request is tracked at a time. Choosing a tag stores tagId and reloads from page 1 with that
 * filter.
 */
package com.valsaro.minebex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.module.productdetail.rating.RatingAdapter;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.RatingList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetRatingRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.c2c.listener.RatingTagListener;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.views.NestedListView;
import com.valsaro.minebex.views.RatingLabelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RatingFragment extends BaseMinebexFragment implements RatingTagListener, RatingLabelLayout.OnTagSelectedListener {
	NestedListView listView;
	TextView noticeView;
	RatingAdapter adapter;
	RatingLabelLayout labelLayout;
	ItemDetail itemDetail;
	RatingHost callback;
	RatingBar ratingBar;
	TextView totalScoreView;

	private GetRatingRequest ratingRequest;
	RelativeLayout panelLayout;
	/**
	 * Not read anywhere in this class.
	 */
	private Map<String, Object> requestParams = new HashMap<String, Object>();
	int pageIndex;
	boolean hasMore;
	/**
	 * -1 means no tag filter, which matches the first chip (child 0) of labelLayout.
	 */
	private int tagId = -1;
	ImageView arrowView;
	/**
	 * Chips are filled in only once, from the first non-empty first page. Later reloads for a
	 * selected tag keep the original chip list and do not call showRating again.
	 */
	boolean tagsLoaded = false;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The cast makes attaching to an activity that is not a RatingHost fail at once. The host
		// is stored here so that onCreate, which runs after attach, can use it.
		callback = (RatingHost) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callback.onRatingFragmentCreated(this);
	}

	public void setItemDetail(ItemDetail itemDetail) {
		this.itemDetail = itemDetail;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.layout_nested_list_view, container, false);
		noticeView = (TextView) view.findViewById(R.id.tv_notice);
		noticeView.setText(R.string.no_rating);
		noticeView.setVisibility(View.GONE);
		listView = (NestedListView) view.findViewById(R.id.listview);
		// Pull-to-refresh is off, so new data comes only from the load-more helper below and from
		// tag reloads.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		final ListView list = listView.getRefreshableView();
		View headerView = inflater.inflate(R.layout.layout_header_rating, null);
		ratingBar = (RatingBar) headerView.findViewById(R.id.rb_total);
		totalScoreView = (TextView) headerView.findViewById(R.id.tv_total_score);
		panelLayout = (RelativeLayout) headerView.findViewById(R.id.rl_rating_panel);
		labelLayout = (RatingLabelLayout) headerView.findViewById(R.id.rll_rating_tag);
		labelLayout.setListener(this);
		arrowView = (ImageView) headerView.findViewById(R.id.iv_arrow);
		arrowView.setVisibility(View.GONE);
		arrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getIsMore reports whether the chips are collapsed. A tap expands them to every
				// line or collapses them back to two, and swaps the arrow icon to match.
				if (labelLayout.getIsMore()) {
					labelLayout.showLines(Integer.MAX_VALUE);
					arrowView.setImageResource(R.drawable.get_more_up);
				} else {
					labelLayout.showLines(2);
					arrowView.setImageResource(R.drawable.iv_got_more);
				}
			}
		});
		list.addHeaderView(headerView);
		adapter = new RatingAdapter(getActivity(), new ArrayList<>());
		list.setAdapter(adapter);
		listView.setParentScrollProvider(callback.getParentScrollProvider());
		listView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});

		listView.setOnListViewScrollListener(new NestedListView.OnListViewScrollListener() {
			private int lastFirstVisible;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Works out scroll direction from the first visible index. Moving from 3 to 5
				// shows the back-to-top button, moving from 5 to 4 hides it, and an unchanged
				// index does nothing.
				if (lastFirstVisible != firstVisibleItem) {
					if (lastFirstVisible < firstVisibleItem) {
						callback.showBackTopButton();
					} else {
						callback.hideBackTopButton();
					}
					lastFirstVisible = firstVisibleItem;
				}
			}
		});
		loadFirstPage();
		return view;
	}
	
	/**
	 * 列表回到顶部
	 */
	@Override
	public void scrollToTop() {
		// Selection is only moved when the list has an adapter that reports at least one row.
		if (listView.getRefreshableView() != null &&
			((ListView) listView.getRefreshableView()).getAdapter() != null &&
			((ListView) listView.getRefreshableView()).getAdapter().getCount() > 0) {
			((ListView) listView.getRefreshableView()).setSelection(0);
		}
	}

	public void expandAndSelectTag(int tagId, boolean autoExpand) {
		// With autoExpand, collapsed chips are first expanded so the chosen tag is visible.
		// onTagSelected then reloads the list.
		if (autoExpand && labelLayout.getIsMore()) {
			labelLayout.showLines(Integer.MAX_VALUE);
			arrowView.setImageResource(R.drawable.get_more_up);
		}
		onTagSelected(tagId);
	}

	@Override
	public void onTagSelected(int tagId) {
		String tagName = null;
		// Child 0 is the "all" chip, and child i belongs to getItems().get(i - 1). The loop only
		// runs when there is at least one tag chip. With no chips, tagName stays null and tagId
		// keeps its earlier value.
		for (int i = 1; i < labelLayout.getChildCount(); i++) {
			if (tagId == -1) {
				this.tagId = -1;
				tagName = "";
				labelLayout.getChildAt(0).setSelected(true);
			} else {
				labelLayout.getChildAt(0).setSelected(false);
			}
			View v = labelLayout.getChildAt(i);
			if (labelLayout.getItems().get(i - 1).id != tagId) {
				v.setSelected(false);
			} else {
				v.setSelected(true);
				this.tagId = labelLayout.getItems().get(i - 1).id;
				tagName = labelLayout.getItems().get(i - 1).name;
			}
		}
		
		// Tracks the selection with the item id and the tag name, which is empty for the "all"
		// chip.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("", itemDetail.mId);
		data.put("type", tagName);
		AnalyseManager.getInstance().trackEvent("product_praise", data);
		loadFirstPage();
	}

	private void loadFirstPage() {
		// A request still in flight is finished before the reload, so a late page from an earlier
		// filter cannot overwrite the new one.
		if (ratingRequest != null && !ratingRequest.isFinished) {
			ratingRequest.finish();
			ratingRequest = null;
		}
		// Empty mode is set before the itemDetail check, so with no item the adapter stays in
		// empty mode.
		adapter.setEmptyMode(true);
		if (itemDetail == null || itemDetail.mId == 0) {
			return;
		}
		// The first page is always page 1 with 10 rows, and the tag filter is added only when a
		// tag is selected.
		ratingRequest = new GetRatingRequest().setIId(itemDetail.mId).setPage(1).setPageSize(10);
		if (tagId != -1) {
			ratingRequest.setTagId(tagId).setIsTag(true);
		}
		ratingRequest.setRequestListener(firstPageListener);
		addRequestToQueue(ratingRequest);
	}
	
	private ApiRequestListener<RatingList> firstPageListener = new SimpleListener<RatingList>() {

		@Override
		public void onSuccess(RatingList result) {
			showFirstPage(result);
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}

		public void showFirstPage(RatingList result) {
			pageIndex = 1;
			adapter.setEmptyMode(false);
			// An empty result shows the no-rating notice, hides the score panel and stops further
			// paging.
			if (result.mItems == null || result.mItems.isEmpty()) {
				noticeView.setVisibility(View.VISIBLE);
				panelLayout.setVisibility(View.GONE);
				hasMore = false;
			} else {
				panelLayout.setVisibility(View.VISIBLE);
				adapter.getData().clear();
				adapter.getData().addAll(result.mItems);
				adapter.notifyDataSetChanged();
				if (!tagsLoaded && result.mTags != null && result.mTags.size() != 0) {
					labelLayout.setItems(result.mTags);
					labelLayout.setMaxLine(2);
					labelLayout.setArrowView(arrowView);
					tagsLoaded = true;
					if (callback != null) {
						callback.showRating(result.mItems, result.mTags);
					}
				}
				// Paging goes on while the server total is above the number of rows loaded.
				// Example: mCount 25 gives true after 10 and after 20 rows, and false at 25.
				hasMore = result.mCount > adapter.getData().size();
				// The total from the server is copied back into the shared itemDetail, so other
				// views reading mRateCount see the same figure.
				if (result.mCount != itemDetail.mRateCount) {
					itemDetail.mRateCount = result.mCount;
				}
				totalScoreView.setText(String.format("", result.mScore));
				ratingBar.setRating(result.mScore);
			}
		}
	};

	final void loadNextPage() {
		// If a request is still running, a second load-more trigger is dropped instead of asking
		// for the same page twice.
		if (ratingRequest != null && !ratingRequest.isFinished) {
			return;
		}
		if (itemDetail == null || itemDetail.mId == 0) {
			return;
		}
		
		// Asks for the page after the last one shown, using the same page size and tag filter as
		// the first page.
		ratingRequest = new GetRatingRequest().setIId(itemDetail.mId).setPage(pageIndex + 1).setPageSize(10);
		if (tagId != -1) {
			ratingRequest.setIsTag(true).setTagId(tagId);
		}
		ratingRequest.setRequestListener(nextPageListener);
		addRequestToQueue(ratingRequest);
	}

	private ApiRequestListener<RatingList> nextPageListener = new SimpleListener<RatingList>() {
		@Override
		public void onSuccess(RatingList result) {
			appendPage(result);
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			// Tells the list the load failed so its load-more state is reset and the user can try
			// again.
			listView.onLoadMoreFailed();
		}

		public void appendPage(RatingList result) {
			// The page counter advances even when the page comes back empty, and in that case
			// hasMore is set to false so no further page is asked for.
			pageIndex = pageIndex + 1;
			if (result.mItems != null && !result.mItems.isEmpty()) {
				// Logs a tracking event that carries the new page number.
				TrackingReporter.logEvent(MineBexApplication.getApp(),
						6203,
						String.valueOf(pageIndex), "");
				adapter.getData().addAll(result.mItems);
				adapter.notifyDataSetChanged();
				hasMore = result.mCount > adapter.getData().size();
			} else {
				hasMore = false;
			}
			listView.onLoadMoreCompleted();
		}
	};
}
