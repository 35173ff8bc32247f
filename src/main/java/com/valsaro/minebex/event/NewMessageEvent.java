package com.valsaro.minebex.event;

/**
 * Posted on the EventBus when the IM client has received and stored a new chat message.
 */
public class NewMessageEvent {
}
