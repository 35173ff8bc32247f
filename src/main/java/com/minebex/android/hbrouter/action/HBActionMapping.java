/*
 * Pairs an action path format with an HBAction class. A router tests an HBPath by whole-segment
 * prefix and reads the URI's query into a plain map for handleParams.
 */
package com.minebex.android.hbrouter.action;

import android.net.Uri;

import com.minebex.android.hbrouter.HBPath;

import java.util.HashMap;
import java.util.Map;

/**
 * Action 路由表的一项：路径格式到 Action 类
 */
public class HBActionMapping {

    private String format;
    private Class<? extends HBAction> action;

    public HBActionMapping(String format, Class<? extends HBAction> action) {
        this.format = format;
        this.action = action;
    }

    public String getFormat() {
        return format;
    }

    public Class<? extends HBAction> getAction() {
        return action;
    }

    public boolean match(HBPath path) {
        return path.match(format);
    }

    /**
     * url 的查询参数
     */
    public Map<String, String> parseExtras(Uri uri) {
        Map<String, String> params = new HashMap<>();
        // Reading query names throws on opaque URIs, so those give an empty map. Values stay
        // strings under their original names, with no renaming or int conversion.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }

    @Override
    public String toString() {
        return "HBActionMapping{format=" + format + ", action=" + (action == null ? null : action.getName()) + "}";
    }
}
