/*
 * Opens a native store screen for a web page and later returns a message from it. doAction routes
 * the store_select URL when status is add and the store_add URL otherwise. On a successful route
 * it registers itself with EventBus and as a resume listener of the HybridHost. While that screen
 * is open, onEventMainThread keeps the latest JsonPayload of type 1. The next onResume answers the
 * saved callback with that payload's message or null, then unregisters.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.android.hbhybrid.HybridCallback2.ResumeCallback;
import com.valsaro.minebex.e.JsonPayload;
import com.valsaro.minebex.utils.HybridActionLogger;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HybridActionStoreSelect implements HybridAction, ResumeCallback {

    /**
     * Latest type-1 payload received while the routed screen was open; reset to null at each
     * successful routing.
     */
    private JsonPayload eventType;
    /**
     * Callback from doAction, stored only when routing succeeds and answered in onResume.
     */
    private HybridCallback callback;


    @SuppressWarnings("deprecation")
    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback hybridCallback) {
        try {
            HybridActionLogger.logDeprecatedCall(this, param);
            String apply_shop_id = param.optString("apply_shop_id");
            String apply_id = param.optString("apply_id");
            String statusStr = param.optString("status");

            if (context instanceof HybridHost) {
                if (TextUtils.equals("add", statusStr)) {
                    String url = "minebex://bb/life/store_select?status=" + statusStr;
                    if (!TextUtils.isEmpty(apply_id)) {
                        url += "&apply_id=" + apply_id;
                    }
                    if (!TextUtils.isEmpty(apply_shop_id)) {
                        url += "&apply_shop_id=" + apply_shop_id;
                    }

                    // On a successful route the answer is deferred: it comes from onResume, not
                    // from doAction.
                    if (UrlRouter.getInstance().route(url, context)) {
                        EventBus.getDefault().register(this);
                        eventType = null;
                        callback = hybridCallback;
                        ((HybridHost) context).addListener(this);
                    }
                } else {
                    String url = "minebex://bb/life/store_add?status=" + statusStr;
                    if (!TextUtils.isEmpty(apply_id)) {
                        url += "&apply_id=" + apply_id;
                    }
                    if (!TextUtils.isEmpty(apply_shop_id)) {
                        url += "&apply_shop_id=" + apply_shop_id;
                    }
                    if (UrlRouter.getInstance().route(url, context)) {
                        EventBus.getDefault().register(this);
                        eventType = null;
                        callback = hybridCallback;
                        ((HybridHost) context).addListener(this);
                    }
                }
            } else {
                // A context that is not a HybridHost cannot report resume, so the action fails at
                // once.
                hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        } catch (Exception e) {
            hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (callback != null) {
            // A payload with an empty message is answered the same as no payload, with a null
            // result.
            if (eventType != null && !TextUtils.isEmpty(eventType.message)) {
                callback.actionDidFinish(null, eventType.message);
            } else {
                callback.actionDidFinish(null, null);
            }
            // The listener is removed through the resumed activity, which happens only if that
            // activity is a HybridHost.
            if (activity instanceof HybridHost) {
                ((HybridHost) activity).removeListener(this);
            }
        }
        // Unregistering runs on every resume, including when no callback was stored.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(JsonPayload event) {
        // Only type-1 payloads are kept, and a later one replaces an earlier one before resume.
        if (event.type == 1) {
            eventType = event;
        }
    }

}
