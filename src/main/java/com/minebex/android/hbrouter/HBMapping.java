/*
 * Describes one page route: the path format it answers, the Activity to open, the parameter rules,
 * and flags such as login and required version. A router tests an HBPath against format with
 * match. It then builds the Activity's extras from the URI's query (parseExtras) or from a
 * caller's Bundle (pareseBundle). Both feed each string value through put, which renames it and
 * turns listed int parameters into ints.
 */
package com.minebex.android.hbrouter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * 路由表的一项：路径格式到页面
 */
public class HBMapping {

    private String format;
    private Class<? extends Activity> activity;
    private HBExtraTypes extraTypes;
    private boolean needLogin;
    private String ver;
    private boolean invokeInAndroid;
    private String preExecute;
    private String objData;

    public HBMapping(String format, Class<? extends Activity> activity, HBExtraTypes extraTypes, boolean needLogin,
                     String ver, boolean invokeInAndroid, String preExecute, String objData) {
        this.format = format;
        this.activity = activity;
        // A null rule set becomes an empty one, so transfer and isInt need no null checks. With no
        // rules, names pass through unchanged and nothing becomes an int.
        this.extraTypes = extraTypes == null ? new HBExtraTypes() : extraTypes;
        this.needLogin = needLogin;
        this.ver = ver;
        this.invokeInAndroid = invokeInAndroid;
        this.preExecute = preExecute;
        this.objData = objData;
    }

    public String getFormat() {
        return format;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public HBExtraTypes getExtraTypes() {
        return extraTypes;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public String getVer() {
        return ver;
    }

    public boolean isInvokeInAndroid() {
        return invokeInAndroid;
    }

    public String getPreExecute() {
        return preExecute;
    }

    public String getObjData() {
        return objData;
    }

    public boolean match(HBPath path) {
        return path.match(format);
    }

    /**
     * url 的查询参数按改名规则放入 Bundle，int 参数按 int 放入；"ver" 为本项要求的版本
     */
    public Bundle parseExtras(Uri uri) {
        Bundle bundle = new Bundle();
        // getQueryParameterNames throws on opaque URIs such as mailto:x, so only hierarchical ones
        // are read. An opaque URI yields a Bundle holding just ver.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                put(bundle, extraTypes.transfer(name), uri.getQueryParameter(name));
            }
        }
        // This is written after the query, so a parameter that renames to ver is overwritten by
        // this mapping's version.
        bundle.putString("ver", ver);
        return bundle;
    }

    /**
     * 调用方传入的 Bundle 复制一份，字符串参数按改名规则改名，其它类型原名保留
     */
    public Bundle pareseBundle(Bundle bundle) {
        // Works on a copy, leaving the caller's Bundle untouched, and iterates the original's keys
        // while editing the copy. Non-string values keep their keys. Example: with a=>b and b
        // listed as int, {a:"7", c:5} becomes {b:7, c:5}.
        Bundle result = new Bundle(bundle);
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                result.remove(key);
                put(result, extraTypes.transfer(key), (String) value);
            }
        }
        return result;
    }

    private void put(Bundle bundle, String name, String value) {
        // isInt is checked on the renamed name. A listed name whose value does not parse, such as
        // "7a" or null, throws NumberFormatException and falls through to putString.
        if (extraTypes.isInt(name)) {
            try {
                bundle.putInt(name, Integer.parseInt(value));
                return;
            } catch (NumberFormatException e) {
                // 非数字时按字符串传
            }
        }
        bundle.putString(name, value);
    }

    @Override
    public String toString() {
        return "HBMapping{format=" + format + ", activity=" + (activity == null ? null : activity.getName())
                + ", needLogin=" + needLogin + ", ver=" + ver + "}";
    }
}
