/*
 * Two-method callback for acting on a whole trade or on one order; OrderTradeFragment implements
 * it and hands itself to OrderListAdapter.
 */
package com.valsaro.minebex.mine.order.action;

import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.Trade;

/**
 * 交易和订单操作的回调
 */
public interface TradeActionCallback {

    public void onTradeAction(Trade trade);

    public void onOrderAction(Order order);
}
