/*
 * Removes a fixed set of hidden tab names from each group of a nested tab list, and returns only
 * the groups that still hold at least one tab.
 */
package com.valsaro.minebex.pdtdetail.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 过滤掉需要隐藏的tab，去掉过滤后为空的分组。
 */
public final class HiddenTabFilter {
    private static final String[] hiddenTabNames = {
            "pintuan_introduction",
            "pintuan_draw_rule",
            "pintuan_fellow",
            "pintuan_game_rule",
            "pintuan_game_rule_v2"
    };

    public static List<List<String>> removeHiddenTabs(List<List<String>> tabs) {
        List<List<String>> tabsResult = new ArrayList<>();
        // A null input gives an empty, modifiable list rather than null.
        if (tabs == null) return tabsResult;
        List<String> hiddenNames = Arrays.asList(hiddenTabNames);
        for (List<String> subs : tabs) {
            Iterator<String> it = subs.iterator();
            while (it.hasNext()) {
                if (hiddenNames.contains(it.next())) {
                    // Removal goes through the iterator on the caller's own inner list, so the
                    // input groups are changed in place and the result holds those same list
                    // objects.
                    it.remove();
                }
            }
            if (subs.size() > 0) {
                tabsResult.add(subs);
            }
        }
        return tabsResult;
    }
}
