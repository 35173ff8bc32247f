package com.valsaro.minebex.event;

/**
 * 关注/提醒状态需要刷新，不带数据（详情页重拉 SKU，提醒列表、关注流重新加载）。
 */
public class RefreshConcernEvent {
}
