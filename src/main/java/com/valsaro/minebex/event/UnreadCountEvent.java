package com.valsaro.minebex.event;

/**
 * 未读消息数变化，收到后重新读取未读数。
 */
public class UnreadCountEvent {
}
