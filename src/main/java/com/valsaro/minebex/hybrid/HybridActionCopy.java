/*
 * Copies the page-supplied "data" string to the system clipboard, trimmed of surrounding
 * whitespace, and reports true. A missing data field fails with an invalid-param error instead.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionCopy implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        String data;
        try {
            data = params.getString("data");

            // This uses the older android.text.ClipboardManager, whose setText stores plain text
            // only.
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(data.trim());

            callback.actionDidFinish(null, true);
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
        }
    }
}
