package com.valsaro.minebex.toutiao.event;

/**
 * 头条的栏目 tab 被选中（含再次点击当前 tab）
 */
public class TabSelectedEvent {
    public String tabName;
}
