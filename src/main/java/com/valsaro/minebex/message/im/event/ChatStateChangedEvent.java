package com.valsaro.minebex.message.im.event;

/**
 * Posted on the EventBus when the state of a chat changes (shield list, conversation cleared),
 * so the message center redraws its conversations.
 */
public class ChatStateChangedEvent {

    public int type;

    public ChatStateChangedEvent(int type) {
        this.type = type;
    }
}
