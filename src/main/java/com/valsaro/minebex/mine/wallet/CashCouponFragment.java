/*
 * Lists cash coupons of one status with pull-to-refresh and automatic load-more, and lets the user
 * activate a coupon by code through a dialog. loadFirstPage requests page 1 and couponListListener
 * replaces the adapter contents. loadNextPageInline requests the next page, echoing the paging
 * cursors from the last response, and loadMoreListener appends the results. Both listeners keep
 * fetching while the list holds fewer than pageSize coupons and the server reports more, so short
 * or empty pages are filled out. Tapping a coupon routes by its use type, and a successful
 * activation reloads the first page.
 */
package com.valsaro.minebex.mine.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.model.net.request.CheckCouponRequest;
import com.valsaro.minebex.model.net.request.GetCouponRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class CashCouponFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * The type is taken from the "fragmenttype" argument and sent as the request status; 0 is the
	 * unused tab.
	 */
	int fragmentType;
	AutoLoadMoreListView listView;
	AutoLoadMoreListView.LoadMoreListView refreshableListView;
	RelativeLayout headerLayout;
	EmptyView emptyView;
	View headerView;
	/**
	 * This value is both the page size sent to the server and the item count below which further
	 * pages are fetched automatically.
	 */
	int pageSize = 10;
	int currentPage = 0;
	/**
	 * These cursors come from each response and are sent back unchanged with the next page
	 * request.
	 */
	int maxCbPage, maxCPage, myC2cPage;
	int brandPage;
	int couponType;
	/**
	 * canLoadMore returns this flag, so the list stops asking for more pages once it is false.
	 */
	boolean hasMore;

	CashCouponAdapter couponAdapter;
	GetCouponRequest couponRequest;

	private RequestListener<CouponList> couponListListener = new SimpleListener<CouponList>() {

		@Override
		public void onSuccess(CouponList couponList) {
			// The adapter is cleared so that a refresh replaces the list instead of extending it.
			currentPage = couponList.mPage;
			couponAdapter.clear();
			maxCPage = couponList.mCPMax;
			maxCbPage = couponList.mCbPMax;
			myC2cPage = couponList.mCcPMax;
			couponType = couponList.mType;
			brandPage = couponList.mBrandPage;
			// The list header is removed before any branch, and re-added only when coupons arrive,
			// so it is never attached twice.
			refreshableListView.removeHeaderView(headerView);
			if (couponList.mCoupons == null || couponList.mCoupons.isEmpty()) {
				if (couponList.hasMore == 1 && fragmentType == FRAGMENT_TYPE_UNUSED) {
					// 优惠券总数为0的情况下，headerLayout没有显示，继续加载下一页，不显示no-result页面
					loadNextPageInline();
				} else {
					// This branch runs when the tab is not the unused tab or the server reports no
					// more pages. It shows the header layout and the empty view with a go-home
					// action and turns off pull-to-refresh.
					headerLayout.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.VISIBLE);
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
					hasMore = false;
					emptyView.reset(R.drawable.img_order_empty_bg, R.string.no_coupon, -1, R.string.go_to_home, emptyClickListener);
				}
			} else {
				emptyView.setVisibility(View.GONE);
				headerLayout.setVisibility(View.GONE);
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				refreshableListView.addHeaderView(headerView);
				couponAdapter.append(couponList.mCoupons);
				hasMore = couponList.hasMore == 1 ? true : false;
				// For example, a first page of 4 coupons with hasMore 1 gives 4 < 10, so page
				// currentPage + 1 is fetched to fill the screen.
				if (couponAdapter.getCount() < pageSize && hasMore) {
					loadNextPageInline();
				} else {
					listView.onRefreshComplete();
				}
			}
			couponAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
			// On failure, the empty view offers a retry that calls loadFirstPage.
			headerLayout.setVisibility(View.VISIBLE);
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.reset(R.drawable.img_order_empty_bg,
					R.string.load_failed, R.string.load_failed_stub, -1,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadFirstPage();

						}
					});
		}

		@Override
		public void onComplete() {
			// Stops the pull-to-refresh indicator and has the activity rebuild its options menu.
			listView.onRefreshComplete();
			getActivity().invalidateOptionsMenu();
		}
	};

	/**
	 * Builds a fresh request for page currentPage + 1 with the cursors from the last response, and
	 * routes the result to loadMoreListener.
	 */
	void loadNextPageInline() {
		if (createCouponRequest() != null) {
			couponRequest.setPage(currentPage + 1).setCbPMax(maxCbPage).setCPMax(maxCPage).setCcPMax(myC2cPage).setBrandPage(brandPage).setType(couponType).setRequestListener(loadMoreListener);
			addRequestToQueue(couponRequest);
			return;
		}
		refreshableListView.onLoadMoreCompleted();
	}

	RequestListener<CouponList> loadMoreListener = new SimpleListener<CouponList>() {
		@Override
		public void onSuccess(CouponList data) {
			// The page counter is advanced locally here, while the first-page listener takes it
			// from the response.
			currentPage++;
			maxCPage = data.mCPMax;
			maxCbPage = data.mCbPMax;
			myC2cPage = data.mCcPMax;
			couponType = data.mType;
			brandPage = data.mBrandPage;
			if (data.mCoupons == null || data.mCoupons.isEmpty()) {
				// Empty pages are skipped while the server reports more. For example, if pages 2
				// and 3 are empty and page 4 has coupons, requests continue up to page 4.
				if (data.hasMore == 1) {
					loadNextPageInline();
				} else {
					refreshableListView.onLoadMoreCompleted();
					hasMore = false;

					// When the unused tab ends with no coupons at all, the header layout is shown
					// so the activation dialog is still reachable.
					if (couponAdapter.getCount() == 0 && fragmentType == FRAGMENT_TYPE_UNUSED) {
						// 优惠券总数为0的情况下，headerLayout没有显示
						headerLayout.setVisibility(View.VISIBLE);
						listView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					couponAdapter.notifyDataSetChanged();
					// On any tab, an adapter with no data at the end of paging shows the empty
					// view with the go-home action.
					if (couponAdapter.getData() == null || couponAdapter.getData().isEmpty()) {
						emptyView.setVisibility(View.VISIBLE);
						emptyView.reset(R.drawable.img_order_empty_bg, R.string.no_coupon, -1, R.string.go_to_home, emptyClickListener);
					}

					return;
				}
			} else {
				emptyView.setVisibility(View.GONE);
				headerLayout.setVisibility(View.GONE);
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				// The header is removed and then added again so the list holds exactly one copy.
				refreshableListView.removeHeaderView(headerView);
				refreshableListView.addHeaderView(headerView);
				couponAdapter.append(data.mCoupons);
				hasMore = data.hasMore == 1 ? true : false;
				// The same fill rule as the first page applies: keep fetching while the list is
				// under pageSize and the server says more exist.
				if (couponAdapter.getCount() < pageSize && hasMore) {
					couponAdapter.notifyDataSetChanged();
					loadNextPageInline();
				} else {
					refreshableListView.onLoadMoreCompleted();
					couponAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
			// This marks the load-more attempt as failed on the list view.
			refreshableListView.onLoadMoreFailed();
		}
	};

	View.OnClickListener emptyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the home screen and closes the hosting activity.
			UserNavigator.openWegoHome(getActivity());
			getActivity().finish();
		}
	};

	/**
	 * Each call replaces couponRequest with a new request carrying this tab's status and the page
	 * size; the callers then set the page and the listener.
	 */
	GetCouponRequest createCouponRequest() {
		if (couponRequest != null && !couponRequest.isFinished) {
			couponRequest = null;
		}

		couponRequest = new GetCouponRequest(1);

		couponRequest.setStatus(fragmentType).setPageSize(pageSize);
		return couponRequest;
	}

	void loadFirstPage() {
		if (createCouponRequest() != null) {
			// Page 1 is paired with couponListListener, which replaces the list, and the list is
			// scrolled back to the top.
			couponRequest.setPage(1).setRequestListener(couponListListener);
			addRequestToQueue(couponRequest);
			refreshableListView.setSelection(0);
		}
	}

	/**
	 * Status value of the unused tab; it decides whether empty pages keep loading and whether the
	 * header layout appears.
	 */
	static final int FRAGMENT_TYPE_UNUSED = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_cash_coupon,
				container, false);
		Bundle arg = getArguments();
		// If the key is missing, the type defaults to 0, the unused tab.
		fragmentType = arg.getInt("fragmenttype", 0);
		View v = mFragmentView;
		// The activation dialog is built once per view, and its buttons, input and error tip are
		// looked up inside the dialog.
		activateDialog = new Dialog(getActivity(), R.style.dialog_dim);
		activateDialog.setContentView(R.layout.dialog_actived_cash);
		listView = (AutoLoadMoreListView)v.findViewById(R.id.listview);
		refreshableListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
		emptyView = (EmptyView)v.findViewById(R.id.ev_empty);
		headerLayout = (RelativeLayout)v.findViewById(R.id.header);
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cash_coupon_header, null);
		cancelButton = (Button)activateDialog.findViewById(R.id.btn_cancel);
		okButton = (Button)activateDialog.findViewById(R.id.btn_ok);
		codeInput = (EditText)activateDialog.findViewById(R.id.et_dialog_cash_coupon);
		codeInput.addTextChangedListener(textWatcher);
		errorTip = (TextView)activateDialog.findViewById(R.id.tv_dialog_actived_error_tip);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		errorTip = (TextView)activateDialog.findViewById(R.id.tv_dialog_actived_error_tip);
		// The header layout stays hidden until an empty or failed response shows it.
		headerLayout.setVisibility(View.GONE);
		headerLayout.setOnClickListener(this);
		// Both the in-layout header (through onClick with R.id.header) and the list header view
		// open the same dialog, and only when it is not already showing.
		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!activateDialog.isShowing()) {
					activateDialog.show();
				}
			}
		});
		refreshableListView.setSelector(R.color.transparent);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});

		// The auto-load list asks canLoadMore before calling onLoadMore, which fetches the next
		// page.
		refreshableListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public void onLoadMore() {
				loadNextPageInline();
			}

			@Override
			public boolean canLoadMore() {
				return hasMore;
			}
		});


		couponAdapter = new CashCouponAdapter(getActivity(), new ArrayList<Coupon>());
		listView.setAdapter(couponAdapter);
		couponAdapter.couponAdapter = new CashCouponAdapter.CouponClickListener() {

			@Override
			public void onCouponClick(Coupon coupon) {
				// A "brand" coupon with a nonzero eventId opens the brand page. A "c2c_coupon" is
				// first offered to UrlRouter, then opened in WebViewActivity only if the host
				// contains the checked domain text; an empty URL opens the c2c home instead. Any
				// other coupon opens its first product, or does nothing when it has no products.
				if (TextUtils.equals("brand", coupon.useType)) {
					if (coupon.eventId != 0) {
						Intent intent = PageNavigator.createBrandIntent();
						intent.putExtra("event_id", coupon.eventId);
						UserNavigator.startActivityWithAnim2(getActivity(), intent);
					}
				} else if (TextUtils.equals("c2c_coupon", coupon.useType)) {
					String url = "";
					if (!TextUtils.isEmpty(coupon.mC2cTargetUrl)) {
						url = coupon.mC2cTargetUrl;
					}
					if (!TextUtils.isEmpty(url)) {
						if (UrlRouter.getInstance().route(coupon.mC2cTargetUrl, getActivity())) {
							return;
						}

						try {
							Uri uri = Uri.parse(url);
							// A URL without a host makes getHost return null; the resulting
							// exception is caught and logged.
							if (uri.getHost().contains("shop.example")) {
								Intent intent = new Intent(getActivity(), WebViewActivity.class);
								intent.putExtra("url", url);
								UserNavigator.startActivityWithAnim2(getActivity(), intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						UserNavigator.openWego(getActivity());
					}
				} else {
					if (coupon.couponProducts == null || coupon.couponProducts.isEmpty()) {
						return;
					}
					int iid = coupon.couponProducts.get(0).iid;
					UserNavigator.openTuanProductById(getActivity(), iid);
				}
			}
		};
		emptyView.setVisibility(View.GONE);
		// The first page is requested as soon as the view is built.
		loadFirstPage();
		return mFragmentView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private Button cancelButton;
	private Button okButton;
	private EditText codeInput;
	private TextView errorTip;
	Dialog activateDialog;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.header) {
			if (!activateDialog.isShowing()) {
				activateDialog.show();
			}
		}else if(id == R.id.btn_cancel){
			if (activateDialog.isShowing()) {
				codeInput.setBackgroundResource(R.drawable.dialog_cash_coupon_activate_edit);
				errorTip.setVisibility(View.GONE);
				codeInput.setText("");
				activateDialog.dismiss();
			}
		}else if (id == R.id.btn_ok) {
			String code = codeInput.getText().toString();
			if (TextUtils.isEmpty(code)) {
				// An empty code only shows a toast asking for the coupon number; no request is
				// sent.
				ToastUtils.showShortToast("请输入现金券券号");
			} else {
				// While an activation request is still running, further OK taps are ignored, so
				// the same code is not submitted twice.
				if(checkRequest != null && !checkRequest.isFinished){
					return;
				}else{
					checkRequest = new CheckCouponRequest();
					checkRequest.setId(codeInput.getText().toString()).setType(1);
					checkRequest.setRequestListener(activateListener);
					addRequestToQueue(checkRequest);
					// The loading dialog shown here is dismissed in activateListener.onComplete.
					showLoadingDialog();
				}
			}

		}
	}

	private CheckCouponRequest checkRequest;
	private RequestListener<CommonData> activateListener = new RequestListener<CommonData>() {

		@Override
		public void onSuccess(CommonData data) {
			if (data.success) {
				// The first page is reloaded so the newly activated coupon appears, and the dialog
				// closes with its input cleared.
				loadFirstPage();
				ToastUtils.showShortToast("激活成功");
				codeInput.setText("");
				activateDialog.dismiss();
			} else {
				// On rejection, the dialog stays open, the input gets the error background, and
				// the server message is shown.
				codeInput.setBackgroundResource(R.drawable.dialog_coupon_error);
				errorTip.setText(data.message);
				errorTip.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
		}

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}
	};


	int selectionStart;
	int selectionEnd;
	CharSequence temp;

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Stores the sequence passed before the edit; afterTextChanged checks its length.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = codeInput.getSelectionStart();
			selectionEnd = codeInput.getSelectionEnd();
			// When that length is zero, the error tip is hidden and the normal input background is
			// restored.
			if(temp.length() == 0){
				errorTip.setVisibility(View.GONE);
				codeInput.setBackgroundResource(R.drawable.dialog_cash_coupon_activate_edit);
			}
		}
	};
}
