/*
 * Adapts the order list's action callback to OrderActivity. A trade action goes to onTradeClicked,
 * and an order action goes to confirmReceipt. The listener holds no state of its own beyond the
 * activity.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.mine.order.action.TradeActionCallback;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.Trade;

/**
 * 订单列表的操作按钮：交易的删除/取消交给 OrderActivity.onTradeClicked，订单的确认收货交给 confirmReceipt。
 */
class OrderActionListener implements TradeActionCallback {
    final OrderActivity activity;

    OrderActionListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTradeAction(Trade trade) {
        activity.onTradeClicked(trade);
    }

    @Override
    public void onOrderAction(Order order) {
        activity.confirmReceipt(order);
    }
}
