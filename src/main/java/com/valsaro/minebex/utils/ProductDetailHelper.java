/*
 * Keeps viewed item ids as one string set in its own SharedPreferences file, each entry tagged
 * with server time in seconds. recordIid appends and reports when the set exceeds MAX_CACHE_COUNT.
 * collectAndClear hands out the set as a comma-separated string and wipes it. A separate in-memory
 * session counter starts at 1.
 */
package com.valsaro.minebex.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.valsaro.minebex.AppGlobals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 商品详情页助手类
 */
public final class ProductDetailHelper {
    public static final int MAX_CACHE_COUNT = 30;

    private static final String SP_NAME_RECORD = "ProductDetailHelper";
    private static final String PREF_IIDS = "IIDS";

    private static int sessionIndex = 1;

    private static void clearCache() {
        final Application context = AppGlobals.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(SP_NAME_RECORD, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 记录 iid 及时间。
     *
     * @param iid 详情页 id
     * @return iid 是否达到最大容量指定上限
     */
    public static boolean recordIid(String iid) {
        Application context = AppGlobals.getApplication();
        // Entries are "iid:seconds", e.g. iid 123 at server time 5000 ms gives "123:5". The set
        // therefore only merges repeat views within the same second.
        iid = iid
                + ":"
                + TimeUtils.getServerTimeMillis() / 1000;

        final SharedPreferences prefs = context.getSharedPreferences(SP_NAME_RECORD, Context.MODE_PRIVATE);
        Set<String> iids = prefs.getStringSet(PREF_IIDS, null);
        if (iids == null) {
            iids = new HashSet<>();
        } else {
            // 返回的集合不可修改，需复制后再写回
            iids = new HashSet<>(iids);
        }
        Editor editor = prefs.edit();
        iids.add(iid);
        editor.putStringSet(PREF_IIDS, iids);
        editor.commit();
        // True once the set holds 31 or more entries. commit() has already written it
        // synchronously.
        return iids.size() > MAX_CACHE_COUNT;
    }

    /**
     * 返回当前全部 iid，然后清除记录
     */
    public static synchronized String collectAndClear() {
        String res = joinIids();
        clearCache();
        return res;
    }

    public static synchronized String joinIids() {
        Application context = AppGlobals.getApplication();
        final SharedPreferences prefs = context.getSharedPreferences(SP_NAME_RECORD, Context.MODE_PRIVATE);
        Set<String> iids = prefs.getStringSet(PREF_IIDS, null);
        // null when nothing has been recorded since the last clear, because clearing removes the
        // key.
        if (iids == null) {
            return null;
        }

        // Set order is undefined, so entries are joined in arbitrary order, e.g. "123:5,456:9".
        List<String> list = new ArrayList<>(iids);
        int size = list.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                builder.append(list.get(i));
            } else {
                builder.append(",");
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }

    public static synchronized void clearIids() {
        clearCache();
    }

    public static int getSessionIndex() {
        return sessionIndex;
    }

    public static void incrementSession() {
        ++sessionIndex;
    }

    public static void resetSession() {
        sessionIndex = 1;
    }
}
