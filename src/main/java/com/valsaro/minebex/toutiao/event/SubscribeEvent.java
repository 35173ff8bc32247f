package com.valsaro.minebex.toutiao.event;

/**
 * 订阅号关注事件
 */
public class SubscribeEvent {

}
