/*
 * Single-method callback that hands over the item whose reminder should be set.
 */
package com.valsaro.minebex.tuan.api;

/**
 * 设置开抢提醒的点击回调
 */
public interface OnSetRemindListener<T> {

    void onSetRemind(T item);
}
