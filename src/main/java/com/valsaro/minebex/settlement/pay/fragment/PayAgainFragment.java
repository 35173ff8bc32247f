/*
 * Shows an order's amount and a shipping note and lets the user pay again. The figures and the pay
 * method views all come from the host PayActivity, which is fetched in onCreate before
 * onCreateView uses it. refreshPage reads the activity's values on each call, so calling it again
 * after they change updates the text.
 */
package com.valsaro.minebex.settlement.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.settlement.pay.activity.PayActivity;

/**
 * 再次支付界面：订单金额、支付方式，按钮重新提交交易（见 PayAgainFragment$1）
 */
public class PayAgainFragment extends BaseFragment {

    /**
     * Set in onCreate and null before then.
     */
    PayActivity payActivity;

    private TextView totalMoney;
    private TextView shippingInfo;

    public PayAgainFragment() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a PayActivity, or this cast throws ClassCastException.
        payActivity = (PayActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_again, container, false);
        totalMoney = (TextView) view.findViewById(R.id.tv_total_money);
        shippingInfo = (TextView) view.findViewById(R.id.tv_shipping_info);

        Button payButton = (Button) view.findViewById(R.id.btn_pay_order);
        payButton.setOnClickListener(new PayAgainFragment$1(this));

        ViewGroup paychannelContainer = (ViewGroup) view.findViewById(R.id.ll_pay_method_container);
        // The activity fills this container with its pay method views.
        payActivity.addPayMethods(paychannelContainer);
        // Runs only after both text views are found; calling refreshPage before onCreateView would
        // dereference null views.
        refreshPage();

        return view;
    }

    // 更新订单金额和运费提示
    public void refreshPage() {
        // The sum is divided by 100 and shown with two decimals. For example, 1990 + 500 gives
        // 2490, displayed as ￥24.90.
        double total = (payActivity.getDiscount() + payActivity.getShippingFee()) / 100.0;
        totalMoney.setText(String.format("￥%.2f", total));

        // A positive fee hides the note. Zero or below shows the free-shipping text.
        if (payActivity.getShippingFee() > 0) {
            shippingInfo.setVisibility(View.GONE);
        } else {
            shippingInfo.setText("（免运费）");
        }
    }
}
