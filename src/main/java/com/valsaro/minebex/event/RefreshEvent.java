package com.valsaro.minebex.event;

/**
 * 要求页面重新拉取数据，不带数据，事件类型本身即信号（我的页面收到后刷新）。
 */
public class RefreshEvent {
}
