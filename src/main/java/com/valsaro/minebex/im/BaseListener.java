package com.valsaro.minebex.im;

/**
 * 监听器基类
 */

public abstract class BaseListener {
}
