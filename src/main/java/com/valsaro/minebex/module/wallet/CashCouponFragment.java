/*
 * Lists the user's coupons of one status, taken from the "fragmenttype" argument, in a paged
 * pull-to-refresh list, and lets the user activate a new coupon by code in a dialog. A page-1 load
 * answers on couponListListener, which replaces the list. Scrolling to the end calls
 * loadMoreCoupons, which answers on loadMoreListener and appends. Both listeners copy the paging
 * cursors and hasMore from each response, and the next page request sends them back. When the list
 * holds fewer than pageSize items and the server reports more, the listeners chain further
 * requests until the list fills up or runs out.
 */
package com.valsaro.minebex.module.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.CheckCouponRequest;
import com.valsaro.minebex.model.net.request.GetCouponRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class CashCouponFragment extends BaseMinebexFragment implements View.OnClickListener {
	AutoLoadMoreListView listView;
	Dialog dialog;
	private Button cancelButton;
	private Button confirmButton;
	TextView errorTipView;
	EditText couponEditText;
	CouponAdapter adapter;
	com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView refreshableListView;
	EmptyView emptyView;
	/**
	 * Serves both as the page size sent to the server and as the item count below which the
	 * listeners keep fetching further pages.
	 */
	int pageSize = 10;
	/**
	 * Page last loaded. A fresh load sets it from the server's page, and each load-more response
	 * adds one locally, so the next request asks for currentPage + 1.
	 */
	int currentPage = 0;
	/**
	 * Paging cursors copied from the latest response and sent back unchanged in the next load-more
	 * request.
	 */
	int cPMax;
	int cbPMax;
	int ccPMax;
	int type;
	int brandPage;
	/**
	 * Read by the list's load-more helper; false stops automatic loading at the list end.
	 */
	boolean hasMore;
	/**
	 * A list header row added above the coupons only when there are some. headerLayout sits in the
	 * fragment layout instead and is shown when the list is empty or failed; both open the
	 * activation dialog.
	 */
	View headerView;
	/**
	 * Coupon status sent with every request. On a fresh load, only status 0 turns an empty page
	 * with more available into another fetch.
	 */
	int fragmentType;
	RelativeLayout headerLayout;
	private GetCouponRequest couponRequest;
	private CheckCouponRequest checkCouponRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_cash_coupon, container, false);
		Bundle bundle = getArguments();

		// The status defaults to 0 when the key is absent.
		fragmentType = bundle.getInt("fragmenttype", 0);
		// initViews must run first, because the wiring step reads the dialog, header views and
		// list that it creates.
		initViews(rootView);
		clearInjectedFields();
		emptyView.setVisibility(View.GONE);
		loadCoupons();
		return rootView;
	}

	private void initViews(View view) {
		// The activation dialog is built once and reused; cancel and success clear its field
		// instead of rebuilding it.
		dialog = new Dialog(getActivity(), R.style.dialog_dim);
		dialog.setContentView(R.layout.dialog_actived_cash);

		listView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
		refreshableListView = (com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
		emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
		headerLayout = (RelativeLayout) view.findViewById(R.id.header);
		// Inflated without a parent so the list can add and remove it as a header.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cash_coupon_header, null);

	}

	private void clearInjectedFields() {
		cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		confirmButton = (Button) dialog.findViewById(R.id.btn_ok);
		couponEditText = (EditText) dialog.findViewById(R.id.et_dialog_cash_coupon);
		couponEditText.addTextChangedListener(textWatcher);
		errorTipView = (TextView) dialog.findViewById(R.id.tv_dialog_actived_error_tip);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		errorTipView = (TextView) dialog.findViewById(R.id.tv_dialog_actived_error_tip);

		// Stays hidden until a load finds no coupons or fails.
		headerLayout.setVisibility(View.GONE);

		headerLayout.setOnClickListener(this);
		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});

		refreshableListView.setSelector(R.color.transparent);
		// Pull-to-refresh restarts from page 1.
		listView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCoupons();
			}
		});

		refreshableListView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {

			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				loadMoreCoupons();
			}
		});
		adapter = new CouponAdapter(getActivity(), new ArrayList<Coupon>());
		listView.setAdapter(adapter);
		// Only brand coupons with a nonzero event id and c2c coupons navigate; a tap on any other
		// use type is ignored. A c2c coupon without a target URL falls back to
		// UserNavigator.openWego.
		adapter.setOnCouponClickListener(new OnCouponClickListener() {

			@Override
			public void onClick(Coupon coupon) {
				if (TextUtils.equals("brand", coupon.useType)) {
					if (coupon.eventId != 0) {
						Intent it = new Intent(getActivity(), NewBrandActivity.class);
						it.putExtra("event_id", coupon.eventId);
						IntentUtils.startActivity(getActivity(), it);
					}
				} else if (TextUtils.equals("c2c_coupon", coupon.useType)) {
					if (!TextUtils.isEmpty(coupon.mC2cTargetUrl)) {
						UrlRouter.getInstance().route(coupon.mC2cTargetUrl, getActivity());
					} else {
						UserNavigator.openWego(getActivity());
					}
				}
			}
		});
	}

	/**
	 * Fetches page 1 and scrolls to the top. The old items stay on screen until the response
	 * clears them.
	 */
	final void loadCoupons() {
		if (createCouponRequest() != null) {
			couponRequest.setPage(1).setRequestListener(couponListListener);
			addRequestToQueue(couponRequest);
			refreshableListView.setSelection(0);
		}
	}

	/**
	 * Builds a fresh request on every call with the current status and page size, and puts it in
	 * the field in place of the previous one.
	 */
	private GetCouponRequest createCouponRequest() {
		if (couponRequest != null && !couponRequest.isFinished) {
			couponRequest = null;
		}
		couponRequest = new GetCouponRequest(1);
		couponRequest.setStatus(fragmentType).setPageSize(pageSize);
		return couponRequest;
	}

	/**
	 * Asks for the page after currentPage, together with the cursors from the last response.
	 */
	final void loadMoreCoupons() {
		if (createCouponRequest() != null) {
			couponRequest.setPage(currentPage + 1).setCbPMax(cbPMax).setCPMax(cPMax).setCcPMax(ccPMax).setBrandPage(brandPage)
					.setType(type).setRequestListener(loadMoreListener);
			addRequestToQueue(couponRequest);
		} else {
			refreshableListView.onLoadMoreCompleted();
		}
	}

	private ApiRequestListener<CouponList> couponListListener = new SimpleListener() {

		@Override
		public void onSuccess(Object result) {
			CouponList model = (CouponList) result;
			showCoupons(model);
		}

		@Override
		public void onComplete() {
			listView.onRefreshComplete();
			getActivity().invalidateOptionsMenu();
		}

		public void showCoupons(CouponList couponModel) {
			// A fresh load replaces the list, so the page number comes from the response instead
			// of being counted.
			currentPage = couponModel.mPage;
			adapter.clear();

			cPMax = couponModel.mCPMax;
			cbPMax = couponModel.mCbPMax;
			ccPMax = couponModel.mCcPMax;
			type = couponModel.mType;
			brandPage = couponModel.mBrandPage;

			// Removed first so the header comes back only when there are coupons, and never twice.
			refreshableListView.removeHeaderView(headerView);
			if (couponModel.mCoupons == null || couponModel.mCoupons.isEmpty()) {
				// For status 0, an empty first page with more available is skipped by fetching the
				// next page. Otherwise the empty view with a go-home action appears and
				// pull-to-refresh is disabled.
				if (couponModel.hasMore == 1 && fragmentType == 0) {
					loadMoreCoupons();
				} else {
					headerLayout.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.VISIBLE);
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
					adapter.notifyDataSetChanged();
					emptyView.reset(R.drawable.ic_quan_nothing, R.string.no_coupon, -1,
							R.string.go_to_home, goHomeListener);
					hasMore = false;
					adapter.notifyDataSetChanged();

				}
			} else {
				emptyView.setVisibility(View.GONE);
				headerLayout.setVisibility(View.GONE);
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				refreshableListView.addHeaderView(headerView);
				adapter.append(couponModel.mCoupons);
				hasMore = couponModel.hasMore == 1;
				// Keeps filling until a page's worth is shown. For example, 4 coupons with hasMore
				// 1 and pageSize 10 chain a load-more, while 10 or more coupons, or hasMore 0, end
				// the refresh.
				if (adapter.getCount() < pageSize && hasMore) {
					loadMoreCoupons();
				} else {
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
			headerLayout.setVisibility(View.VISIBLE);
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.reset(R.drawable.ic_quan_nothing, R.string.load_failed, R.string.load_failed_stub, -1,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadCoupons();
						}
					});


		}
	};

	private ApiRequestListener<CouponList> loadMoreListener = new SimpleListener() {

		@Override
		public void onSuccess(Object result) {
			CouponList model = (CouponList) result;
			appendCoupons(model);
		}

		public void appendCoupons(CouponList couponModel) {
			// Pages are counted locally, including empty pages that get skipped.
			currentPage++;

			cPMax = couponModel.mCPMax;
			cbPMax = couponModel.mCbPMax;
			ccPMax = couponModel.mCcPMax;
			type = couponModel.mType;
			brandPage = couponModel.mBrandPage;

			if (couponModel.mCoupons == null || couponModel.mCoupons.isEmpty()) {
				// An empty page with more available is skipped by requesting the next one at once;
				// no status check applies here.
				if (couponModel.hasMore == 1) {
					loadMoreCoupons();
				} else {
					refreshableListView.onLoadMoreCompleted();
					hasMore = false;
					// The in-layout header appears only when nothing has loaded at all for status
					// 0. The empty view then appears for any status whose adapter holds no data.
					if (adapter.getCount() == 0 && fragmentType == 0) {
						headerLayout.setVisibility(View.VISIBLE);
						listView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
					adapter.notifyDataSetChanged();
					if ((adapter.getData() == null || adapter.getData().isEmpty())) {
						emptyView.setVisibility(View.VISIBLE);
						emptyView.reset(R.drawable.ic_quan_nothing, R.string.no_coupon, -1,
								R.string.go_to_home, goHomeListener);
					}
				}
			} else {
				emptyView.setVisibility(View.GONE);
				headerLayout.setVisibility(View.GONE);
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				// Removing before adding keeps exactly one header row on the list.
				refreshableListView.removeHeaderView(headerView);
				refreshableListView.addHeaderView(headerView);
				adapter.append(couponModel.mCoupons);
				hasMore = couponModel.hasMore == 1;
				// Same fill rule as a fresh load: a short list with more available keeps loading.
				if (adapter.getCount() < pageSize && hasMore) {
					adapter.notifyDataSetChanged();
					loadMoreCoupons();
				} else {
					refreshableListView.onLoadMoreCompleted();
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
			// currentPage and the cursors stay as they were, so a retry asks for the same page.
			refreshableListView.onLoadMoreFailed();
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cancel returns the dialog to its clean state: normal background, hidden error tip
			// and an empty field.
			case R.id.btn_cancel:
				if (dialog.isShowing()) {
					couponEditText.setBackgroundResource(R.drawable.dialog_cash_coupon_activate_edit);
					errorTipView.setVisibility(View.GONE);
					couponEditText.setText("");
					dialog.dismiss();
				}
				break;
			case R.id.btn_ok:
				// An empty code only shows a toast; nothing is sent.
				if (TextUtils.isEmpty(couponEditText.getText().toString())) {
					ToastUtils.showToast(R.string.insert_coupon);
					return;
				}
				// A new check is sent only when none is in flight, so extra taps while waiting do
				// nothing. The loading dialog shown here is closed in checkCouponListener's
				// onComplete.
				if (checkCouponRequest == null || checkCouponRequest.isFinished) {
					checkCouponRequest = new CheckCouponRequest();
					checkCouponRequest.setId(couponEditText.getText().toString()).setType(1);
					checkCouponRequest.setRequestListener(checkCouponListener);
					addRequestToQueue(checkCouponRequest);
					showLoadingDialog();
				}
				break;
			case R.id.header:
				if (!dialog.isShowing()) {
					dialog.show();
				}
				break;
			default:
				break;
		}

	}

	private ApiRequestListener<CommonData> checkCouponListener = new ApiRequestListener() {

		@Override
		public void onSuccess(Object result) {
			CommonData data = (CommonData) result;
			handleCheckResult(data);
		}

		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		public void handleCheckResult(CommonData data) {
			// On success the list reloads from page 1, and the field is cleared before the dialog
			// closes. On failure the dialog stays open with the server message and the error
			// background until cancel or typing into an empty field.
			if (data.success) {
				loadCoupons();
				ToastUtils.showToast((CharSequence) "激活成功");
				couponEditText.setText("");
				dialog.dismiss();
			} else {
				couponEditText.setBackgroundResource(R.drawable.dialog_coupon_error);
				errorTipView.setText(data.message);
				errorTipView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
		}
	};

	/**
	 * Clears the error styling once the user starts typing into an empty field again.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		private int selectionStart;
		private int selectionEnd;
		private CharSequence previousText;

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Keeps the sequence passed in before the edit, for afterTextChanged to check.
			previousText = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = couponEditText.getSelectionStart();
			selectionEnd = couponEditText.getSelectionEnd();

			// Typing into an empty field clears the previous error state
			if (previousText.length() == 0) {
				errorTipView.setVisibility(View.GONE);
				couponEditText.setBackgroundResource(R.drawable.dialog_cash_coupon_activate_edit);
			}

		}
	};
	
	/**
	 * Opens the home screen and finishes the host activity.
	 */
	View.OnClickListener goHomeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			IntentUtils.startHome(getActivity());
			getActivity().finish();
		}
	};
}
