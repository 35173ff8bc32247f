/*
 * Returns the clipboard text to the page, trimmed and with single quotes escaped.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 粘贴剪切板内容
 * <p/>
 * com.valsaro.minebex.hybrid
 */
public class HybridActionPaste implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // an empty clipboard has no text
        CharSequence text = cmb.getText();
        // A clipboard with no text answers with an empty string.
        String content = text == null ? "" : text.toString().trim();
        //replace ' by \' to avoid js error
        content = content.replace("'", "\\'");
        callback.actionDidFinish(null, content);
    }
}
