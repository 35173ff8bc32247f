package com.valsaro.minebex.event;

/**
 * 首页上新提示条收起。
 */
public class NewTipHideEvent {
}
