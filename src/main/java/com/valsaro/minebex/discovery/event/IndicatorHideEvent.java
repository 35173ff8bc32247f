package com.valsaro.minebex.discovery.event;

/**
 * 网页向上滚动，隐藏页面指示条。只看事件类型，不带数据
 */
public final class IndicatorHideEvent {
}
