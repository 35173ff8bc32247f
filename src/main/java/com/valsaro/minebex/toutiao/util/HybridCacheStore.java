/*
 * Wraps one app-private SharedPreferences file of string values, each expected to be a JSON object
 * with expiry and user fields. getPrefs caches the instance in a static field on first use, and
 * every other method goes through it. clearExpired scans all entries and collects removals in one
 * editor, applied once at the end.
 */
package com.valsaro.minebex.toutiao.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid SharedPreference Utils， key-value弱类型存储方案
 */
public class HybridCacheStore {

    /**
     * Created from the first context passed in, then reused for every later call whatever context
     * is given.
     */
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("HybridPreferenceUtils", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }

    public static String getString(Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    /**
     * defValue is returned only when the key is absent.
     */
    public static String getStringOrDefault(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * 删除过期、不属于当前用户或无法解析的key
     *
     * @param context context
     */
    public static void clearExpired(Context context) {
        Map<String, ?> map = getPrefs(context).getAll();
        if (map == null || CollectionUtils.isEmpty(map.keySet())) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        MinebexUserInfo user = UserManager.getUser();
        // Without a user, -1 is compared against entry uids. Every user-mode entry is removed,
        // since an absent "user" reads as 0. With uid 42, a user-mode entry with user 7 is
        // removed.
        final int currentUid = user != null ? user.mUId : -1;
        for (String k : map.keySet()) {
            boolean needRemove = !(map.get(k) instanceof String);
            if (needRemove) {
                editor.remove(k);
                continue;
            }

            String v = (String) map.get(k);
            try {
                JSONObject json = new JSONObject(v);
                long expires = json.getLong("expires");
                // expires is in seconds and is scaled to milliseconds before comparing; an expires
                // of 100 is compared as 100000 ms.
                if (expires * 1000 < System.currentTimeMillis()) {
                    editor.remove(k);
                } else {
                    // getBoolean, like getLong above, throws if its field is missing, which sends
                    // the entry to the catch.
                    boolean isUserMode = json.getBoolean("isUserMode");
                    int uid = json.optInt("user", 0);
                    if (isUserMode && uid != currentUid) {
                        editor.remove(k);
                    }
                }
            } catch (JSONException e) {
                // Non-JSON values, or objects lacking "expires" or "isUserMode", are removed here.
                editor.remove(k);
            }
        }
        editor.apply();
    }
}
