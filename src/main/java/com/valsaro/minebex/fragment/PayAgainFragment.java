/*
 * Shows the pay-again screen after an order was not paid. It reads the totals, shipping fee,
 * promotion title and expense rows from the hosting PayActivity, lays them out, and lets the user
 * pick a payment method and resubmit. onCreate caches the activity, and onCreateView builds the
 * view and calls refreshView. refreshView fills every field from the activity and rebuilds the
 * expense panel through showPromotions. The fragment registers with EventBus in onCreateView and
 * unregisters in onDestroyView.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.PayActivity;
import com.valsaro.minebex.event.TradeEvent;
import com.valsaro.minebex.model.ExpensesInfo;
import com.valsaro.minebex.activity.PayMethodHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 订单未能成功支付
 * @see PayActivity 
 */
public class PayAgainFragment extends Fragment {
	
	PayActivity payActivity;
	/**
	 * 订单总额
	 */
	private TextView totalMoneyView;
	/**
	 * 满返信息布局
	 */
	private LinearLayout manfanInfoLayout;
	/**
	 * 满返描述
	 */
	private TextView manfanDescView;
	/**
	 * 邮费信息
	 */
	private TextView shippingInfoView;
	/**
	 *促销活动信息控件 
	 */
	private LinearLayout castPanel;
	
	/**
	 * 使用的优惠活动
	 */
	private ArrayList<ExpensesInfo> expensesList = new ArrayList<ExpensesInfo>();
	
	private PayMethodHelper payMethodHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a PayActivity; every later step reads order data
		// through this reference.
		payActivity = (PayActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_again, container, false);
		
		totalMoneyView = (TextView) view.findViewById(R.id.tv_total_money);
		castPanel = (LinearLayout) view.findViewById(R.id.ll_cast_panel);
		
		manfanInfoLayout = (LinearLayout) view.findViewById(R.id.ll_manfan_info);
		manfanDescView = (TextView) view.findViewById(R.id.tv_manfan_desc);
		shippingInfoView = (TextView) view.findViewById(R.id.tv_shipping_info);

		Button payOrderButton = (Button) view.findViewById(R.id.btn_pay_order);
		payOrderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(payActivity, "kPayOrderAgain");
				payActivity.submitTrade(false);
			}
		});
		
		ViewGroup payMethodContainer = (ViewGroup) view.findViewById(R.id.ll_pay_method_container);
		payActivity.addPayMethods(payMethodContainer);
		
		refreshView();
		//注册，接受event
		EventBus.getDefault().register(this);
		return view;
	}

	public void refreshView(){
		// A positive shipping fee hides the shipping note; zero or less shows the free-shipping
		// label instead.
		if(payActivity.getShippingFee() > 0){
			shippingInfoView.setVisibility(View.GONE);
		} else {
			shippingInfoView.setText("（免运费）");
		}
		
		String tradeTitle = payActivity.getTradeTitle();
		if(TextUtils.isEmpty(tradeTitle)){
			// With no promotion title, the activity's manfan is cleared and the promotion row is
			// hidden.
			payActivity.setManfan(null);
			manfanInfoLayout.setVisibility(View.GONE);
		}else{
			manfanInfoLayout.setVisibility(View.VISIBLE);
			manfanDescView.setText(tradeTitle);
		}
		
		// Amounts are in hundredths: a pay amount of 12345 plus shipping of 500 shows ￥128.45.
		totalMoneyView.setText(String.format("￥%.2f", (double)(payActivity.getPayAmount()
				+ payActivity.getShippingFee()) / 100));
		
		expensesList = payActivity.getExpenses();
		if(expensesList!=null&&!expensesList.isEmpty()){
			// A summary row is appended to the list from getExpenses only when there are two or
			// more expense rows or a positive shipping fee. A single row with zero shipping is
			// shown on its own.
			if(expensesList.size() > 1 || payActivity.getShippingFee() > 0){
				ExpensesInfo expensesInfo = new ExpensesInfo();
				expensesInfo.mKey = "订单总计:";
				expensesInfo.mValue = String.format("￥%.2f", (float)(payActivity.getPayAmount()
						+ payActivity.getShippingFee()) / 100);
				expensesList.add(expensesInfo);
			}
			showPromotions(expensesList);
		}
	}
	
	private void showPromotions(ArrayList<ExpensesInfo> list){
		LayoutInflater inflater = LayoutInflater.from(payActivity);
		// Clearing first lets refreshView rebuild the panel without stacking old rows under new
		// ones.
		castPanel.removeAllViews();
		for (ExpensesInfo info : list) {
			View view = inflater.inflate(R.layout.layout_promotion_item, null);
			TextView tvKey = (TextView) view.findViewById(R.id.tv_promotion_key);
			TextView tvValue = (TextView) view.findViewById(R.id.tv_promotion_value);
			tvKey.setText(info.mKey);
			tvValue.setText(info.mValue);
			// The summary row added in refreshView is found by its key prefix and its value is
			// drawn in red.
			if(info.mKey.startsWith("订单总计")){
				tvValue.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
			}
			castPanel.addView(view);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	//接受event
	public void onEventMainThread(TradeEvent event) {

	}

	/**
	 * Unregistering here matches the registration in onCreateView, so each created view is
	 * registered once.
	 */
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
