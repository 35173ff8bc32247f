package com.valsaro.minebex.discovery.event;

/**
 * 列表向下滑动（内容上移）。只看事件类型，不带数据
 */
public final class ScrollDownEvent {
}
