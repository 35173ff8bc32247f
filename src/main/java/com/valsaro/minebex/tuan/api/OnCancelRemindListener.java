/*
 * Single-method callback that hands over the item whose reminder should be cancelled.
 */
package com.valsaro.minebex.tuan.api;

/**
 * 取消开抢提醒的点击回调
 */
public interface OnCancelRemindListener<T> {

    void onCancelRemind(T item);
}
