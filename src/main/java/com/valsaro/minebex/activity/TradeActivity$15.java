package com.valsaro.minebex.activity;

import com.valsaro.minebex.mine.order.action.TradeActionCallback;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.Trade;

/**
 * Action button of a trade row: hands the trade to the screen's operation handling.
 */
class TradeActivity$15 implements TradeActionCallback {
    final TradeActivity activity;

    TradeActivity$15(TradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTradeAction(Trade trade) {
        activity.handleTradeOperation(trade);
    }

    @Override
    public void onOrderAction(Order order) {
        // This list holds trades only.
    }
}
