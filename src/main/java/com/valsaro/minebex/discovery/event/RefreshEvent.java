package com.valsaro.minebex.discovery.event;

/**
 * 列表页面已创建或需要刷新。只看事件类型，不带数据
 */
public final class RefreshEvent {
}
