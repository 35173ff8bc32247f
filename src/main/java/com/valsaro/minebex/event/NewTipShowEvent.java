package com.valsaro.minebex.event;

/**
 * 首页上新提示条保持显示。
 */
public class NewTipShowEvent {
}
