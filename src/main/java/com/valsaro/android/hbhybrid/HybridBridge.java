/*
 * Lets JavaScript in a WebView call native actions. The page sends a JSON message through
 * sendMessage, and its target name is resolved to a HybridAction class by reflection. On the UI
 * thread the page's host is checked against a whitelist before the action runs. Results, or an
 * access-denied error, go back to the page by calling a JavaScript function keyed by the message
 * id. The static set of action packages is shared by all bridges, and each constructor adds to it.
 * The WebView and Context are held weakly, and every stage stops quietly once either is gone.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.config.HybridDefaultHosts;
import com.valsaro.android.hbhybrid.config.HybridLogger;
import com.valsaro.minebex.config.ConfigManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public final class HybridBridge {

    public static class HybridException extends Exception {
        public HybridException(String hint) {
            super(hint);
        }
    }

    /**
     * Holds package prefixes ending in ".HybridAction"; because it is a set, a later bridge that
     * registers the same package adds nothing.
     */
    private static Set<String> actionPackages = new HashSet<>();

    public static void registerActionPackage(String packageName) {
        actionPackages.add(packageName + ".HybridAction");
    }

    /**
     * Capitalizes the first letter of target, appends it to each prefix and returns the first
     * class that loads. For example, target "share" with prefix "com.app.hybrid.HybridAction"
     * tries com.app.hybrid.HybridActionShare. Set order is unspecified, so if two packages define
     * the same name either may win. It returns null when none loads, and an empty target throws
     * from substring.
     */
    public static Class findActionClass(String target) {
        for (String actionPackage : actionPackages) {
            try {
                return Class.forName(actionPackage + target.substring(0, 1).toUpperCase() + target.substring(1));
            } catch (ClassNotFoundException ignore) {

            }
        }
        return null;
    }

    /**
     * Weak, so the bridge does not keep the WebView or Context reachable; every use re-reads and
     * null-checks them.
     */
    WeakReference<WebView> viewRef;
    WeakReference<Context> contextRef;

    public HybridBridge(final WebView view, final Context context) {
        this.contextRef = new WeakReference(context);
        this.viewRef = new WeakReference(view);
        String packageName = context.getPackageName();
        registerActionPackage(packageName + ".hybrid");
        registerActionPackage("com.valsaro.minebex.hybrid");
    }

    /**
     * Expects {"id": int, "target": string, "data": optional object}. A missing id or target, an
     * unknown target or a class that cannot be instantiated throws, and the outer catch only
     * prints it, so the page gets no callback.
     */
    @JavascriptInterface
    public final void sendMessage(String message) {
        try {
            final WebView view = viewRef.get();
            if (view == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject(message);
            final int id = jsonObject.getInt("id");
            final String target = jsonObject.getString("target");
            final JSONObject data = jsonObject.optJSONObject("data") != null ? jsonObject.optJSONObject("data") : new JSONObject();
            // The message id is copied into data, so the action receives it along with the page's
            // arguments.
            data.put("web_global_message_id", id);
            new StringBuilder().append("target: ").append(target).append(", data: ").append(data.toString());

            final HybridAction action = (HybridAction)findActionClass(target).newInstance();
            // JavascriptInterface methods run on a WebView background thread, so the URL check and
            // the action are posted to the UI thread, where WebView methods such as getUrl must be
            // called.
            view.post(new Runnable() {
                @Override
                public final void run() {
                    boolean isHostInWhiteList = false;
                    WebView view = viewRef.get();
                    Context context = contextRef.get();

                    if (view == null || context == null) {
                        return;
                    }

                    // With an empty URL no host is checked and the flag stays false, so the
                    // request is denied below without a log entry.
                    if (!TextUtils.isEmpty(view.getUrl())) {
                        String host = Uri.parse(view.getUrl()).getHost();

                        // A URL without a host returns here, and neither the action nor any
                        // callback runs.
                        if (TextUtils.isEmpty(host)) {
                            HybridLogger.getInstance().log("Hybrid_logs", "host 不存在的链接：" + view.getUrl() + "调用了Hybrid：" + target);
                            return;
                        }

                        Set<String> hostsList;
                        ConfigManager configManager = ConfigManager.getInstance();
                        // The remote whitelist is used only when it is present and non-empty;
                        // otherwise the built-in default hosts apply.
                        if (configManager.config == null || configManager.config.mHybridHostWhiteList == null || configManager.config.mHybridHostWhiteList.size() <= 0) {
                            hostsList = HybridDefaultHosts.hosts;
                        } else {
                            hostsList = configManager.config.mHybridHostWhiteList;
                        }

                        for (String mHost : hostsList) {
                            // Matches the host itself or any subdomain. For entry example.com,
                            // both m.example.com and example.com pass, but badexample.com fails
                            // because of the required dot.
                            if (host.endsWith("." + mHost) || host.equals(mHost)) {
                                isHostInWhiteList = true;
                                break;
                            }
                        }
                    }

                    HybridCallback mCallback = new HybridCallback() {
                        @Override
                        public final void actionDidFinish(HybridActionError error, Object responseData) {
                            try {
                                if (viewRef.get() == null) {
                                    return;
                                }

                                JSONObject jsonObject = new JSONObject();
                                if (error != null) {
                                    JSONObject errorObject = new JSONObject();
                                    errorObject.put("message", error.getMessage());
                                    errorObject.put("code", error.getCode());
                                    jsonObject.put("error", errorObject);
                                } else if (responseData != null) {
                                    jsonObject.put("data", responseData);
                                }

                                // Calls window.hybridrcb[id] with one object holding an error
                                // (message and code), or else data, or else nothing. For example,
                                // id 7 with no error gives window.hybridrcb[7]({"data":...}).
                                String str = "window.hybridrcb[" + id + "](" + jsonObject.toString() + ")";
                                // evaluateJavascript exists from API 19; older versions run the
                                // script through a javascript: URL instead.
                                if (Build.VERSION.SDK_INT >= 19) {
                                    viewRef.get().evaluateJavascript(str, null);
                                } else {
                                    viewRef.get().loadUrl("javascript:" + str);
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    };

                    if (isHostInWhiteList) {
                        action.doAction(data, view, context, mCallback);
                        return;
                    }

                    if (!TextUtils.isEmpty(view.getUrl())) {
                        HybridLogger.getInstance().log("Hybrid_logs", "不在白名单内的url：" + view.getUrl() + "调用了Hybrid：" + target);
                    }
                    mCallback.actionDidFinish(HybridActionError.getAccessDeniedError(), null);
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
