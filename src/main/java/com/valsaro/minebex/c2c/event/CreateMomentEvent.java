package com.valsaro.minebex.c2c.event;

/**
 * 请求发布新动态：收到的页面打开多图选择，不带数据。
 */
public final class CreateMomentEvent {
}
