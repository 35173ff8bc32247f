/*
 * Answers a web page's config request by checking each JS API name it lists against the actions
 * registered with HybridBridge, and returns the names that have a handler. If a listed name has no
 * handler and its value is "required", an update prompt is shown instead and the callback is not
 * called. Either button restores the last activity. The positive button also starts
 * AutoUpdateService before that.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ServiceLauncher;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.update.AutoUpdateService;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionConfig implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        try {
            // jsApiList maps API names to a requirement string. If it is absent or not an object,
            // getJSONObject throws and the catch reports a failed error.
            JSONObject jsApiList = params.getJSONObject("jsApiList");

            JSONArray available = new JSONArray();

            Iterator<String> iterator = jsApiList.keys();
            while (iterator.hasNext()){
                String key = iterator.next();

                // A registered action counts as available whatever its value, so the requirement
                // check only runs for unsupported names. For example,
                // {"copy":"optional","foo":"required"} with only copy registered puts copy in
                // available, then reaches foo and opens the dialog.
                if(HybridBridge.findActionClass(key) != null){

                    available.put(key);
                    continue;
                }

                // getString throws if the value is absent. Unknown names with any value other than
                // "required" are dropped without a trace.
                if("required".equals(jsApiList.getString(key))){

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.title_hint);
                    builder.setMessage(R.string.update_message);

                    builder.setNegativeButton(R.string.update_ask_later, (dialog, which) -> {
                        // Casting here assumes the context passed in is an Activity.
                        UserNavigator.restoreLastActivity((Activity)context);
                    });

                    builder.setPositiveButton(R.string.update_immediately, (dialog, which) -> {

                        // 启动自动更新服务
                        Intent updateIntent = new Intent(context, AutoUpdateService.class);
                        ServiceLauncher.startService(context, updateIntent);
                        UserNavigator.restoreLastActivity((Activity)context);
                    });

                    builder.show();
                    // Returning here means the page gets no result once a required API is missing,
                    // and keys after this one are not checked.
                    return;
                }
            }

            callback.actionDidFinish(null, available);

        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
