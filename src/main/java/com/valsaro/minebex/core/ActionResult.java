package com.valsaro.minebex.core;

/**
 * 回调中代表执行的 Action
 */
public interface ActionResult {
}
