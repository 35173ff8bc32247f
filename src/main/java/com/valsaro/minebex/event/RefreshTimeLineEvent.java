package com.valsaro.minebex.event;

/**
 * 动态流需要刷新，不带数据（关注流重新加载，购物车刷新显示）。
 */
public class RefreshTimeLineEvent {
}
