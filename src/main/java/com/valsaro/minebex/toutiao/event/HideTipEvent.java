package com.valsaro.minebex.toutiao.event;

/**
 * 列表开始滚动，收起刷新提示
 */
public class HideTipEvent {
}
