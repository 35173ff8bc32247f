/*
 * Opens the native rating page for a shop and reports the rating back when the user returns.
 * doAction routes to the rating URL, and only if routing succeeds does it register on EventBus and
 * as a resume listener on the host. A type 2 JsonPayload event received meanwhile is kept. The
 * next onResume answers with that event's message, or with null if no rating came in, then
 * unregisters.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.e.JsonPayload;
import com.valsaro.minebex.utils.HybridActionLogger;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 点评，调用后会唤起客户端点评功能，返回页面时回调callback
 * 用户点评后，回传点评信息到web；未点评时回传为空
 */
public class HybridActionLifeRate implements HybridAction, HybridCallback2.ResumeCallback {

    private HybridCallback callback;
    private JsonPayload eventType;

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        HybridActionLogger.logDeprecatedCall(this, args);
        try {
            // A missing "shop_id" throws and is answered with the generic failure error.
            String shopId = args.getString("shop_id");
            if (context instanceof HybridHost) {
                // If no route handles the URL, nothing is registered and the page gets no answer.
                boolean routed = UrlRouter.getInstance().route("minebex://bb/life/rating?shop_id=" + shopId, context);
                if (routed) {
                    EventBus.getDefault().register(this);
                    // Clears any payload left from an earlier call, so a stale rating is not
                    // reported.
                    eventType = null;
                    this.callback = callback;
                    ((HybridHost) context).addListener(this);
                }
            } else {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        } catch (Exception e) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (callback != null) {
            if (eventType != null && !TextUtils.isEmpty(eventType.message)) {
                callback.actionDidFinish(null, eventType.message);
            } else {
                callback.actionDidFinish(null, null);
            }
            // The resume listener is removed after answering, so this action stops receiving the
            // host's resume calls.
            if (activity instanceof HybridHost) {
                ((HybridHost) activity).removeListener(this);
            }
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Only type 2 payloads are kept, and a later one
     * overwrites an earlier one.
     */
    public void onEventMainThread(JsonPayload payload) {
        if (payload.type == 2) {
            eventType = payload;
        }
    }
}
