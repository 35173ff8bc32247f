/*
 * Declares the IM session operations the app calls. Login finishes in the background, so code that
 * needs the connection state should wait for the IM broadcasts or call isAuthenticated.
 */
package com.valsaro.im.xmppsdk.smack;

import com.valsaro.im.xmppsdk.bean.ChatMessage;

import org.jivesoftware.smack.packet.IQ;

/**
 * 应用对 IM 连接的使用方式：登录、收发消息和 IQ、断开。实现类通过 BXmppManager 完成。
 */
public interface Smack {

    /**
     * 发起登录；登录在后台进行，结果以 IM 广播通知
     */
    boolean login(String uid, String token, String guid, String resource, String serverName);

    boolean logout();

    boolean isAuthenticated();

    void sendMessage(ChatMessage message);

    void sendIQParket(IQ iq);

    void setReceiveMessageListener();

    void setReceiveIQMessageLisener();

    void disconnect();
}
