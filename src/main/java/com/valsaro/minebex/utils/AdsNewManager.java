package com.valsaro.minebex.utils;

/**
 * Ads slots that an {@link AdsInfo} event refers to.
 */
public final class AdsNewManager {

    /** ALL: every ads slot of the page that receives the event. */
    public enum AdsType {
        ALL,
        /** 订单列表（全部、待付款、待发货）的广告 */
        TRADE_BANNERS,
        /** 订单列表待收货的广告 */
        ORDER_SHIPPING_BANNERS,
        /** 订单列表待评价的广告 */
        ORDER_UNRATE_BANNERS
    }

    private AdsNewManager() {
    }
}
