package com.valsaro.minebex.message.im.websupport;

import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.broadcast.IMEventListener;

import org.jivesoftware.smack.packet.Message;

/**
 * An IMService listener that also gets the messages the service receives.
 */
public interface IMConnectionListener extends IMEventListener {

    void onChatMessage(ChatMessage message, String xml);

    void onXmppMessage(Message xmppMessage);
}
