/*
 * Gets the row's shown state along with its event, brand and begin time.
 */
package com.valsaro.minebex.adapter;

/**
 * 收藏按钮点击回调：isCollected 为点击时行上显示的收藏状态，由调用方决定收藏或取消收藏。
 */
public interface OnCollectListener {
    void onCollect(boolean isCollected, int eventId, int brandId, long beginTime);
}
