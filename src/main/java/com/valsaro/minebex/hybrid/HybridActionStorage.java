/*
 * Key-value storage for web pages, chosen by the type field: get, set, remove or clear. With
 * persist true, values go to the global_local_storage_sp SecurePreferences file. Otherwise they
 * live in the in-memory map of the LocalStorageCache singleton, which the first set creates when
 * it is absent. A type matching none of the four completes no callback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calnerex.beidai.c.LocalStorageCache;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.SecurePreferences;

import java.util.HashMap;

import org.json.JSONObject;

public class HybridActionStorage implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback callback) {
        // A null parameter object fails at once, before any type is read.
        if (param == null) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
            return;
        }
        String type = param.optString("type");
        if (TextUtils.equals(type, "get")) {
            LocalStorageCache localCache = LocalStorageCache.getInstance();
            boolean persist = param.optBoolean("persist");
            String key = param.optString("key");
            String value = "";
            if (!TextUtils.isEmpty(key)) {
                if (persist) {
                    value = SecurePreferences.getSecureStringOrDefault(AppGlobals.getApplication(), "global_local_storage_sp", key, "");
                } else if (null != localCache.cache) {
                    // A key never stored gives null here, which the check below also turns into
                    // false.
                    value = localCache.cache.get(key);
                }
            }
            // Empty or missing values come back as Boolean false, not a string; since set refuses
            // empty data, a false result means the key holds nothing.
            callback.actionDidFinish(null, TextUtils.isEmpty(value) ? Boolean.valueOf(false) : value);
        } else if (TextUtils.equals(type, "set")) {
            boolean success = false;
            LocalStorageCache localCache = LocalStorageCache.getInstance();
            boolean persist = param.optBoolean("persist");
            String key = param.optString("key");
            String value = param.optString("data");
            // An empty key or empty data makes set store nothing and report false.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (persist) {
                    SecurePreferences.putSecureString(AppGlobals.getApplication(), "global_local_storage_sp", key, value);
                    success = true;
                } else if (null == localCache.cache) {
                    localCache.cache = new HashMap<>();
                    localCache.cache.put(key, value);
                    success = true;
                } else {
                    // Later in-memory writes are refused when the value exceeds 1500 characters or
                    // the map already holds more than 100 entries. Example: at 100 entries a new
                    // key is accepted and the size becomes 101; at 101 every write is refused,
                    // even an overwrite of an existing key.
                    if (value.length() <= 1500 && localCache.cache.size() <= 100) {
                        localCache.cache.put(key, value);
                        success = true;
                    }
                }
            }
            callback.actionDidFinish(null, success);
        } else if (TextUtils.equals(type, "remove")) {
            LocalStorageCache localCache = LocalStorageCache.getInstance();
            boolean persist = param.optBoolean("persist");
            String key = param.optString("key");
            if (!TextUtils.isEmpty(key)) {
                if (persist) {
                    SecurePreferences.removeSecure(AppGlobals.getApplication(), "global_local_storage_sp", key);
                } else if (null != localCache.cache) {
                    localCache.cache.remove(key);
                }
            }
            // Remove always reports true, even for an empty key or a key that was never stored.
            callback.actionDidFinish(null, true);
        } else if (TextUtils.equals(type, "clear")) {
            LocalStorageCache localCache = LocalStorageCache.getInstance();
            boolean persist = param.optBoolean("persist");
            // Clearing is delegated to LocalStorageCache with the persist flag, and the result is
            // always true.
            localCache.clear(persist);
            callback.actionDidFinish(null, true);
        }
    }
}
