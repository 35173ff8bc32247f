/*
 * Fills placeholder macros in a report URL. Each known macro that is present is replaced by a
 * fixed value, by a device parameter from the map, or by an empty string, and any leftover
 * __WORD__ token is removed at the end. Also offers UTF-8 URL encoding and Base64 decoding helpers
 * that fall back instead of throwing.
 */
package com.valsaro.minebex.rtlog.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Url中的宏替换
 *
 */
public final class UrlMacros {

    /**
     * URL-encoded once at class load; replaceMacros substitutes it for __APP__.
     */
    private static final String appName = urlEncode("示例");

    public static final long[] retryDelays = {5 * 1000, 30 * 1000, 60 * 1000};

    /**
     * __ANDROIDID__ is not a substring of __ANDROIDID1__, and __MAC__ is not a substring of
     * __MAC1__, so each contains check matches only its own token.
     */
    private static String[] macroNames = {"__OS__", "__IMEI__", "__ANDROIDID__", "__ANDROIDID1__",
            "__MAC__", "__MAC1__", "__APP__", "__REQUESTID__"};

    /**
     * 替换url中的宏，未知的宏置空
     */
    public static String replaceMacros(String url, Map<String, String> params) {
        for (String macroName : macroNames) {
            if (url.contains(macroName)) {
                if ("__OS__".equals(macroName)) {
                    url = url.replace(macroName, "0");
                } else if ("__APP__".equals(macroName)) {
                    url = url.replace(macroName, appName);
                } else if ("__IMEI__".equals(macroName)) {
                    if (params != null && params.get("imei") != null) {
                        // Map values are inserted as given, without URL encoding.
                        url = url.replace(macroName, params.get("imei"));
                    } else {
                        url = url.replace(macroName, "");
                    }
                } else if ("__ANDROIDID__".equals(macroName)) {
                    if (params != null && params.get("android_id") != null) {
                        url = url.replace(macroName, params.get("android_id"));
                    } else {
                        url = url.replace(macroName, "");
                    }
                } else if ("__ANDROIDID1__".equals(macroName)) {
                    if (params != null && params.get("android_id1") != null) {
                        url = url.replace(macroName, params.get("android_id1"));
                    } else {
                        url = url.replace(macroName, "");
                    }
                } else if ("__MAC__".equals(macroName)) {
                    if (params != null && params.get("mac") != null) {
                        url = url.replace(macroName, params.get("mac"));
                    } else {
                        url = url.replace(macroName, "");
                    }
                } else if ("__MAC1__".equals(macroName)) {
                    if (params != null && params.get("mac1") != null) {
                        url = url.replace(macroName, params.get("mac1"));
                    } else {
                        url = url.replace(macroName, "");
                    }
                } else if ("__REQUESTID__".equals(macroName)) {
                    if (params != null && params.get("android_id1") != null) {
                        // The request id is the android_id1 value followed by the current time in
                        // milliseconds; for example, value ab at time 42 gives ab42.
                        url = url.replace(macroName, params.get("android_id1") + System.currentTimeMillis());
                    } else {
                        url = url.replace(macroName, "");
                    }
                }
            }
        }
        // Strips any remaining double-underscore token, so a?os=__OS__&k=__FOO__ becomes
        // a?os=0&k=. It also strips such a token if one appeared inside a substituted value.
        return url.replaceAll("__\\w+__", "");
    }

    /**
     * URLEncode编码
     */
    private static String urlEncode(String data) {
        // Null in gives null out; an encoding failure also yields null.
        if (data == null) {
            return null;
        }
        String en = null;
        try {
            en = URLEncoder.encode(data, "UTF-8");
        } catch (Exception e) {
           e.printStackTrace();
        }
        return en;
    }


    public static String decodeBase64(String event) {
        try {
            // Flag 0 is Base64.DEFAULT; if decoding or the UTF-8 conversion fails, the input
            // string is returned unchanged.
            byte[] buffer = Base64.decode(event, 0);
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }
}
