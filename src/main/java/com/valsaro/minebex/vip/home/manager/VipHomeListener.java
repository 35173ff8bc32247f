/*
 * Callbacks sent from VipHomeLoader; isLoadMore is true for load-more requests and false for
 * refreshes.
 */
package com.valsaro.minebex.vip.home.manager;

import com.valsaro.minebex.vip.home.model.VipData;

/**
 * 页面数据状态监听
 */
public interface VipHomeListener {
    void onLoadFailed(boolean isLoadMore);

    void onPageLoaded(VipData data, boolean isLoadMore);

    void onLoadFinished();
}
