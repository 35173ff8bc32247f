/*
 * Receives bridge messages from JavaScript running in Duktape and answers them by evaluating a
 * callback in the same runtime. handleBridgeCall parses the JSON message, sends "openURL" straight
 * to the ad router, and for any other type looks up a HybridAction class, instantiates it
 * reflectively and hands it to performAction. performAction runs the action and turns its error or
 * feedback into a hybrid_DidFinish call keyed by the message id.
 */
package com.valsaro.minebex.hbautumn.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.minebex.android.hbautumn.js.JsBridge;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.squareup.duktape.Duktape;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hybrid 方式
 */
public final class HybridJsHandler implements JsBridge {

    @Override
    public final void handleBridgeCall(final Context context, String bridge, final Duktape duktape) {
        try {
            JSONObject jsonObject = new JSONObject(bridge);
            // id and type are required: a message like {"id":3,"type":"config"} works, but a
            // missing id or type throws JSONException, which is printed and the call is dropped
            // with no callback.
            final int id = jsonObject.getInt("id");
            final String type = jsonObject.getString("type");
            final JSONObject arguments;
            // A missing or non-object data field becomes an empty object, so actions always
            // receive a non-null argument object.
            if (jsonObject.optJSONObject("data") != null) {
                arguments = jsonObject.optJSONObject("data");
            } else {
                arguments = new JSONObject();
            }
            switch (type) {
                // openURL fills an Ads from the data fields, with absent fields taking the
                // optString and optInt defaults (empty string, 0), and no hybrid_DidFinish is sent
                // back.
                case "openURL":
                    Ads ad = new Ads();
                    ad.target = arguments.optString("url");
                    ad.rid = arguments.optInt("rid");
                    ad.sid = arguments.optInt("sid");
                    ad.title = arguments.optString("title");
                    ad.e_name = arguments.optString("e_name");
                    AdRouter.openAd(ad, context);
                    break;
                default:
                    final HybridAction action = (HybridAction) HybridBridge.findActionClass(type).newInstance();
                    // The config action runs on the UI thread when the context is an Activity;
                    // every other action, and config without an Activity, runs on the calling
                    // thread.
                    if (TextUtils.equals("config", type) && context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public final void run() {
                                performAction(action, context, duktape, id, arguments);
                            }
                        });
                    } else {
                        performAction(action, context, duktape, id, arguments);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void initBridge(Context context) {
        // Actions are looked up in the app's own ".hybrid" package and in com.valsaro.minebex.hybrid.
        HybridBridge.registerActionPackage(context.getPackageName() + ".hybrid");
        HybridBridge.registerActionPackage("com.valsaro.minebex.hybrid");
    }

    final void performAction(final HybridAction action, final Context context, final Duktape duktape, final int id, final JSONObject arguments) {
        action.doAction(arguments, null, context, new HybridCallback() {

            @Override
            public final void actionDidFinish(HybridActionError err, Object feedback) {
                String evaluateFunc;
                StringBuilder sb;
                // With an error the script gets hybrid_DidFinish(id, errorObject), e.g. id 7 with
                // code 404 and message "x" gives hybrid_DidFinish(7, ...) where the object holds
                // that code and message.
                if (err != null) {
                    JSONObject errObj = new JSONObject();
                    try {
                        errObj.put("code", err.getCode());
                        errObj.put("message", err.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sb = new StringBuilder();
                    sb.append("hybrid_DidFinish");
                    sb.append(String.format("(%s, %s)", id, errObj));
                    evaluateFunc = sb.toString();
                } else {
                    // String feedback is escaped with JSONObject.quote so it arrives as a JS
                    // string literal, e.g. "ok" gives hybrid_DidFinish(7, null, "ok"); other
                    // feedback is inserted through its string form, so a JSONObject becomes an
                    // object literal and null becomes null.
                    if (feedback instanceof String) {
                        sb = new StringBuilder();
                        sb.append("hybrid_DidFinish");
                        sb.append(String.format("(%s, null, %s)", id, JSONObject.quote((String) feedback)));
                        evaluateFunc = sb.toString();
                    } else {
                        sb = new StringBuilder();
                        sb.append("hybrid_DidFinish");
                        sb.append(String.format("(%s, null, %s)", id, feedback));
                        evaluateFunc = sb.toString();
                    }
                }
                // Without a Duktape instance the result is dropped.
                if (duktape != null) {
                    duktape.evaluate(evaluateFunc);
                }
            }
        });
    }
}
