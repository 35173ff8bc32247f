package com.valsaro.minebex.discovery.event;

/**
 * 关注状态改变。只看事件类型，不带数据
 */
public final class FollowEvent {
}
