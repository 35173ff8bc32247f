/*
 * Shows a pop layer on demand from a web page. The params are read as a pop configuration and
 * passed, with the page's own "param", to the pop event manager for its current page. Any
 * exception, including a cast or parse failure, is answered with an invalid "data" error;
 * otherwise the callback gets true.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.event.PopEventManager;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.poplayer.BBPoplayer;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *
 * @Description 主动弹框
 *
 */
public class HybridActionOpenPoplayer implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        try {
            // Casts the shared PopLayer reference to BBPoplayer; an instance of another type
            // throws and ends in the catch.
            PopEventManager eventManager = ((BBPoplayer) BBPoplayer.getReference()).getEventManager();

            // Re-parses the params text into a fresh JSONObject; the cast fails if the text is not
            // an object.
            JSONObject poplayerObj = (JSONObject) new JSONTokener(params.toString()).nextValue();
            String url = poplayerObj.optString("url");
            // Defaults: modalThreshold 0.8, ignoreTime true, showCloseBtn false. Missing
            // timestamps read as 0 and missing strings as empty.
            double modalThreshold = poplayerObj.optDouble("modalThreshold", 0.8);
            String uuid = poplayerObj.optString("uuid");
            String debugInfo = poplayerObj.optString("debugInfo");
            boolean ignoreTime = poplayerObj.optBoolean("ignoreTime", true);
            boolean showCloseBtn = poplayerObj.optBoolean("showCloseBtn", false);
            long startTimeStamp = poplayerObj.optLong("startTimeStamp");
            long endTimeStamp = poplayerObj.optLong("endTimeStamp");
            String param = poplayerObj.optString("param");
            // 主动弹框
            eventManager.triggerPop(eventManager.getCurrentPage(), eventManager.new PopConfig(url, modalThreshold, uuid, debugInfo, ignoreTime, showCloseBtn, startTimeStamp, endTimeStamp), new PopLayer.PopEvent("", param, -1));
            callback.actionDidFinish(null, true);
        } catch (Exception e) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }
    }
}
