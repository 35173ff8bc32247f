package com.valsaro.android.uranus.hw;

import com.valsaro.android.uranus.PushRouter.PushChannel;

/**
 * 华为推送通道：{@link HuaweiChannel} 取到的 token 存在这里
 */
public final class HuaweiPush {

    /** 华为推送 token，取到之前为 null **/
    static String token;

    public static final PushChannel CHANNEL = new HuaweiChannel();

    private HuaweiPush() {
    }
}
