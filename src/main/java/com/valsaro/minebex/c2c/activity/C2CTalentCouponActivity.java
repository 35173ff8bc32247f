/*
 * Lists the cash coupons of the user given by the uid extra, 20 per page, with pull-to-refresh and
 * automatic load-more, and lets the viewer claim a coupon by tapping it. loadFirstPage and
 * loadNextPage share one request field, so starting either finishes the other. Their listeners
 * keep page and hasMore in step with what has been loaded. Tapping a coupon with status 0
 * remembers it in selectedCoupon and sends a claim request, and success marks that coupon status 1
 * in place.
 */
package com.valsaro.minebex.c2c.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.CouponAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.CouponGet;
import com.valsaro.minebex.c2c.bean.TalentCoupon;
import com.valsaro.minebex.c2c.bean.CouponListInfo;
import com.valsaro.minebex.c2c.request.C2CTalentCouponGetRequest;
import com.valsaro.minebex.c2c.request.C2CTalentCouponListRequest;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under two router paths in the C2C bundle.
 */
@Router(value = {"bb/c2c/cash_coupon", "bb/c2c/cash_ticket"}, isPublic = true ,login = true , bundleName = "C2C")
public class C2CTalentCouponActivity extends BaseActivity {

	private EmptyView emptyView;

	private AutoLoadMoreListView loadMoreListView;

	private ListView innerListView;

	private CouponAdapter couponAdapter;

	// Set on tap before the claim request is sent. A second tap before the reply replaces it, so
	// the reply then marks the later coupon.
	public TalentCoupon selectedCoupon;

	private String userId;

	private C2CTalentCouponListRequest couponListRequest;

	public C2CTalentCouponGetRequest couponGetRequest;

	// Number of the last page loaded: a first-page load resets it to 1 and each successful
	// load-more adds 1.
	private int page = 1;

	private List<Coupon> coupons;

	// Read by canLoadMore. It is cleared when the first page has fewer than 20 items or when any
	// page comes back empty.
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_get_coupon);

		userId = getIntent().getStringExtra("uid");

		//初始化ActionBar
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setTitle("");

		loadMoreListView = (AutoLoadMoreListView)findViewById(R.id.lv_concern);
		emptyView = (EmptyView)findViewById(R.id.ev_empty);
		innerListView = loadMoreListView.getRefreshableView();
		// The list shows emptyView while the adapter is empty; it starts in the fetching state
		// until the first page answers.
		innerListView.setEmptyView(emptyView);
		emptyView.resetAsFetching();

		coupons = new ArrayList<>();
		// The adapter shares the coupons list, so the listeners change that list and then notify
		// the adapter.
		couponAdapter = new CouponAdapter(this , coupons);
		couponAdapter.setClickListener(itemClickListener);
		innerListView.setAdapter(couponAdapter);
		loadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});
		loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});
		loadFirstPage();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Always asks for page 1 with size 20; page itself is reset only when the answer arrives in
	// couponListListener.
	private void loadFirstPage(){
		if(couponListRequest != null){
			couponListRequest.finish();
			couponListRequest = null;
		}
		couponListRequest = new C2CTalentCouponListRequest();
		couponListRequest.setTalentUid(userId).setPage(1).setPageSize(20);
		couponListRequest.setRequestListener(couponListListener);
		addRequestToQueue(couponListRequest);
	}

	// Asks for page + 1, e.g. page 3 asks for 4. page advances only on success, so a failed
	// load-more retries the same page.
	private void loadNextPage(){
		if(couponListRequest != null){
			couponListRequest.finish();
			couponListRequest = null;
		}
		couponListRequest = new C2CTalentCouponListRequest();
		couponListRequest.setTalentUid(userId).setPage(page + 1).setPageSize(20);
		couponListRequest.setRequestListener(loadMoreListener);
		addRequestToQueue(couponListRequest);
	}

	private void requestCoupon(String activityId){
		if(couponGetRequest != null){
			couponGetRequest.finish();
			couponGetRequest = null;
		}
		couponGetRequest = new C2CTalentCouponGetRequest();
		couponGetRequest.setActivityId(activityId);
		couponGetRequest.setRequestListener(couponGetListener);
		addRequestToQueue(couponGetRequest);
	}

	private RequestListener<CouponListInfo> couponListListener = new RequestListener<CouponListInfo>() {
		@Override
		public void onComplete() {
			loadMoreListView.onRefreshComplete();
		}

		@Override
		public void onSuccess(CouponListInfo data) {
			page = 1;
			coupons.clear();
			if (data.couponActivities != null && !data.couponActivities.isEmpty()) {
				coupons.addAll(data.couponActivities);
				couponAdapter.notifyDataSetChanged();
				// A full page means more may follow: 20 items keeps hasMore true, while 13 sets it
				// false.
				hasMore = (data.couponActivities.size() == 20);
			} else {
				emptyView.resetAsEmpty("", -1, null);
				hasMore = false;
			}
		}

		@Override
		public void onError(Exception e) {
			handleException(e);
			// The retry view appears only when nothing is loaded; with items already shown,
			// handleException alone reports the error.
			if (coupons.isEmpty()) {
				emptyView.resetAsFailed(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Logger.debug("View onClick eventinject:" + view);
						loadFirstPage();
						emptyView.resetAsFetching();
					}
				});
			}
		}

	};

	// Appends a page. Only an empty page clears hasMore, so a short but non-empty page still
	// allows another load-more.
	RequestListener<CouponListInfo> loadMoreListener = new RequestListener<CouponListInfo>() {
		@Override
		public void onComplete() {
		}

		@Override
		public void onSuccess(CouponListInfo data) {
			page += 1;
			if (data.couponActivities != null && !data.couponActivities.isEmpty()) {
				coupons.addAll(data.couponActivities);
			} else {
				hasMore = false;
			}
			couponAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			loadMoreListView.onLoadMoreFailed();
		}

	};

	RequestListener<CouponGet> couponGetListener = new RequestListener<CouponGet>() {
		@Override
		public void onComplete() {
		}

		@Override
		public void onSuccess(CouponGet data) {
			if (data.mSuccess) {
				// Marking the coupon claimed also stops itemClickListener from requesting it
				// again.
				selectedCoupon.status = 1;
				couponAdapter.notifyDataSetChanged();
				ToastUtils.showToast("");
			} else {
				ToastUtils.showToast(data.mMessage);
			}
		}

		@Override
		public void onError(Exception e) {
			handleException(e);
		}

	};

	private CouponAdapter.CouponClickListener itemClickListener = new CouponAdapter.CouponClickListener(){
		@Override
		public void onClick(Coupon coupon) {
			// Only coupons with status 0 can be claimed, and the cast requires the list to hold
			// TalentCoupon items.
			if(coupon.status == 0){
				selectedCoupon = (TalentCoupon) coupon;
				requestCoupon(selectedCoupon.activityId);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
