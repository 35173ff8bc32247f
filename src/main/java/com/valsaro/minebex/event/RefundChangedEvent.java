package com.valsaro.minebex.event;

/**
 * 退款状态变化（如撤销退款），售后记录列表收到后重新加载，不带数据。
 */
public class RefundChangedEvent {
}
