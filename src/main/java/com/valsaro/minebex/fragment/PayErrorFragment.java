/*
 * Shows the payment-failed screen for the hosting PayActivity. It prints the failure tip, the
 * order total and the shipping note, offers the activity's payment methods, and resubmits the
 * trade when the button is pressed. onCreate caches the activity. onCreateView builds the view,
 * fills it through clearInjectedFields and registers with EventBus, which onDestroyView undoes.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.PayActivity;
import com.valsaro.minebex.event.TradeEvent;
import com.valsaro.minebex.activity.PayMethodHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 支付失败 
 * @see PayActivity 
 */
public class PayErrorFragment extends BaseMinebexFragment {
	
	PayActivity payActivity;
	
	/**
	 * 订单总额
	 */
	private TextView totalMoneyView;

	/**
	 * 邮费信息
	 */
	private TextView shippingInfoView;

	private PayMethodHelper payMethodHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a PayActivity; clearInjectedFields and the pay button
		// read order data through it.
		payActivity = (PayActivity) getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_error, container, false);
		
		totalMoneyView = (TextView) view.findViewById(R.id.tv_total_money);
		shippingInfoView = (TextView) view.findViewById(R.id.tv_shipping_info);
		
		TextView payTipsView = (TextView) view.findViewById(R.id.tv_pay_tips);
		payTipsView.setText(R.string.pay_tips_error);

		Button payOrderButton = (Button) view.findViewById(R.id.btn_pay_order);
		payOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records an analytics event before resubmitting the trade through the activity.
				MobclickAgent.onEvent(payActivity, "kPayOrderError");
				payActivity.submitTrade(false);
			}
		});
		
		ViewGroup payMethodContainer = (ViewGroup) view.findViewById(R.id.ll_pay_method_container);
		payActivity.addPayMethods(payMethodContainer);
		
		clearInjectedFields();
		//注册，接受event
		EventBus.getDefault().register(this);
		return view;
	}

	/**
	 * The total is pay amount plus shipping fee in hundredths, so 9900 + 0 shows ￥99.00. A
	 * positive fee hides the shipping note, and zero or less shows the free-shipping label.
	 */
	public void clearInjectedFields(){
		totalMoneyView.setText(String.format("￥%.2f", (double)(payActivity.getPayAmount()
				+ payActivity.getShippingFee()) / 100));
		if(payActivity.getShippingFee() > 0){
			shippingInfoView.setVisibility(View.GONE);
		} else {
			shippingInfoView.setText("（免运费）");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	//接受event
	public void onEventMainThread(TradeEvent event) {

	}

	@Override
	public void onDestroyView() {
		//取消注册
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		if(payMethodHelper!=null){
			payMethodHelper.release();
		}
		super.onDetach();
	}
	
}
