/*
 * Holds the Xiaomi appId and appKey in static fields. XiaomiChannel's initPush passes whatever
 * they hold at that moment.
 */
package com.valsaro.android.uranus.xm;

/**
 * 设置小米推送通道的 appId、appKey，小米通道注册时读取
 */
public final class XiaomiPush {

    public static String appId;
    public static String appKey;

    private XiaomiPush() {
    }

    public static void register(String appId, String appKey) {
        XiaomiPush.appId = appId;
        XiaomiPush.appKey = appKey;
    }
}
