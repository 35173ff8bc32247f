/*
 * Returns a value a web page stored earlier, but only while it is unexpired and, in user mode,
 * owned by the current user; otherwise, or when parsing fails, it returns an empty string. Expired
 * entries are purged after every call.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.toutiao.util.HybridCacheStore;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionGetStorage implements HybridAction
{

    public HybridActionGetStorage()
    {
    }

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback)
    {
        try
        {
            String key = params.getString("key");
            JSONObject cache = new JSONObject(HybridCacheStore.getString(context, key));
            String value = cache.getString("value");
            // expires is in seconds and is scaled to milliseconds: expires = 100 gives 100000 ms,
            // long past, so the value is blanked.
            long expires = cache.getLong("expires");
            if(expires * 1000L < System.currentTimeMillis())
                value = "";

            // Entries without isUserMode count as user-scoped, and entries without user default to
            // 0. With no signed-in user, the stored uid is compared against -1.
            boolean isUserMode = cache.optBoolean("isUserMode", true);
            int uid = cache.optInt("user", 0);
            
            if (isUserMode)
            {
                MinebexUserInfo user = UserManager.getUser();
                if (uid != (user != null ? user.mUId : -1))
                {
                    value = "";
                }        
            }

            callback.respond(null, value);
        }
        catch(JSONException e)
        {
            callback.respond(null, "");
        }
        finally
        {
            HybridCacheStore.clearExpired(context);
        }
        
    }
}
