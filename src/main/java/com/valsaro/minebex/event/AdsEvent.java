/*
 * Result of one ad refresh: which ad type finished and whether new data arrived.
 */
package com.valsaro.minebex.event;

import com.valsaro.minebex.manager.MineBexAdsManager;

/**
 * 某类运营广告更新完成（见 MineBexAdsManager#postAdsEvent），success 为是否拿到了新数据。
 */
public class AdsEvent {
    public boolean success;
    public MineBexAdsManager.AdsType type;
}
