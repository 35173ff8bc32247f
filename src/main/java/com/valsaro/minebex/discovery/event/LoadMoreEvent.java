package com.valsaro.minebex.discovery.event;

/**
 * 列表滑到底部附近，需要加载下一页。只看事件类型，不带数据
 */
public final class LoadMoreEvent {
}
