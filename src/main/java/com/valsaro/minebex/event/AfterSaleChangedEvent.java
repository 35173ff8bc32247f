package com.valsaro.minebex.event;

/**
 * 售后单状态有变化，收到后刷新售后列表。
 */
public class AfterSaleChangedEvent {
}
