/*
 * Carries the result of one operational-ads update, with a public, mutable ads type and success
 * flag.
 */
package com.valsaro.minebex.ad;

/**
 * 某类运营广告更新完成（见 MineBexAdsManager#postAdsEvent），success 为是否拿到了新数据。
 */
public class AdsEvent {
    public boolean success;
    public MineBexAdsManager.AdsType adsType;
}
