package com.valsaro.android.uranus.oppo;

/**
 * OPPO 推送的 appKey、appSecret，由 {@link OppoPush#register} 设置，{@link OppoChannel} 注册时读取
 */
final class OppoConfig {

    static String appKey;
    static String appSecret;

    private OppoConfig() {
    }

    static String getAppKey() {
        return appKey;
    }

    static String getAppSecret() {
        return appSecret;
    }
}
