/*
 * A RequestClickEvent that ClickEventParser returns when a post or get action's name equals NAME;
 * it adds no behaviour of its own.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

/**
 * 再来一单（加仓）：名为 trade_buy_more 的请求事件，把订单里的商品重新加入购物车
 */
public class BuyMoreClickEvent extends RequestClickEvent {

    public static final String NAME = "trade_buy_more";

    public BuyMoreClickEvent(JsonObject json, int requestType) {
        super(json, requestType);
    }
}
