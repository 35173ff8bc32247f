/*
 * Requests pages of trades from minebex.trade.get, ten per page, optionally filtered by a type URL
 * parameter, and parses each reply into a TradeList whose orders carry their trade's flags.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.order.model.TradeList;

/**
 * 交易相关接口
 */
public class GetTradeListRequest extends PageRequest<TradeList> {

    @Override
    protected TradeList jsonParse(String json) {
        // Routing the base parse through parseTradeList means every returned list already has the
        // flags copied onto its orders.
        return parseTradeList(json);
    }

    public GetTradeListRequest() {
        setApiMethod("minebex.trade.get");
        setPageSize(10);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetTradeListRequest withType(int type) {
        // Sent as a URL parameter, not in the body.
        mUrlParams.put("type", type);
        return this;
    }

    // Copies trade-level flags down to each of the trade's orders
    protected TradeList parseTradeList(String json) {
        // A null list or null trade array is returned unchanged, and trades without orders are
        // skipped.
        TradeList tradeList = (TradeList) super.jsonParse(json);
        if (tradeList != null && tradeList.mTrades != null) {
            for (Trade trade : tradeList.mTrades) {
                if (trade.mOrders != null) {
                    for (Order order : trade.mOrders) {
                        order.isZeroGo = trade.isZeroGo;
                        order.mVirtualType = trade.mVirtualType;
                    }
                }

            }
        }
        return tradeList;
    }

}
