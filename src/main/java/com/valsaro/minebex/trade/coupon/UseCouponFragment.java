/*
 * Shows the coupons passed in the fragment arguments and returns the user's choice to the calling
 * activity as a result. onCreateView builds the list, the empty view, the title, and the close and
 * no-coupon buttons. onActivityCreated runs after it, reads total_fee, coupons and the selected
 * serial number, builds CouponAdapter2 and attaches the selection listener. Choosing a coupon or
 * pressing no-coupon sets RESULT_OK with a coupon extra (null for none) and activate false, then
 * finishes the activity.
 */
package com.valsaro.minebex.trade.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.Coupon;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

public class UseCouponFragment extends BaseFragment {

    private ListView mListView;
    private EmptyView mEmptyCouponView;
    private TextView mTitleView;
    private View mCloseView;
    private int mTotalFee;
    private String mCurrentCouponId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_use_coupon, container, false);
        mListView = (ListView) v.findViewById(R.id.listview);
        mEmptyCouponView = (EmptyView) v.findViewById(R.id.ev_empty);
        mEmptyCouponView.reset(-6, R.string.pay_no_coupon,-1,-1,null);
        // The list shows this view in place of rows when the adapter is empty.
        mListView.setEmptyView(mEmptyCouponView);

        mTitleView = (TextView) v.findViewById(R.id.tv_left_title);
        mTitleView.setText("现金券");
        mCloseView = v.findViewById(R.id.ll_action);
        // Close goes through onBackPressed, so this handler sets no result itself; the null check
        // covers a detached fragment.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        v.findViewById(R.id.pay_use_coupon_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cast selects a typed putExtra overload, so the caller receives an explicit
                // null coupon meaning none.
                intent.putExtra("coupon", (Coupon) null);
                intent.putExtra("activate", false);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();

        // getArguments must be non-null here; a missing selected serial falls back to the empty
        // string.
        mTotalFee = args.getInt("total_fee");
        ArrayList<Coupon> coupons1 = args.getParcelableArrayList("coupons");
        mCurrentCouponId = args.getString("selected_coupon_serial_number", "");
        final CouponAdapter2 couponAdapter2 = new CouponAdapter2(getActivity(), coupons1, mCurrentCouponId);
        couponAdapter2.mTotalFee = mTotalFee;

        mListView.setAdapter(couponAdapter2);

        // Set after setAdapter; the adapter reads mListener only when a row is tapped.
        couponAdapter2.mListener = new CouponAdapter2.OnCouponSelectedListener() {
            @Override
            public void onSelect(Coupon coupon) {
                Intent intent = new Intent();
                intent.putExtra("coupon", coupon);
                intent.putExtra("activate", false);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

                // Runs after finish has been requested; the value is kept only in this fragment.
                mCurrentCouponId = (coupon == null) ? "" : coupon.serial_number;
            }
        };
    }
}
