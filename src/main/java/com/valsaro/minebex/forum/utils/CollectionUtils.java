package com.valsaro.minebex.forum.utils;

import android.widget.TextView;

import com.valsaro.minebex.forum.ForumUtils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    /**
     * Null counts as empty.
     */
    public static boolean isEmpty(Collection collection) {
        return !ForumUtils.isNotEmpty(collection);
    }

    public static boolean isEmpty(Map map) {
        return !ForumUtils.isNotEmpty(map);
    }

    public static boolean isNotEmpty(Collection collection) {
        return ForumUtils.isNotEmpty(collection);
    }

    public static void setText(String text, TextView tv) {
        tv.setText(text);
    }

    /**
     * Sets the text; returns whether there was any.
     */
    public static boolean setTextIfNotEmpty(String text, TextView tv) {
        return ForumUtils.setTextAndCheck(text, tv);
    }
}
