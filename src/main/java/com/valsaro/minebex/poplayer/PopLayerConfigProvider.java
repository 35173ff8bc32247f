/*
 * Supplies the pop layer with its web view, config strings, current time and dynamic config
 * loading. Config values come from a JSON string built in code, parsed on the first getter call
 * and cached. Its global_enable flag gates getPopConfig. Dynamic config is handed to a new
 * DynamicConfigLoader on each request.
 */
package com.valsaro.minebex.poplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.config.DynamicConfigListener;
import com.minebex.android.hbpoplayer.config.PopConfigItem;
import com.minebex.android.hbpoplayer.config.PopFaceAdapter;
import com.valsaro.android.hbhybrid.HBWebView;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class PopLayerConfigProvider implements PopFaceAdapter {
    /**
     * Set from global_enable only when parsing succeeds. It stays false otherwise, which makes
     * getPopConfig return null.
     */
    private boolean enabled;

    private JSONObject config;

    @Override
    public final HBWebView createWebView(Context context) {
        // Uses the application context, so the web view holds no reference to the activity it is
        // shown over.
        HBWebView webView = new HBWebView(context.getApplicationContext());
        webView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
        webView.disablePullToRefresh();
        return webView;
    }

    @Override
    public final String getBlackList() {
        JSONObject config = getConfig();
        if(config == null) return null;
        // optString gives an empty string, not null, when the key is absent, so null here means
        // only that no config was parsed.
        return config.optString("poplayer_black_list");
    }

    @Override
    public final String getPopConfig() {
        JSONObject config = getConfig();
        // With the built-in config, global_enable is true, so this returns the poplayer_config
        // value, "user".
        if(!enabled || config == null) return null;
        return config.optString("poplayer_config");
    }

    @Override
    public final String getConfigValue(String configName) {
        JSONObject config = getConfig();
        if(config == null) return null;
        return config.optString(configName);
    }

    @Override
    public final long getCurrentTime() {
        // getTimeInMillis is epoch milliseconds and does not depend on the zone passed in. The
        // GMT+8 zone only affects calendar fields, which are not read here.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        return calendar.getTimeInMillis();
    }

    @Override
    public final void loadDynamicConfig(PopLayer.PopEvent popEvent, PopConfigItem popConfigItem, Activity targetActivity, DynamicConfigListener listener) {
        DynamicConfigLoader dynamicConfigLoader = new DynamicConfigLoader();
        dynamicConfigLoader.executor.execute(dynamicConfigLoader.new ConfigFetchTask(popConfigItem, listener, popEvent, targetActivity));
    }

    private JSONObject getConfig(){
        // Parses on first use. If parsing fails, config stays null and every later call tries
        // again.
        if(config == null) {
            parseDefaultConfig();
        }
        return config;
    }

    private void parseDefaultConfig() {

        String cfg = "{\n" +
                "\t\"global_enable\": true,\n" +
                "\t\"poplayer_config\": \"user\",\n" +
                "\t\"poplayer_black_config\": \"\",\n" +
                "\t\"user\": {\n" +
                "\t\t\"modalThreshold\": 0.8,\n" +
                "\t\t\"showCloseBtn\": true,\n" +
                "\t\t\"uri\": \"com.minebex.android.hbpoplayer.sample.MainActivity\",\n" +
                "\t\t\"sourceType\": \"static\",\n" +
                "\t\t\"appear\": false,\n" +
                "\t\t\"startTime\": \"2016-07-07 14:16:00\",\n" +
                "\t\t\"endTime\": \"2016-08-07 10:20:00\"\n" +
                "\t}\n" +
                "}";
        if (TextUtils.isEmpty(cfg))
            return;

        try {
            config = new JSONObject(cfg);
            enabled = config.optBoolean("global_enable", false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
