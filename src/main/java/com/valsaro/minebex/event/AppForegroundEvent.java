package com.valsaro.minebex.event;

/**
 * 应用回到前台。
 */
public class AppForegroundEvent {
}
