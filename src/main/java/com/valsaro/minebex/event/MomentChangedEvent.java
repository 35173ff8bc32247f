package com.valsaro.minebex.event;

/**
 * 动态有变化，收到后刷新动态列表。
 */
public class MomentChangedEvent {
}
