/*
 * Null-safe emptiness checks and small helpers for text views and 0/1 flags.
 */
package com.valsaro.minebex.forum.common.base;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ValueUtils {

    /**
     * Always sets the text, even null or empty, and returns whether it was non-empty.
     */
    public static boolean setTextIfNotEmpty(String text, TextView textView) {
        textView.setText(text);
        if (!TextUtils.isEmpty(text)) {
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(List list){
        // The cast selects the Collection overload instead of calling this method again.
        return isNotEmpty((Collection)list);
    }

    public static boolean isNotEmpty(Collection list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmpty(Map map){
        return map != null && !map.isEmpty();
    }

    /**
     * Swaps 0 and 1; other inputs map to 1 minus the value, e.g. 3 gives -2.
     */
    public static int invert(int num){
        return 1 - num;
    }
}
