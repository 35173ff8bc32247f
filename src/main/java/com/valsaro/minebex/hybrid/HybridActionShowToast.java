/*
 * Shows the title as a toast, long when the boolean long is true, and answers a missing or empty
 * title with an invalid-param error instead.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.toastbugfix.ToastCompat;

import org.json.JSONObject;

public class HybridActionShowToast implements HybridAction {

    @Override
    public void doAction(final JSONObject param, final WebView webView, final Context context, HybridCallback hybridCallback) {
        final String title = param.optString("title");
        if (TextUtils.isEmpty(title)) {
            hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
            return;
        }

        // The toast is posted to the main looper so it is shown on the UI thread whatever thread
        // the bridge calls from.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (param.optBoolean("long")) {
                    ToastCompat.showLong(context, title);
                } else {
                    ToastCompat.show(context, title);
                }
            }
        });

        // Success is reported right after posting, before the toast has actually appeared.
        hybridCallback.actionDidFinish(null, null);
    }
}
