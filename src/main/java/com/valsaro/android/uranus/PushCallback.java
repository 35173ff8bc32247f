package com.valsaro.android.uranus;

/**
 * 推送通道的回调：由 {@link PushRouter#registerChannel} 按通道注册，通道收到的消息和 token 交给它处理
 */
public interface PushCallback {

    /** 收到推送消息（透传的 json） **/
    void onMessage(String data);

    /** 通道注册成功，拿到 token **/
    void onToken(String token);
}
