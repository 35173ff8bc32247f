package com.valsaro.minebex.toutiao.event;

/**
 * 订阅的源有了更新
 */
public class SubscribeNewEvent {
}
