/*
 * Adjusts the current pop-layer container from the page's arguments. Each of modalThreshold,
 * showCloseBtn and enableHardwareAcceleration is applied only when its key is present, then the
 * page gets true; with no current container the page gets no answer, and any exception answers
 * with an invalid-parameter error for "data".
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.minebex.android.hbpoplayer.event.PopEventManager;
import com.minebex.android.hbpoplayer.view.PopContainer;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.poplayer.BBPoplayer;

import org.json.JSONObject;

/**
 * hybrid.callNative({name:"setPoplayer",args:{data:{
 * modalThreshold:0.5
 * }}, callback: function(err,status){
 * }});
 */
public class HybridActionSetPoplayer implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        try {
            BBPoplayer.getReference().getEventManager();
            PopContainer container = PopEventManager.getCurrentContainer();
            if (container != null) {
                if (jsonObject.has("modalThreshold")) {
                    // The threshold is multiplied by 255 and truncated to an int alpha: 0.5 gives
                    // 127.5, stored as 127.
                    container.setPenetrateAlpha((int) (255 * Double.valueOf(jsonObject.getDouble("modalThreshold"))));
                }

                if (jsonObject.has("showCloseBtn")) {
                    container.setCloseBtnVisible(jsonObject.getBoolean("showCloseBtn"));
                }

                if (jsonObject.has("enableHardwareAcceleration")) {
                    boolean open = jsonObject.getBoolean("enableHardwareAcceleration");
                    // true selects a hardware layer, false a software layer, on the container's
                    // web view.
                    int layerType = open ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE;
                    container.getWebView().setLayerType(layerType, null);
                }
                hybridCallback.actionDidFinish(null, true);
            }
        } catch (Exception e) {
            // Settings applied before the exception stay in place.
            hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }

    }
}
