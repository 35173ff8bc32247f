/*
 * Immutable event holding the string that names the message action.
 */
package com.valsaro.minebex.event;

/**
 * 消息相关的操作，action 说明是哪种操作（如删除消息）。
 */
public class MessageEvent {
    public final String action;

    public MessageEvent(String action) {
        this.action = action;
    }
}
