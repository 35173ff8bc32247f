/*
 * Click handler that opens WebViewActivity on the shipping description link from ConfigManager
 * with a fixed title through IntentUtils; PayActivity is not finished and stays underneath.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;

class NoShippingAreaClickListener implements View.OnClickListener {
	final PayActivity activity;
	NoShippingAreaClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
		intent.putExtra("title", "关于特定地区不发货");
		IntentUtils.startActivity(activity, intent);
	}
}
