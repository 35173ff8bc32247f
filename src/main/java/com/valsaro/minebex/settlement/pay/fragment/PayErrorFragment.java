/*
 * Shows the payment-failed screen and reads everything it needs from the hosting PayActivity.
 * onCreate caches that activity, and onCreateView, the retry click handler and updatePriceView all
 * rely on it. onCreateView inflates the layout, lets the activity fill the pay-method container
 * and then draws the amount. updatePriceView may be called again to refresh the amount, but only
 * after onCreateView has assigned its two text views.
 */
package com.valsaro.minebex.settlement.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.settlement.pay.activity.PayActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付失败界面
 */
public class PayErrorFragment extends BaseFragment {

    private PayActivity payActivity;

    private TextView totalMoney;
    private TextView shippingInfo;

    public PayErrorFragment() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        payActivity = (PayActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_pay_error, container, false);
        totalMoney = (TextView) view.findViewById(AppResources.id.tv_total_money);
        shippingInfo = (TextView) view.findViewById(AppResources.id.tv_shipping_info);
        TextView payTip = (TextView) view.findViewById(AppResources.id.tv_pay_tips);
        payTip.setText(AppResources.string.pay_tips_error);

        Button payButton = (Button) view.findViewById(AppResources.id.btn_pay_order);
        payButton.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                MobclickAgent.onEvent(payActivity, "kPayOrderError");

                payActivity.submitTradeChecked(false); // 提交trade
            }
        });

        ViewGroup paychannelContainer = (ViewGroup) view.findViewById(AppResources.id.ll_pay_method_container);
        payActivity.addPayMethods(paychannelContainer);
        updatePriceView();

        return view;
    }

    //更新订单金额详细
    public void updatePriceView() {
        // The amounts are in hundredths and are divided by 100.0. For example, a discount of 1990
        // plus a shipping fee of 500 gives 24.9, which is shown as ￥24.90.
        double total = (payActivity.getDiscount() + payActivity.getShippingFee()) / 100.0;
        totalMoney.setText(String.format("￥%.2f", total));

        // When the fee is zero or less, only the text is set, so the label keeps whatever
        // visibility the layout gave it.
        if (payActivity.getShippingFee() > 0) {
            shippingInfo.setVisibility(View.GONE);
        } else {
            shippingInfo.setText("（免运费）");
        }
    }

}
