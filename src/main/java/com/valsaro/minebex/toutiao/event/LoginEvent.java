package com.valsaro.minebex.toutiao.event;

/**
 * 登录事件
 */
public class LoginEvent {
}
