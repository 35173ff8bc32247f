package com.valsaro.minebex.event;

/**
 * 应用进入后台。
 */
public class AppBackgroundEvent {
}
