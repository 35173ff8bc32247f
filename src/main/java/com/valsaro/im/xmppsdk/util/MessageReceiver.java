package com.valsaro.im.xmppsdk.util;

import org.jivesoftware.smack.packet.Message;

/**
 * 收到 XMPP 消息（聊天、回执和 headline）时由 BXmppManager 在读取线程上回调。
 */
public interface MessageReceiver {

    void messageArrive(Message message);
}
