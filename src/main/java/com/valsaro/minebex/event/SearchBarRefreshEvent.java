package com.valsaro.minebex.event;

/**
 * 首页搜索栏重新显示当前搜索词。
 */
public class SearchBarRefreshEvent {
}
