package com.valsaro.minebex.core;

/**
 * 回调中代表 Action 请求的参数类型
 */
public interface ApiRequest {
}
