/*
 * Carries JSON messages posted by a script running in a Duktape engine to native code, and sends
 * results back by evaluating a script call in that same engine. A message of type "openURL"
 * becomes an Ads object handed to AdsDispatcher. Any other type is looked up as an action class
 * among the packages registered in the constructor, then instantiated and run. The context is held
 * weakly, and a message is dropped if the context has been collected. Results come back as
 * hybrid_DidFinish calls that carry the message id, so the script can match each reply to its
 * request.
 */
package com.valsaro.minebex.hbautumn.js;

import android.content.Context;
import android.util.Log;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.squareup.duktape.Duktape;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeImpl implements JsBridge {

    /**
     * Weak, so the bridge does not keep the context alive; postMessage checks it before each
     * message is handled.
     */
    private WeakReference<Context> contextRef;
    Duktape duktape;

    public JsBridgeImpl(Context context, Duktape du) {
        contextRef = new WeakReference<>(context);
        duktape = du;
        // Both action packages are registered here, before any message can reach gotoHybridAction.
        HybridBridge.registerActionPackage(context.getPackageName() + ".hybrid");
        HybridBridge.registerActionPackage("com.valsaro.minebex.hybrid");
    }

    @Override
    public void postMessage(String msg) {
        Log.d("JsBridgeImpl", msg);

        if (contextRef.get() == null) {
            Log.e("JsBridgeImpl", "Activity is recycled....");
            return;
        }

        try {
            // Expected shape: {"id": int, "type": string, "data": object}; a missing id or type
            // throws JSONException, and the message is then dropped.
            JSONObject message = new JSONObject(msg);
            final int id = message.getInt("id");
            final String type = message.getString("type");
            // A missing or non-object "data" becomes an empty object, so neither branch ever
            // receives null.
            final JSONObject data = message.optJSONObject("data") != null ? message.optJSONObject("data") : new JSONObject();

            switch (type) {
                case "openURL":
                    // Handled in place: the id is ignored and no hybrid_DidFinish reply is sent;
                    // absent keys give "" from optString and 0 from optInt.
                    Ads ads = new Ads();
                    ads.target = data.optString("url");
                    ads.rid = data.optInt("rid");
                    ads.sid = data.optInt("sid");
                    ads.title = data.optString("title");
                    ads.e_name = data.optString("e_name");
                    // 处理快速跳转
                    AdsDispatcher.handleClick(ads, contextRef.get());
                    break;
                default:
                    gotoHybridAction(id, type, data);
                    break;
            }
        } catch (JSONException e) {
            // Every failure is only printed, so the script gets no reply for that id.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * newInstance needs an accessible no-argument constructor, which is why its two exceptions
     * propagate to postMessage.
     */
    private void gotoHybridAction(final int id, String actionName, JSONObject data) throws InstantiationException, IllegalAccessException {
        Class<?> action = HybridBridge.findActionClass(actionName);
        HybridAction hybridAction = (HybridAction) action.newInstance();
        final String callbackName = "hybrid_DidFinish";
        hybridAction.doAction(data, null, contextRef.get(),
                new HybridCallback() {
                    @Override
                    public void actionDidFinish(HybridActionError result, Object value) {
                        // Example for id 7: error code 2 with message "x" gives
                        // hybrid_DidFinish(7, {"code":2,"message":"x"}); the string "ok" gives
                        // hybrid_DidFinish(7, null, "ok"); any other value is inserted through its
                        // toString, so null becomes null.
                        String resultString = "";
                        if (result != null) {
                            JSONObject resultJSON = new JSONObject();
                            try {
                                resultJSON.put("code", result.getCode());
                                resultJSON.put("message", result.getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            resultString = callbackName + String.format("(%s, %s)", id, resultJSON);
                        } else if (value instanceof String){
                            // quoted as a JS string literal so the value cannot break out of the script
                            resultString = callbackName + String.format("(%s, null, %s)", id, JSONObject.quote((String) value));
                        } else {
                            resultString = callbackName + String.format("(%s, null, %s)", id, value);
                        }
                        // The reply is evaluated only when an engine was supplied to the
                        // constructor.
                        if (duktape != null) {
                            duktape.evaluate(resultString);
                        }
                    }
                });
    }

}
