/*
 * Ad jump handler that opens C2CTagActivity. It passes ad data as the from extra and copies
 * tag_name and tid from the ad's raw JSON parameters.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.home.C2CTagActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class TagActivityAdAction extends JumpHandler {

	public static String actionName = "c2c_tag_activity";
	
	@Override
	public void open(Ads ads, Context context) {
		Intent intent = new Intent(context, C2CTagActivity.class);
		if(!TextUtils.isEmpty(ads.data)){
			intent.putExtra("from", ads.data);
		}
		// If parsing fails, the error is only printed and the screen still opens, without tagName
		// and tid.
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(ads.mRawParams);
			if(json != null){
				// optString gives an empty string for a missing key, so both extras are always set
				// once the JSON parses.
				intent.putExtra("tagName", json.optString("tag_name"));
				intent.putExtra("tid", json.optString("tid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RouteNavigator.startActivityPushLeft((Activity)context, intent);
	}

}
