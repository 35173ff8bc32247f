/*
 * Listener for the turn-back reason list of one trade. The reasons open the reason dialog for that
 * trade, and errors go to the activity's handler. In both cases the blocking loading dialog is
 * closed.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.model.TurnBackReasonList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

class TradeActivity$2 implements ApiRequestListener<TurnBackReasonList> {
    final TradeActivity activity;
    final Trade trade;

    TradeActivity$2(TradeActivity activity, Trade trade) {
        this.activity = activity;
        this.trade = trade;
    }

    @Override
    public void onSuccess(TurnBackReasonList object) {
        handleReasons(object);
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }

    @Override
    public void onComplete() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            // Nulling the field tells loadTurnBackReasons there is no dialog left to dismiss.
            activity.loadingDialog = null;
        }
    }

    public void handleReasons(TurnBackReasonList list) {
        TradeActivity.access$3300(activity, list.reasonLists, trade);
    }

}
