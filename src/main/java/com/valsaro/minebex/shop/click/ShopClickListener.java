package com.valsaro.minebex.shop.click;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.shop.route.ShopNavigator;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Each click is forwarded to ShopNavigator.jumpToTargetWithOptions with the values captured at
 * construction, so one listener can serve a view for its whole lifetime.
 */
public class ShopClickListener implements View.OnClickListener {

	private Activity activity;
	private int type;
	private int subType;
	private String data;
	private String extra;
	//跳转至评论
	private boolean clickFlag;
	private int clickMode = 0;



	public ShopClickListener(Activity activity, int type, int subType, String data, String extra) {
		this.activity = activity;
		this.type = type;
		this.subType = subType;
		this.data = data;
		this.extra = extra;
	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// data goes in as the uid (moment id) argument and extra as goodsId; the flag and mode
		// fields become the comment-jump and image-position arguments.
		ShopNavigator.jumpToTargetWithOptions(activity,type, subType, data,extra, clickFlag,clickMode);
	}
}
