/*
 * Lets the user choose a coupon for checkout, either by tapping one from a list passed in the
 * fragment arguments or by typing a coupon number that the server checks. The chosen coupon goes
 * back to the calling activity as a RESULT_OK intent, and then that activity finishes.
 * onCreateView binds the views and the back action. onActivityCreated reads the arguments, builds
 * the list adapter and wires the check button. Both paths end in finishWithCoupon, and the
 * checkRequest field is shared between the button handler and requestListener.
 */
package com.valsaro.minebex.settlement.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.CouponAdapter;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.model.net.request.CheckCouponRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class UseCouponFragment extends BaseFragment {

    private ListView couponList;
    private EmptyView emptyView;
    private EditText couponEdit;
    private Button checkButton;
    private CheckCouponRequest checkRequest;
    private TextView leftTitle;
    private TextView rightTitle;
    private LinearLayout backLayout;

    /**
     * Order total read from the "total_fee" argument; a missing key leaves it 0 because
     * Bundle.getInt defaults to 0.
     */
    private int totalFee;

    public UseCouponFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.LayoutRes.fragment_use_coupon, container, false);
        couponList = (ListView) root.findViewById(AppResources.IdRes.listview);

        emptyView = (EmptyView) root.findViewById(AppResources.IdRes.ev_empty);
        emptyView.reset(AppResources.DrawableRes.ic_quan_nothing, AppResources.StringRes.no_coupon, -1, -1, null);
        // The ListView shows emptyView in place of its rows whenever the adapter has no items,
        // including when the "coupons" argument holds an empty list.
        couponList.setEmptyView(emptyView);

        couponEdit = (EditText) root.findViewById(AppResources.IdRes.ed_coupon);
        checkButton = (Button) root.findViewById(AppResources.IdRes.btn_check_coupon);

        leftTitle = (TextView)root.findViewById(AppResources.IdRes.tv_left_title);
        rightTitle = (TextView)root.findViewById(AppResources.IdRes.tv_right_title);
        leftTitle.setText("使用现金券");
        // INVISIBLE keeps the right title's space in the layout, so the left title does not shift
        // the way it would with GONE.
        rightTitle.setVisibility(View.INVISIBLE);
        backLayout = (LinearLayout)root.findViewById(AppResources.IdRes.ll_action);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // getActivity() is null once the fragment is detached, so a late click does
                // nothing instead of throwing.
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null here; a fragment created without arguments throws on the
        // next line.
        Bundle data = getArguments();
        totalFee = data.getInt("total_fee");
        ArrayList<Coupon> coupons = data.getParcelableArrayList("coupons");
        // 选择
        final CouponAdapter adapter = new CouponAdapter(getActivity(), coupons);
        adapter.setStatusFilter(totalFee);
        couponList.setAdapter(adapter);
        adapter.setClickListener(new CouponAdapter.CouponClickListener() {
            @Override
            public void onClick(Coupon coupon) {
                // A coupon tapped from the list is sent back with activate false, which separates
                // it from a typed coupon that the server confirmed.
                finishWithCoupon(coupon, false);
            }
        });
        // 输入
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              NBSEventTrace.onClickEvent(v);
              // Empty input shows a toast and sends no request.
              if (TextUtils.isEmpty(couponEdit.getText().toString())) {
                  ToastUtils.show("请输入现金券券号");
              } else if (checkRequest == null || checkRequest.isFinished) {
                  checkRequest = new CheckCouponRequest();
                  checkRequest.setId(couponEdit.getText().toString());
                  // The three id strings are copied from the arguments unchanged, and a missing
                  // key passes null.
                  checkRequest.setCouponIds(getArguments().getString("coupon_brand_ids"));
                  checkRequest.setC2CCouponIds(getArguments().getString("c2c_coupon_brand_ids"));
                  checkRequest.setCartIds(getArguments().getString("cart_ids"));
                  checkRequest.setRequestListener(requestListener);
                  addRequestToQueue(checkRequest);
                  // The dialog opens after the request is queued, and requestListener.onComplete
                  // closes it.
                  showLoadingDialog("处理中...");
              }
            }
        });
    }

    /**
     * Puts the coupon and the activate flag into the result intent; this needs an attached
     * activity, because getActivity() is called without a null check.
     */
    private void finishWithCoupon(Coupon coupon, boolean inputed) {
        Intent resultData = new Intent();
        resultData.putExtra("coupon", coupon);
        resultData.putExtra("activate", inputed);
        getActivity().setResult(Activity.RESULT_OK, resultData);
        getActivity().finish();
    }

    private ApiCallback<CommonData> requestListener = new ApiCallback<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            // On server success the data is parsed into a Coupon. If parsing gives null, the
            // screen stays open and nothing is shown. A server failure shows its message instead.
            if (result.success) {
                Coupon coupon = JsonUtils.fromJsonClass(result.data, Coupon.class);
                if (coupon != null) {
                    finishWithCoupon(coupon, true);
                }
            } else {
                ToastUtils.show(result.message);
            }
        }


        // Hands the exception to the host activity, which must be a BaseActivity or the cast
        // throws ClassCastException.
        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
        }

        @Override
        public void onComplete() {
            // Closes the loading dialog opened when the request was queued.
            dismissLoadingDialog();
        }
    };
}
