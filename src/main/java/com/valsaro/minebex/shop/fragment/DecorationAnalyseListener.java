/*
 * Sends a click event for one shop decoration block to ShopHomeFragment.analyse, with a unit_name
 * entry chosen from the decoration's mType. The fragment and decoration are fixed at construction,
 * and each call builds a fresh map.
 */
package com.valsaro.minebex.shop.fragment;

import android.text.TextUtils;

import com.valsaro.minebex.shop.model.ShopDecoration;
import com.valsaro.minebex.shop.widget.ShopDecorateView;

import java.util.HashMap;
import java.util.Map;

final class DecorationAnalyseListener implements ShopDecorateView.AnalyseListener {
	private ShopDecoration decoration;
	private ShopHomeFragment fragment;

	DecorationAnalyseListener(ShopHomeFragment fragment, ShopDecoration decoration) {
		this.fragment = fragment;
		this.decoration = decoration;
	}

	@Override
	public void onAnalyse() {
		String unitName = "";
		switch (decoration.mType) {
			case 1:
				unitName = "轮播图";
				break;
			case 2:
				unitName = "单张图";
				break;
			case 3:
				unitName = "一行两图";
				break;
			case 4:
				unitName = "一行三图";
				break;
			case 5:
				unitName = "一行四图";
				break;
			case 6:
				unitName = "不规则图";
				break;
		}
		Map<String, Object> m = new HashMap<String, Object>();
		// Types other than 1 to 6 leave unitName empty, so the event goes out with an empty map.
		if (!TextUtils.isEmpty(unitName)) {
			m.put("unit_name", unitName);
		}
		fragment.analyse("店铺首页tab_装修组件_点击", m);
	}


}
