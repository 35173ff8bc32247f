/*
 * Lets page script call native pay actions by name. The WebView calls sendMessage with a JSON
 * string holding an id, a target and optional data. The target becomes a class name that is tried
 * in each registered package, and a new instance of that class runs on the WebView's thread. Its
 * result goes back into the page as a call to WebViewJavascriptBridge.actionDidFinish with the
 * same id. The package set is static and shared by all bridges, while each instance holds its
 * WebView and Context only weakly.
 */
package com.valsaro.minebex.pay.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class HybridBridge {

    public static class HybridException extends Exception {
        public HybridException(String msg) {
            super(msg);
        }
    }

    /**
     * These references are weak so the bridge, kept by the WebView as a script interface, does not
     * keep the page or screen alive. Both are read again before use, and a cleared one ends the
     * call.
     */
    WeakReference<Context> contextRef;
    WeakReference<WebView> webViewRef;

    /**
     * Holds class-name prefixes ending in ".HybridAction". As a set it stores each prefix once
     * however many bridges are built, and its iteration order decides which package is tried
     * first.
     */
    private static Set<String> actionPackages = new HashSet<String>();

    public HybridBridge(WebView webView, Context context) {
        contextRef = new WeakReference<Context>(context);
        webViewRef = new WeakReference<WebView>(webView);
        addActionPackage(context.getPackageName() + ".hybrid");
        addActionPackage("com.valsaro.minebex.hybrid");
        com.valsaro.android.hbhybrid.HybridBridge.registerActionPackage(context.getPackageName() + ".hybrid");
        com.valsaro.android.hbhybrid.HybridBridge.registerActionPackage("com.valsaro.minebex.hybrid");
    }

    private static void addActionPackage(String actionPackage) {
        actionPackages.add(actionPackage + ".HybridAction");
    }

    private static Class findActionClass(String action) {
        // Two targets are renamed before lookup. For example "closePoplayer" becomes
        // "closePoplayerForPay", which is looked up as
        // com.valsaro.minebex.hybrid.HybridActionClosePoplayerForPay.
        if(TextUtils.equals("closePoplayer", action)){
            action = action + "ForPay";
        }
        if(TextUtils.equals("tradeConfirm", action)){
            action = action + "ForMemberCard";
        }
        for (String actionPackage : actionPackages) {
            try {
                // Only the first letter is upper-cased. An empty target throws here from
                // substring, outside the ClassNotFoundException catch, and ends in sendMessage's
                // catch.
                Class clazz = Class.forName(actionPackage + action.substring(0, 1).toUpperCase() + action.substring(1));
                return clazz;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Returns null when no package has the class; the newInstance call in sendMessage then
        // throws, and no reply is sent for that id.
        return null;
    }

    @JavascriptInterface
    public final void sendMessage(String message) {
        try {
            final WebView webView = webViewRef.get();
            if (webView == null) {
                Logger.debug("Trade_HybridBridge", "webview is recycled....");
                return;
            }
            Logger.debug("Trade_HybridBridge", message);
            JSONObject req = new JSONObject(message);
            // getInt and getString throw when id or target is missing, so such messages stop here;
            // only data is optional, and it defaults to an empty object.
            final int id = req.getInt("id");
            String target = req.getString("target");
            final JSONObject data;
            if (req.optJSONObject("data") != null) {
                data = req.optJSONObject("data");
            } else {
                data = new JSONObject();
            }
            Logger.debug("Trade_HybridBridge", "target: " + target + ", data: " + data.toString());
            Class clazz = findActionClass(target);
            final HybridAction action = (HybridAction) clazz.newInstance();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Read again because the view or context may have been freed between the post
                    // and this run.
                    WebView webView = webViewRef.get();
                    Context context = contextRef.get();
                    if (webView == null || context == null)
                        return;

                    action.doAction(data, webView, context, new HybridCallback() {
                        @Override
                        public void actionDidFinish(HybridActionError error, Object response) {
                            final String url;
                            if (error != null) {
                                JSONObject err = new JSONObject();
                                try {
                                    err.put("code", error.getCode());
                                    err.put("message", error.getMessage());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                url = "javascript:WebViewJavascriptBridge.actionDidFinish" + String.format("(%s, %s)", id, err);
                            } else {
                                if (response instanceof String) {
                                    // escape so the text stays inside the single-quoted JS literal
                                    String escaped = ((String) response).replace("\\", "\\\\").replace("'", "\\'")
                                            .replace("\n", "\\n").replace("\r", "\\r");
                                    // A String reply is quoted and escaped, so id 7 with the reply
                                    // it's gives actionDidFinish(7, null, 'it\'s').
                                    url = "javascript:WebViewJavascriptBridge.actionDidFinish" + String.format("(%s, null, '%s')", id, escaped);
                                } else {
                                    // Any other response is inserted by its string form, so a
                                    // JSONObject goes in as an object literal and a null response
                                    // as null.
                                    url = "javascript:WebViewJavascriptBridge.actionDidFinish" + String.format("(%s, null, %s)", id, response);
                                }
                            }
                            if (webView != null) {
                                // Posted so that loadUrl runs on the WebView's thread whichever
                                // thread the action calls back on. Errors from loadUrl are printed
                                // and dropped.
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            webView.loadUrl(url);
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
