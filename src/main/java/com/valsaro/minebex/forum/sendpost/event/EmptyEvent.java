package com.valsaro.minebex.forum.sendpost.event;

/**
 * 空事件
 */

public final class EmptyEvent {
}
