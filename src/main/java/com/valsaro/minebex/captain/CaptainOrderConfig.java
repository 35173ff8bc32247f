/*
 * Loads the captain order list tabs as JSON from a bundled asset. It also supplies two default
 * show tabs when a given list is null or empty. Asset read errors and malformed JSON are logged
 * rather than thrown, and the caller receives null.
 */
package com.valsaro.minebex.captain;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.captain.order.model.CaptainOrderListTab;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.utils.GsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class CaptainOrderConfig {

	/**
	 * 订单tabs
	 */
	@SerializedName("captain_order_list_tabs")
	public List<CaptainOrderListTab> orderListTabs;

	public static List<CaptainOrderListTab> loadOrderListTabs() {
		// If the asset cannot be opened or read, this is null, and Gson then returns null for the
		// list.
		String assets = readAssetText("captain_order_list_tab");
		try {
			Type type = new TypeToken<List<CaptainOrderListTab>>() {
			}.getType();
			return new Gson().fromJson(assets, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String readAssetText(String path) {
		try {
			InputStream stream = AppGlobals.getApplication().getAssets().open(path);
			// The buffer is sized from available() and filled in a single read call, then decoded
			// as UTF-8.
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null tells the caller that opening or reading the asset failed.
		return null;
	}

	public static List<MartShowTab> withDefaultShowTabs(List<MartShowTab> tabs) {
		// A non-empty list is returned as the same instance. Only a null or empty list is replaced
		// by the defaults.
		if (tabs == null || tabs.isEmpty()) {
			// The two defaults are "normal_fans" and "captain". They are parsed again on every
			// call, so each caller receives new objects.
			String str = "[\n" +
					"        {\n" +
					"            \"cat\":\"normal_fans\",\n" +
					"            \"desc\":\"普通粉丝\"\n" +
					"        },\n" +
					"        {\n" +
					"            \"cat\":\"captain\",\n" +
					"            \"desc\":\"团长\"\n" +
					"        }\n" +
					"    ]";
			return GsonUtils.fromJson4(str, new TypeToken<List<MartShowTab>>() {
			}.getType());
		} else {
			return tabs;
		}
	}
}
