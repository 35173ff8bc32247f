/*
 * Shows a two-button confirmation dialog described by the page and reports which button was
 * tapped. title and message are both required: an absent or empty one fails at once with an
 * invalid-param error naming it. The button labels fall back to the app's cancel and ok strings.
 */
package com.valsaro.minebex.hybrid;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.R;

import org.json.JSONObject;

public class HybridActionConfirm implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, final HybridCallback callback) {

        String title = params.optString("title");
        if (TextUtils.isEmpty(title)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("title"), null);
            return;
        }

        String message = params.optString("message");
        if (TextUtils.isEmpty(message)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("message"), null);
            return;
        }

        String cancel = params.optString("cancelTitle");
        // optString gives an empty string for an absent key, so both absent and empty labels use
        // the resource default.
        String cancelTitle = TextUtils.isEmpty(cancel) ?
                context.getString(R.string.cancel) : cancel;

        String ok = params.optString("okTitle");
        String okTitle = TextUtils.isEmpty(ok) ?
                context.getString(R.string.ok) : ok;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        // The page gets a result only from a button press, as "cancel" or "ok". Dismissing the
        // dialog any other way sends nothing.
        builder.setNegativeButton(cancelTitle, (dialog, which) -> callback.actionDidFinish(null, "cancel"));
        builder.setPositiveButton(okTitle, (dialog, which) -> callback.actionDidFinish(null, "ok"));

        builder.show();
    }
}
