/*
 * Opens C2CTagActivity for ads of type c2c_tag_activity. It puts data as the from extra, and takes
 * tagName and tid from the ad's raw JSON parameters.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.home.C2CTagActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转标签页
 */
public class TagAdHandler extends AdHandler {

    public static String type = "c2c_tag_activity";

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CTagActivity.class);
        if (!TextUtils.isEmpty(ads.data)) {
            intent.putExtra("from", ads.data);
        }

        try {
            // tagName and tid come from the tag_name and tid keys of mRawParams, and optString
            // yields an empty string for a missing key. If mRawParams is not valid JSON, the
            // exception is printed and both extras are skipped, but the screen still opens.
            JSONObject jsonObject = new JSONObject(ads.mRawParams);
            if (jsonObject != null) {
                intent.putExtra("tagName", jsonObject.optString("tag_name"));
                intent.putExtra("tid", jsonObject.optString("tid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
