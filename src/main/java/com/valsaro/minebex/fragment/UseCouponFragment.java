/*
 * Lets the user pick a coupon for a checkout, either from a list passed in the fragment arguments
 * or by typing a code that the server checks. The chosen coupon goes back to the hosting activity
 * as an OK result, and the activity then finishes. onCreateView builds the views;
 * onActivityCreated reads the arguments, fills the adapter and wires the check button, so it
 * relies on those views already existing. The is_c2c flag decides which check request is sent and
 * which one dismissing the processing dialog cancels.
 */
package com.valsaro.minebex.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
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

import com.valsaro.minebex.R;
import com.valsaro.minebex.settlement.coupon.CouponActivity;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.CouponAdapter;
import com.valsaro.minebex.adapter.CouponAdapter.CouponClickListener;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.CheckCouponRequest;
import com.valsaro.minebex.module.c2c.request.CheckC2CCouponRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;

import java.util.ArrayList;

public class UseCouponFragment extends BaseMinebexFragment {
	private ListView listView;
	private EmptyView emptyView;
	/**
	 * The order total from the arguments, used to filter the list and to reject typed coupons
	 * whose condition is above it.
	 */
	int totalFee;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkRequest = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_use_coupon, container, false);
		listView = (ListView) view.findViewById(R.id.listview);
		emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
		emptyView.reset(com.valsaro.minebex.R.drawable.ic_quan_nothing, R.string.no_coupon, -1, -1,null);
		listView.setEmptyView(emptyView);

		couponEditText = (EditText) view.findViewById(R.id.ed_coupon);
		checkButton = (Button)view.findViewById(R.id.btn_check_coupon);
		
		backIcon = (ImageView)view.findViewById(R.id.iv_actionbar_back);
		leftTitle = (TextView)view.findViewById(R.id.tv_left_title);
		rightTitle = (TextView)view.findViewById(R.id.tv_right_title);
		leftTitle.setText(R.string.title_coupon_use);
		rightTitle.setVisibility(View.INVISIBLE);
		actionLayout = (LinearLayout)view.findViewById(R.id.ll_action);
		actionLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast throws if the fragment is hosted by anything other than CouponActivity.
				if(getActivity()!=null){
					((CouponActivity)getActivity()).onBackPressed();
				}
			}
		});
		return view;
	}

	boolean isC2c;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments must not be null. Missing keys give false, 0 or a null list from the Bundle
		// getters.
		Bundle bundle = getArguments();
		isC2c = bundle.getBoolean("is_c2c");
		totalFee = bundle.getInt("total_fee");
		final int skuId = bundle.getInt("sku_id");
		final int num = bundle.getInt("num");
		ArrayList<Coupon> coupons = bundle.getParcelableArrayList("coupons");
		CouponAdapter adapter = new CouponAdapter(getActivity(), coupons);
		adapter.setStatusFilter(totalFee);
		listView.setAdapter(adapter);
		adapter.setClickListener(new CouponClickListener() {
			
			@Override
			public void onClick(Coupon coupon) {
				// A coupon picked from the list is returned with activate false, without a server
				// check.
				returnResult(coupon, false);
			}
		});
		checkButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(couponEditText.getText().toString())){
					ToastUtils.showToastResource(R.string.insert_coupon);
				}else if(isC2c){
					if(c2cCheckRequest == null || c2cCheckRequest.isFinished){
						c2cCheckRequest = new CheckC2CCouponRequest();
						c2cCheckRequest.setSerialNumber(couponEditText.getText().toString()).setSkuId(String.valueOf(skuId)).setNum(String.valueOf(num));
						c2cCheckRequest.setRequestListener(checkListener);
						sendRequest(c2cCheckRequest);
						showProcessingDialog();
					}
				}else if(checkRequest == null || checkRequest.isFinished){
					checkRequest = new CheckCouponRequest();
					checkRequest.setId(couponEditText.getText().toString());
					checkRequest.setCouponIds(getArguments().getString("coupon_brand_ids"));
					checkRequest.setC2CCouponIds(getArguments().getString("c2c_coupon_brand_ids"));
					checkRequest.setCartIds(getArguments().getString("cart_ids"));
					checkRequest.setRequestListener(checkListener);
					addRequestToQueue(checkRequest);
					showProcessingDialog();
				}
			}
		});
	}
	EditText couponEditText;
	CheckCouponRequest checkRequest;
	/**
	 * 查询C2C优惠券
	 */
	CheckC2CCouponRequest c2cCheckRequest;
	private Button checkButton;
	private ImageView backIcon;
	private TextView rightTitle;
	private TextView leftTitle;
	private LinearLayout actionLayout;
	/**
	 * Shows a cancellable dialog unless one is already showing. Dismissing it, for example by the
	 * user backing out, cancels the pending check that isC2c selects.
	 */
	protected void showProcessingDialog() {
		if (loadingDialog10 == null || !loadingDialog10.isShowing()) {
			loadingDialog10 = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, "处理中...");
			loadingDialog10.setCancelable(true);
			loadingDialog10.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if(isC2c){
						cancelRequest(c2cCheckRequest);
					}else{
						cancelRequest(checkRequest);
					}
					// The field may already be null here if dismissProcessingDialog cleared it
					// first.
					if (loadingDialog10 != null) {
						loadingDialog10.dismiss();
						loadingDialog10 = null;
					}
				}
			});
			loadingDialog10.show();
		}
	}
	protected void dismissProcessingDialog() {
		if (loadingDialog10 != null) {
			loadingDialog10.dismiss();
		}
		// Clearing the field lets the next showProcessingDialog build a new dialog.
		loadingDialog10 = null;
	}
	LoadingDialog loadingDialog10;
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
			// Runs after both success and error, so the processing dialog is always closed.
			dismissProcessingDialog();
		}

		public void applyCheckResult(CommonData response) {
			if (response.success) {
				// If the data can't be parsed into a Coupon, nothing happens and no message is
				// shown.
				Coupon coupon = JsonUtils.fromJsonClass(response.data, Coupon.class);
				if(coupon!=null){
					// A total below the coupon's condition is rejected; for example, a total of 50
					// against a condition of 100 shows coupon_condition_not_match. Type 1 coupons
					// are rejected with coupon_pc_only. Any other coupon is returned with activate
					// true.
					if(totalFee < coupon.condition){
						ToastUtils.showToastResource(R.string.coupon_condition_not_match);
					}else if(coupon.type == 1){
						ToastUtils.showToastResource(R.string.coupon_pc_only);
					}else{
						returnResult(coupon, true);
					}
				}
			}
			else {
				ToastUtils.showToast(response.message);
			}
		}
	};
	
	
	/**
	 * Puts the coupon and the activate flag in the result intent, sets RESULT_OK and finishes the
	 * hosting activity, so nothing in this fragment should run after this call.
	 */
	private void returnResult(Coupon coupon, boolean check) {
		Intent intent = new Intent();
		intent.putExtra("coupon", coupon);
		intent.putExtra("activate", check);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
