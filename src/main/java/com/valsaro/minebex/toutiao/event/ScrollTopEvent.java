package com.valsaro.minebex.toutiao.event;

/**
 * 列表回到顶部
 */
public final class ScrollTopEvent {
}
