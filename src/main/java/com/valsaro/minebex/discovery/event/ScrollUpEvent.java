package com.valsaro.minebex.discovery.event;

/**
 * 列表向上滑动或回到顶部。只看事件类型，不带数据
 */
public final class ScrollUpEvent {
}
