/*
 * Tells whether requests go to the live servers, from the two developer-option values kept in
 * Logger.
 */
package com.valsaro.minebex.config;

import android.text.TextUtils;

import com.valsaro.minebex.utils.Logger;

/**
 * 当前请求环境：开发者选项里选了预发布版本号（hxbeta_num，即 Logger.tag）或开发 IP（dev_ip，即 Logger.prefix）时，
 * 请求被转到预发布/开发服务器（见 GatewayInterceptor、HybridDns），不是线上环境。
 */
public final class EnvironmentUtils {

    private EnvironmentUtils() {
    }

    public static boolean isReleaseEnv() {
        // True only when both are empty; either one set means a pre-release or dev server.
        return TextUtils.isEmpty(Logger.tag) && TextUtils.isEmpty(Logger.prefix);
    }
}
