/*
 * Null-tolerant helpers for setting TextView text and testing whether collections or maps have
 * entries.
 */
package com.valsaro.minebex.forum;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ForumUtils {

    public static boolean setTextAndCheck(String text, TextView tv) {
        tv.setText(text);
        return !TextUtils.isEmpty(text);
    }

    public static void setTruncatedText(TextView tv, String text, int count) {
        // Text longer than count is cut to count characters plus "...". For example, "abcdefgh"
        // with count 5 shows "abcde...". Null or short text is set unchanged.
        tv.setText(!TextUtils.isEmpty(text) && text.length() > count ? text.substring(0, count) + "..." : text);
    }

    public static boolean isNotEmpty(List list) {
        // The cast selects the Collection overload; without it, this method would call itself.
        return isNotEmpty((Collection)list);
    }

    public static boolean isNotEmpty(Collection collection) {
        return !(collection == null || collection.isEmpty());
    }

    public static boolean isNotEmpty(Map map) {
        return !(map == null || map.isEmpty());
    }
}
