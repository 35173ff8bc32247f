/*
 * String helpers for request URLs: adding the client_info common parameter once, and cutting off
 * the query while optionally keeping the fragment.
 */
package com.valsaro.minebex.util;

import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.utils.DeviceInfo2;

/**
 * 请求地址工具
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    /**
     * 在 url 的 query 中带上公共参数 client_info（已有时不再添加）
     *
     * @param stringResult 传给 {@link DeviceInfo2#buildCommonParams(boolean)}：为 true 时移动网络写成 2G/3G/4G
     */
    public static String buildUrl(String url, boolean stringResult) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // A url that already has a non-empty client_info is returned unchanged, so repeated calls
        // do not add the parameter again.
        if (!TextUtils.isEmpty(uri.getQueryParameter("client_info"))) {
            return url;
        }
        return uri.buildUpon()
                .appendQueryParameter("client_info", DeviceInfo2.buildCommonParams(stringResult))
                .build().toString();
    }

    /**
     * 去掉 url 的 query 部分
     *
     * @param keepFragment 为 true 时保留 # 之后的部分
     */
    public static String stripQuery(String url, boolean keepFragment) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The fragment is split off first because a '?' after '#' belongs to the fragment. For
        // example, "a?x=1#b?y" with keepFragment true gives base "a" plus "#b?y", so the result is
        // "a#b?y".
        int fragmentIndex = url.indexOf('#');
        String fragment = fragmentIndex >= 0 ? url.substring(fragmentIndex) : "";
        String base = fragmentIndex >= 0 ? url.substring(0, fragmentIndex) : url;
        int queryIndex = base.indexOf('?');
        if (queryIndex >= 0) {
            base = base.substring(0, queryIndex);
        }
        return keepFragment ? base + fragment : base;
    }
}
