/*
 * Shows the user's coupons in a pull-to-refresh list that loads more pages as the user scrolls,
 * and lets the user activate a coupon code typed into a text field. Building the view or pulling
 * to refresh calls loadFirstPage, whose listener clears the adapter and refills it. Reaching the
 * end of the list calls loadNextPage while hasMore is true, and that listener appends to the
 * adapter. Both listeners share page, hasMore and the cursor fields cpMax, cbpMax, ccpMax,
 * couponType and brandPage, which each response sets and each next-page request sends back. A
 * successful activation reloads the first page.
 */
package com.valsaro.minebex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BrandActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.adapter.CouponAdapter;
import com.valsaro.minebex.adapter.CouponClickListener;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.CheckCouponRequest;
import com.valsaro.minebex.model.net.request.GetCouponRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import com.valsaro.minebex.tuan.support.TuanNavigator;

public class ShowCouponFragment extends BaseMinebexFragment {

	AutoLoadMoreListView listView;
	CouponAdapter adapter;

	com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView refreshableView;
	EditText couponEditText;
	EmptyView emptyView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached for the lifetime of the fragment; the cast throws if the host is not an
		// BaseActivity.
		activity = (BaseActivity) getActivity();
		couponRequest = null;
	}

	/**
	 * 页数
	 */
	int page = 0;
	/**
	 * 分页大小
	 */
	int pageSize = 10;
	/**
	 * 是否还有下一页
	 */
	boolean hasMore;
	private int offset = 0;
	/**
	 * Paging cursors copied from every CouponList response and sent back unchanged by
	 * loadNextPage, so a next-page request is only consistent after a response has set them.
	 */
	int cpMax;
	int cbpMax;
	int ccpMax;
	int couponType;

	int brandPage;
	private BaseActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_pull_to_refresh_list_view, container, false);
		listView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
		refreshableView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
		couponEditText = (EditText) view.findViewById(R.id.ed_coupon);
		checkButton = (Button)view.findViewById(R.id.btn_check_coupon);
		checkButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty code only shows a toast. A new check starts only when no earlier check
				// is still pending, so repeated taps while one runs are ignored.
				if(TextUtils.isEmpty(couponEditText.getText().toString())){
					ToastUtils.showToastResource(R.string.insert_coupon);
				}else if(checkRequest == null || checkRequest.isFinished){
					checkRequest = new CheckCouponRequest();
					checkRequest.setId((couponEditText.getText().toString())).setType(1);
					checkRequest.setRequestListener(checkListener);
					addRequestToQueue(checkRequest);
					// The loading indicator shown here is hidden in checkListener.onComplete,
					// whether the check succeeded or failed.
					showLoading();
				}
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}

		});
		// canLoadMore reads hasMore, which is false until a response sets it, so no next page is
		// requested before the first page arrives.
		refreshableView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});
		emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
		emptyView.resetAsFetching();
		refreshableView.setEmptyView(emptyView);
		refreshableView.setSelector(R.color.transparent);
		// The adapter starts empty; only the two page listeners fill it.
		adapter = new CouponAdapter(getActivity(), new ArrayList<Coupon>());
		listView.setAdapter(adapter);
		adapter.setClickListener(new CouponClickListener() {

			@Override
			public void onClick(Coupon coupon) {
				// A "brand" coupon opens the brand screen only when its eventId is nonzero. A
				// "ctc" coupon routes its target URL, or opens the default screen when that URL is
				// empty. Tapping a coupon with any other useType does nothing.
				if(TextUtils.equals("brand", coupon.useType)){
					if (coupon.eventId != 0) {
						Intent intent = new Intent(getActivity(), BrandActivity.class);
						intent.putExtra("event_id", coupon.eventId);
						IntentUtils.startIntent(getActivity(),intent);
					}
				}else if(TextUtils.equals("ctc", coupon.useType)){
					if(!TextUtils.isEmpty(coupon.mC2cTargetUrl)){
						UrlRouter.getInstance().route(coupon.mC2cTargetUrl, getActivity(), null, new Handler());
					}else {
						IntentUtils.openDefault(getActivity());
					}
				}
				
			}
		});
		
		backIcon = (ImageView)view.findViewById(R.id.iv_actionbar_back);
		leftTitle = (TextView)view.findViewById(R.id.tv_left_title);
		rightTitle = (TextView)view.findViewById(R.id.tv_right_title);
		leftTitle.setText(R.string.title_coupon);
		rightTitle.setText(R.string.ic_actionbar_menu_use_rules);
		actionLayout = (LinearLayout)view.findViewById(R.id.ll_action);
		
		// The whole action layout acts as the back button, and it checks getActivity for null so a
		// tap after detaching does nothing.
		actionLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					getActivity().onBackPressed();
				}
			}
		});
		// The right title opens the coupon rules page in a web view with sharing hidden.
		rightTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", "http://m.shop.example/app/faq/coupon.html");
				intent.putExtra("title", getStringById(R.string.ic_actionbar_menu_use_rules));
				intent.putExtra("display_share", false);
				IntentUtils.startActivity(getActivity(), intent);
			}
		});
		loadFirstPage();
		return view;
	}

	/**
	 * Builds a fresh request on each call with status -1 and the current pageSize, and stores it
	 * in couponRequest; callers then set the page and listener.
	 */
	private GetCouponRequest createCouponRequest() {
		if (couponRequest != null && !couponRequest.isFinished) {
			// a request that is still running is replaced anyway
		}
		couponRequest = new GetCouponRequest();
		couponRequest.setStatus(-1).setPageSize(pageSize);
		return couponRequest;
	}

	private GetCouponRequest couponRequest;
	/**
	 * Handles page-1 responses. onComplete ends the pull-to-refresh animation and rebuilds the
	 * options menu; onError reports the exception and turns the empty view into a retry button
	 * that calls loadFirstPage again.
	 */
	private ApiRequestListener<CouponList> firstPageListener = new SimpleListener() {

		@Override
		public void onSuccess(Object t) {
			applyCouponList((CouponList) t);
		}

		@Override
		public void onComplete() {
			listView.onRefreshComplete();
			getActivity().invalidateOptionsMenu();
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
			emptyView.reset(R.drawable.ic_quan_nothing, R.string.load_failed, R.string.load_failed_stub, -1,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							loadFirstPage();
						}
					});
		}

		// Replaces the adapter contents and takes page from the response rather than assuming 1. A
		// page with no coupons but hasMore equal to 1 immediately fetches the next page instead of
		// showing the empty view.
		public void applyCouponList(CouponList result) {
			page = result.mPage;
			adapter.clear();
			cpMax = result.mCPMax;
			cbpMax = result.mCbPMax;
			ccpMax = result.mCcPMax;
			couponType = result.mType;
			brandPage = result.mBrandPage;
			if (result.mCoupons == null || result.mCoupons.isEmpty()) {
				if (result.hasMore == 1) {
					loadNextPage();
				} else{
					emptyView.reset(com.valsaro.minebex.R.drawable.ic_quan_nothing, R.string.no_coupon, -1,
							R.string.go_to_home, emptyClickListener);		
					hasMore = false;
					adapter.notifyDataSetChanged();
				}
			} else {
				adapter.append(result.mCoupons);
				hasMore = result.hasMore == 1;
				// Keeps fetching until the list holds a full page. For example, with pageSize 10,
				// a first page of 4 coupons with hasMore 1 calls loadNextPage, and
				// nextPageListener repeats this until the count reaches 10 or the server reports
				// no more.
				if (adapter.getCount() < pageSize && hasMore)
					loadNextPage();
				else {
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Sends page 1 without the cursor fields that loadNextPage adds, then scrolls to the top and
	 * shows the fetching state while the request runs.
	 */
	final void loadFirstPage() {
		couponRequest = createCouponRequest();
		if (couponRequest != null) {
			couponRequest.setPage(1).setRequestListener(firstPageListener);
			addRequestToQueue(couponRequest);
			refreshableView.setSelection(0);
			emptyView.resetAsFetching();
		}
	}

	/**
	 * Handles next-page responses by appending to the adapter and ending the load-more footer
	 * through onLoadMoreCompleted or onLoadMoreFailed.
	 */
	private ApiRequestListener<CouponList> nextPageListener = new SimpleListener() {

		@Override
		public void onSuccess(Object t) {
			applyCouponList((CouponList) t);
		}

		public void applyCouponList(CouponList result) {
			// page is counted up locally here, while the first-page listener copies it from the
			// response.
			page = page + 1;
			cpMax = result.mCPMax;
			cbpMax = result.mCbPMax;
			ccpMax = result.mCcPMax;
			couponType = result.mType;
			brandPage = result.mBrandPage;
			if (result.mCoupons == null || result.mCoupons.isEmpty()) {
				if (result.hasMore == 1) {
					loadNextPage();
				} else {
					refreshableView.onLoadMoreCompleted();
					hasMore = false;
					adapter.notifyDataSetChanged();
					// The empty view appears only when the whole chain ended with nothing loaded,
					// for example when the first page and every later page came back empty.
					if(adapter.getItems() == null|| adapter.getItems().isEmpty())
						emptyView.reset(com.valsaro.minebex.R.drawable.ic_quan_nothing, R.string.no_coupon, -1,
								R.string.go_to_home, emptyClickListener);

				}
			} else {
				adapter.append(result.mCoupons);
				hasMore = result.hasMore == 1;
				// getCount covers all coupons loaded so far, so a chain of short pages stops once
				// the total reaches pageSize.
				if (adapter.getCount() < pageSize && hasMore)
					loadNextPage();
				else {
					refreshableView.onLoadMoreCompleted();
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
			refreshableView.onLoadMoreFailed();
		}
	};
	CheckCouponRequest checkRequest;
	private Button checkButton;
	private ImageView backIcon;
	private TextView rightTitle;
	private TextView leftTitle;
	private LinearLayout actionLayout;
	
	/**
	 * onComplete runs after both success and error, so the loading indicator is always hidden.
	 */
	ApiRequestListener<CommonData> checkListener = new ApiRequestListener<CommonData>(){

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
		}

		@Override
		public void onSuccess(CommonData response) {
			applyCheckResult(response);
		}
		
		@Override
		public void onComplete() {
			hideLoading();
		}

		public void applyCheckResult(CommonData response) {
			// Success reloads the list from page 1 so the activated coupon appears, shows a toast
			// and clears the field; failure shows the server's message.
			if (response.success) {
				loadFirstPage();
				ToastUtils.showToast("激活成功");
				couponEditText.setText("");
			}
			else {
				ToastUtils.showToast(response.message);
			}
		}
	};

	/**
	 * Requests page + 1 and sends the cursors from the last response so the server can continue
	 * where it stopped.
	 */
	final void loadNextPage() {
		couponRequest = createCouponRequest();
		if (couponRequest != null) {
			couponRequest.setPage(page + 1).setCbPMax(cbpMax).setCPMax(cpMax).setCcPMax(ccpMax).setBrandPage(brandPage)
					.setType(couponType).setRequestListener(nextPageListener);
			addRequestToQueue(couponRequest);
		} else {
			refreshableView.onLoadMoreCompleted();
		}
	};
	
	/**
	 * Used by the empty view's button when the user has no coupons: it opens the home screen and
	 * finishes the hosting activity.
	 */
	View.OnClickListener emptyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TuanNavigator.openHome(getActivity());
			getActivity().finish();
		}
	};
}
