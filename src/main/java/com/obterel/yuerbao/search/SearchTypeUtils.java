/*
 * Provides static string mappings for search tabs. normalizeTabKey folds alias keys into canonical
 * ones, getTabTitle gives the Chinese label of a canonical key, and getStageTitle labels stage
 * keys. Any unknown key is returned unchanged. A null key throws from the two String switches, but
 * getStageTitle returns null for it.
 */
package com.obterel.yuerbao.search;

import android.text.TextUtils;

import com.valsaro.minebex.utils.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

public final class SearchTypeUtils {

    /**
     * For example, "main_home" gives "all", "faq" gives "question", "sq" gives "post" and "yeb"
     * gives "wiki". Each result is a key that getTabTitle knows.
     */
    public static String normalizeTabKey(String key) {
        switch (key) {
            case "all":
            case "main_home": {
                return "all";
            }
            case "faq": {
                return "question";
            }
            case "sq": {
                return "post";
            }
            case "yeb":
            case "wiki": {
                return "wiki";
            }
            case "recipe": {
                return "recipe";
            }
        }
        return key;
    }

    /**
     * For example, "question" gives "问答". "wiki_comment" has a title here even though
     * normalizeTabKey never produces it.
     */
    public static String getTabTitle(String key) {
        switch (key) {
            case "all": {
                return "综合";
            }
            case "question": {
                return "问答";
            }
            case "wiki": {
                return "知识";
            }
            case "recipe": {
                return "食谱";
            }
            case "post": {
                return "帖子";
            }
            case "wiki_comment": {
                return "经验";
            }
        }
        return key;
    }

    public static String getStageTitle(String key) {
        // The map is rebuilt on each call; a missing or empty title falls back to the key itself.
        Map<String, String> titleKeys = new HashMap<String, String>(3);
        titleKeys.put("yunqi", "孕期");
        titleKeys.put("yuer", "育儿");
        titleKeys.put("beiyun", "备孕");
        String title = titleKeys.get(key);
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return key;
    }


    /**
     * Converted from 12dp to pixels once, when the class is initialised.
     */
    public static final int defaultPadding = DisplayUtils.dp2px(12);
}
