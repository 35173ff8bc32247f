/*
 * Writes a web caller's JSON object into HybridCacheStore under its "key", after adding an expiry
 * and, in user mode, the current user's id, then completes the callback with true.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridResult;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.toutiao.util.HybridCacheStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向缓存写入任意类型数据
 */
public class HybridActionSetStorage implements HybridAction {

    public HybridActionSetStorage() {
        // Never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void doAction(JSONObject data, WebView target, Context context, HybridCallback callback) {
        try {
            // A missing key throws JSONException, which is reported below as a parameter error.
            String key = data.getString("key");
            //默认过期时间：现在+24h
            data.put("expires", data.optLong("expires", System.currentTimeMillis()/1000 + 86400));
            // User mode is the default; it tags the entry with the user id, or returns notLoggedIn
            // before anything is written.
            if (data.optBoolean("isUserMode", true)){
                if(UserManager.isLoggedIn() && UserManager.getUser() != null)
                    data.put("user", UserManager.getUser().mUId);
                else{
                    callback.complete(HybridResult.notLoggedIn(), null);
                    return;
                }
            }
            // The whole request object, with the added fields, is stored as one string.
            HybridCacheStore.putString(context, key, data.toString());
            callback.complete(null, true);
        } catch (JSONException e) {
            callback.complete(HybridResult.paramError("key/isUserMode"), null);
        }
    }

}
