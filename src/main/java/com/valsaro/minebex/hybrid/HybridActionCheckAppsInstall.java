/*
 * Checks a list of package names on the UI thread and returns a JSON array of booleans in the same
 * order as the input.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量校验app是否安装
 */
public class HybridActionCheckAppsInstall implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, final HybridCallback callback) {
        final JSONArray packages = params.optJSONArray("packages");
        // A missing or non-array "packages" is reported as an invalid parameter.
        if (packages == null) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("packages"), null);
        } else {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result has one entry per input name, e.g. ["a","b"] with only "a"
                    // installed gives [true,false].
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < packages.length(); i ++) {
                        try {
                            // An entry that cannot be read as a string aborts the whole check with
                            // error code 1, and results gathered so far are dropped.
                            String packageName = packages.getString(i);
                            try {
                                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                                array.put(true);
                            } catch (PackageManager.NameNotFoundException e) {
                                array.put(false);
                            }
                        } catch (JSONException e) {
                            // The return stops the loop, so the success callback below is not also
                            // sent.
                            callback.actionDidFinish(new HybridActionError(1, "invalid param packages"), null);
                            return;
                        }
                    }
                    callback.actionDidFinish(null, array);
                }
            });
        }
    }
}
