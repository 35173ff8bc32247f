/*
 * Forwards account deletion to the app's ActionRouter and relays its Boolean outcome to the page.
 * A null context reports false without dispatching anything. Cancellation, errors and non-Boolean
 * results produce no callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionRouter;

import org.json.JSONObject;

public class HybridActionDeleteAccount implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridCallback callback) {
        if (context != null) {
            ActionRouter.dispatch("beibeiaction://minebex/delete_account", new ActionCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Only a Boolean result is forwarded. Any other data type leaves the page
                    // without an answer.
                    if (data instanceof Boolean) {
                        boolean success = (boolean) data;
                        if (callback != null) {
                            callback.actionDidFinish(null, success);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else {
            if (callback != null) {
                callback.actionDidFinish(null, false);
            }
        }
    }
}
