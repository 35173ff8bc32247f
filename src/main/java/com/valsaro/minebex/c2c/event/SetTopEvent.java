package com.valsaro.minebex.c2c.event;

/**
 * 动态置顶或取消置顶成功，收到后刷新动态列表，不带数据。
 */
public final class SetTopEvent {
}
