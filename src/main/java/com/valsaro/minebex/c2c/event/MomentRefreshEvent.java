package com.valsaro.minebex.c2c.event;

/**
 * 动态上下架等变化后需要刷新动态列表，不带数据。
 */
public final class MomentRefreshEvent {
}
