/*
 * Handles a hybrid page action by parsing the action JSON into LifeInputActivity.Params and
 * opening the native input screen, which reports its result later through the supplied callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.PdtDetailActions;
import com.valsaro.minebex.life.LifeInputActivity;
import com.valsaro.minebex.utils.JsonUtils;

import org.json.JSONObject;

public class HybridActionNativeInput implements PdtDetailActions {

    @Override
    public void doAction(JSONObject action, WebView wv, Context context, ActionCallback callback) {
        LifeInputActivity.launch(context, JsonUtils.fromJsonClass(action.toString(), LifeInputActivity.Params.class), callback);
    }
}
