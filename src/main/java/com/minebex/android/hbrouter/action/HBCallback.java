package com.minebex.android.hbrouter.action;

/**
 * Action 异步结果回调
 */
public interface HBCallback<T> {
}
