/*
 * Positive button of the reason dialog. It takes the reason id at the chosen index and runs the
 * trade action for that trade.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.order.model.TurnBackReason;

import java.util.List;

class TradeActivity$4 implements DialogInterface.OnClickListener {
    final TradeActivity activity;
    final List<TurnBackReason> reasons;
    final Trade trade;

    TradeActivity$4(TradeActivity activity, List<TurnBackReason> reasons, Trade trade) {
        this.activity = activity;
        this.reasons = reasons;
        this.trade = trade;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selectedReasonIndex must be a valid index into reasons. It starts at 0, and $5 updates
        // it on each pick.
        activity.reasonId = reasons.get(activity.selectedReasonIndex).id;
        TradeActivity.access$3200(activity, trade);
    }
}
