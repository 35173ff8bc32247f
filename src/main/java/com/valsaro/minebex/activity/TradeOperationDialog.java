/*
 * Reuses TradeActionDialog for TradeActivity. Its override sends the confirmed trade to
 * TradeActivity instead of OrderActivity.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.Trade;

/**
 * TradeActivity 的订单操作确认框（同 TradeActionDialog）；确认后交给 TradeActivity 处理。
 */
class TradeOperationDialog extends TradeActionDialog {

    TradeOperationDialog(TradeActivity activity, Trade trade) {
        super(activity, trade);
    }

    @Override
    void onConfirm() {
        TradeActivity.access$3200((TradeActivity) activity, trade);
    }
}
