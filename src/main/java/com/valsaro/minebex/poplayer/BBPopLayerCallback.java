/*
 * Serves a pop-layer library with a web view, configuration strings and the current time. The
 * configuration is parsed from PopLayerConfig's built-in JSON on first use and cached in config,
 * with global_enable read at the same time into globalEnabled. getPopConfig returns the
 * poplayer_config value only while that flag is true. Dynamic configuration is delegated to a
 * PopConfigFetcher.
 */
package com.valsaro.minebex.poplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.config.DynamicConfigListener;
import com.minebex.android.hbpoplayer.config.PopConfigItem;
import com.minebex.android.hbpoplayer.core.PopLayerProvider;
import com.valsaro.android.hbhybrid.HBWebView;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class BBPopLayerCallback implements PopLayerProvider {

    private JSONObject config;
    private boolean globalEnabled;

    @Override
    public HBWebView createWebView(Context context, PopLayer popLayer, PopConfigItem popInfo) {
        // Built on the application context rather than the passed context. Its background is
        // transparent and pull-to-refresh is turned off.
        HBWebView webView = new HBWebView(context.getApplicationContext());
        webView.getRefreshableView().setBackgroundColor(Color.TRANSPARENT);
        webView.disablePullToRefresh();
        return webView;
    }

    @Override
    public String getBlackList(Context context, PopLayer popLayer) {
        JSONObject config = getConfig();
        if (config == null) {
            return null;
        }
        // org.json's optString gives an empty string when the key is absent.
        String result = config.optString("poplayer_black_list");
        return result;
    }


    @Override
    public String getPopConfig(Context context, PopLayer popLayer) {
        JSONObject config = getConfig();
        // globalEnabled is set only by loadConfig, which getConfig on the line above has already
        // triggered.
        if (globalEnabled && config != null) {
            return config.optString("poplayer_config");
        } else {
            return null;
        }
    }

    @Override
    public String getConfigValue(Context context, PopLayer popLayer, String name) {
        JSONObject config = getConfig();
        if (config == null) {
            return null;
        }
        return config.optString(name);
    }

    @Override
    public long getCurrentTime(Context context, PopLayer popLayer) {
        // Current time in epoch milliseconds.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+8")).getTimeInMillis();
    }

    /**
     * Each call makes a new PopConfigFetcher, and with it a new thread pool. Any result reaches
     * the callback on the activity's UI thread.
     */
    @Override
    public void loadDynamicConfig(final PopLayer.PopEvent popListener, final PopConfigItem popInfo, final Activity activity, final DynamicConfigListener callback) {
        // 在后台线程拉取动态配置
        new PopConfigFetcher().fetchConfig(popListener, popInfo, activity, callback);
    }

    private JSONObject getConfig() {
        // Lazy load. If the built-in JSON is empty or fails to parse, config stays null and
        // loading is retried on every call.
        if (config == null) {
            loadConfig();
        }
        return config;
    }

    private void loadConfig() {
        String configJson = PopLayerConfig.getDefaultConfig();
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        try {
            config = new JSONObject(configJson);
            // A missing global_enable key counts as disabled.
            globalEnabled = config.optBoolean("global_enable", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
