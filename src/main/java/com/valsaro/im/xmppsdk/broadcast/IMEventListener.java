/*
 * One callback per IM connection state; IMEventReceiver calls exactly one of them per matching
 * broadcast, and implementers need not override tokenIsDisable.
 */
package com.valsaro.im.xmppsdk.broadcast;

/**
 * IM 连接状态的回调，由 IMEventReceiver 按收到的本地广播调用。
 */
public interface IMEventListener {

    void onLogining();

    void onAuthenticated();

    void onConnect();

    void onDisconnect();

    /**
     * 连接因错误断开
     */
    void onExceptionDisconnect();

    void onReconnecting();

    /**
     * 登录凭证已失效；没有单独处理的监听者按异常断开处理
     */
    default void tokenIsDisable() {
        onExceptionDisconnect();
    }
}
