/*
 * Checks whether the package named in "package" is installed, running the lookup on the Activity's
 * UI thread and returning true or false.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 校验app是否安装
 */
public class HybridActionCheckAppInstall implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, final HybridCallback callback) {
        final String packageName = params.optString("package");
        // optString gives "" for a missing key, so an absent package name is reported as an
        // invalid parameter.
        if (TextUtils.isEmpty(packageName)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("package"), null);
        } else {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The lookup throws NameNotFoundException when the package is absent,
                        // which maps to false; a found package gives true.
                        context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                        callback.actionDidFinish(null, true);
                    } catch (PackageManager.NameNotFoundException e) {
                        callback.actionDidFinish(null, false);
                    }
                }
            });
        }
    }
}
