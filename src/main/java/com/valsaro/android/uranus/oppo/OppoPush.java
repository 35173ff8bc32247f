/*
 * Stores the OPPO push appKey and appSecret in OppoConfig's static fields, replacing any earlier
 * values.
 */
package com.valsaro.android.uranus.oppo;

/**
 * 设置 OPPO 推送通道的 appKey、appSecret
 */
public final class OppoPush {

    private OppoPush() {
    }

    public static void register(String appKey, String appSecret) {
        OppoConfig.appKey = appKey;
        OppoConfig.appSecret = appSecret;
    }
}
