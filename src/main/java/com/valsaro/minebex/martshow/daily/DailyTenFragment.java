/*
 * Shows one day's item list inside a pull-to-refresh list that loads more on demand, fetching it
 * page by page for the date the activity assigned through setDayInfo. A refresh or view creation
 * requests page 1 and replaces the items, while load-more requests pageNum + 1 and appends. Only
 * one request object is held at a time: each new request finishes the previous one first, and
 * onDestroyView finishes the last. After a non-empty first page, the fragment reports the day
 * total, title and share data to DailyTenActivity along with its day index, and a one-second timer
 * asks the adapter to refresh countdowns while the view exists.
 */
package com.valsaro.minebex.martshow.daily;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import android.os.CountDownTimer;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class DailyTenFragment extends BaseFragment{

	private View rootView;
	private EmptyView emptyView;
	private ListView innerListView;
	private AutoLoadMoreListView listView;
	private DailyTenListViewAdapter adapter;
	private DailyTenTickTimer timer;
	private String requestDate; //当天的日期
	private int dayIndex; //第几天，从0开始
	// 页数
	private int pageNum;
    // 每一页的数量
    private int pageSize = 30;
    private String title; //决定该页面的ActionBar显示的标题

	private List<DailyTenListModel> items = new ArrayList<DailyTenListModel>();
	
	/**
	 * Read by the load-more helper; it starts true and is recomputed after every successful load.
	 */
	private boolean hasMore = true;

	// 底部图片
	private ImageView footerImage;
	// 第一页的数据返回后，头部的主图
	private LinearLayout headerContainer;
	private CustomImageView headerImage;
	private TextView headerDesc; // 主图下方的安利描述

	private DailyTenRequest request;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		// The root view is inflated once and reused; when the view is recreated, it is first
		// detached from its old parent so it can be returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.martshow_fragment_everyday_ten, container, false);
			listView = (AutoLoadMoreListView) rootView.findViewById(R.id.lv_everyday_ten);
			innerListView = listView.getRefreshableView();
			emptyView = (EmptyView) rootView.findViewById(R.id.ev_empty);
			innerListView.setEmptyView(emptyView);
			emptyView.resetAsFetching();
			adapter = new DailyTenListViewAdapter(getActivity(), items);

			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					//加载第一页数据
					requestFirstPage();
				}
			});
			listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

				@Override
				public boolean canLoadMore() {
					return hasMore;
				}

				@Override
				public void onLoadMore() {
					requestNextPage();
				}
			});

			// 这是listview的headerview。有好货的主图和文字安利
			View headerView = inflater.inflate(R.layout.martshow_header_daily_ten, null);
			headerContainer = (LinearLayout) headerView.findViewById(R.id.ll_container);
			// The header stays hidden until a first page brings a main image with positive
			// dimensions.
			headerContainer.setVisibility(View.GONE);
			headerDesc = (TextView) headerView.findViewById(R.id.tv_desc);
			headerImage = (CustomImageView) headerView.findViewById(R.id.iv_header_img);
			innerListView.addHeaderView(headerView);

			footerImage = new ImageView(getActivity());
			footerImage.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout footerLayout = new LinearLayout(getActivity());
			footerLayout.addView(footerImage);
			innerListView.addFooterView(footerLayout);
			innerListView.setAdapter(adapter);
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		// The timer and the first-page request start on every onCreateView, including reuse of the
		// cached view; onDestroyView cancels the timer and finishes the request.
		timer = new DailyTenTickTimer(9999999999999l, 1000l);
		timer.start();
		requestFirstPage();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void requestFirstPage() {
		// Any outstanding request is finished and dropped before a new one is built, so only the
		// newest request is kept.
		if (request != null) {
			request.finish();
			request = null;
		}
		request = new DailyTenRequest();
		// Page numbers start at 1, with pageSize items per page.
		request.setData(requestDate).setCategory("").setPage(1).setPageSize(pageSize)
				.setRequestListener(refreshListener);
		RequestSender.send(request);
	}

	private void requestNextPage() {
		if (request != null) {
			request.finish();
			request = null;
		}
		request = new DailyTenRequest();
		// Asks for the page after the last one loaded, for example page 3 after pages 1 and 2.
		request.setData(requestDate).setCategory("")
				.setPage(pageNum + 1).setPageSize(pageSize).setRequestListener(loadMoreListener);
		RequestSender.send(request);
	}


	private RequestListener<DailyTenListModel> refreshListener = new RequestListener<DailyTenListModel>() {

		@Override
		public void onComplete() {
            listView.onRefreshComplete();
		}

		@Override
		public void onSuccess(DailyTenListModel result) {
			// A successful refresh replaces all items and resets the page counter to 1.
			adapter.clear();
			pageNum = 1;
			if (!TextUtils.isEmpty(result.mMainImg) && result.mMainImgWidth > 0 && result.mMainImgHeight > 0) {
				// The header height keeps the image's aspect ratio at full screen width: a
				// 1080-wide screen with a 1200 x 600 image gives 540.
				int height = (int) (DisplayUtils.getScreenWidth(getActivity()) * result.mMainImgHeight / result.mMainImgWidth);
				headerImage.getLayoutParams().height = height;
				ImageLoader.with(DailyTenFragment.this).load(result.mMainImg).into(headerImage);
				headerContainer.setVisibility(View.VISIBLE);
				headerDesc.setText(result.mMainDesc);
			}

			if (result.mDailyTenItem != null && !result.mDailyTenItem.isEmpty()) {
				adapter.append(result.mDailyTenItem);
				adapter.setSourceTag(requestDate);
	            // Reports with dayIndex so the activity changes its title only when this day is on
	            // screen; sharing is always enabled here.
	            if(result.mDailyTenItem != null && result.mDailyTenItem.size() > 0){
	                ((DailyTenActivity) getActivity()).onDailyDataLoaded(result.mTotalDay, result.mTopTitle, result.mDailyTenItem.get(0).mImg, true, result.mDate, dayIndex);
	            }
			    title = result.mTopTitle;
			} else {
				// An empty first page shows the empty state; hasMore is set again just below from
				// the counts.
				emptyView.resetAsEmpty("没有记录", -1, null);
				hasMore = false;
			}
			if (result.mCount > adapter.getCount()) {
			}
			// More pages exist while the server count exceeds the loaded count and the page size
			// is nonzero: a count of 45 gives true with 30 loaded and false with 45. Last-item
			// padding is enabled only when no more pages remain.
			hasMore = result.mCount > adapter.getCount() && result.mPageSize != 0;
			adapter.setLastItemPaddingEnabled(!hasMore);
			adapter.notifyDataSetInvalidated();
		}

		@Override
		public void onError(Exception e) {
			// 加入异常处理
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			// On failure, a retry state is shown; clicking it resends page 1 and returns to the
			// fetching state.
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestFirstPage();
					emptyView.resetAsFetching();
				}
			});
		}
	};

	private RequestListener<DailyTenListModel> loadMoreListener = new RequestListener<DailyTenListModel>() {

		@Override
		public void onComplete() {
			listView.onLoadMoreCompleted();
		}

		@Override
		public void onSuccess(DailyTenListModel result) {
			// pageNum advances on any success, even when the page comes back empty.
			pageNum++;
			if (result.mDailyTenItem != null && !result.mDailyTenItem.isEmpty()) {
				adapter.append(result.mDailyTenItem);
			}
			hasMore = result.mCount > adapter.getCount() && result.mPageSize != 0;
			adapter.setLastItemPaddingEnabled(!hasMore);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			// 加入异常处理
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			// A load-more failure leaves the items and pageNum unchanged.
			listView.onLoadMoreFailed();
		}
	};

	/**
	 * Must be called before the fragment requests data: requestDate is sent with each request, and
	 * index is passed back in onDailyDataLoaded.
	 */
	public void setDayInfo(String requestDate, int index){
	    this.requestDate = requestDate;
	    this.dayIndex = index;
	}

    /**
     * The title from the last successful first page, cleared when the view is destroyed; the
     * activity reads it on page change.
     */
    public String getTitle() {
        return title;
    }

	@Override
	public void onDestroyView() {
        super.onDestroyView();
        // Cancels the timer started in onCreateView, clears the title and finishes any outstanding
        // request.
        timer.cancel();
        title = "";
        if (request != null) {
            request.finish();
            request = null;
        }
	}

	private class DailyTenTickTimer extends CountDownTimer {

		public DailyTenTickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// On each tick, every 1000 ms, the adapter is told to update its countdowns.
			adapter.refreshCountdowns();
		}
	}
}
