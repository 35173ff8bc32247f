/*
 * Listener for a trade delete request. A failed result shows the server message as a toast.
 * Completion, after success or error, frees the trade for new actions and drops the request from
 * pendingRequests.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DelTradeRequest;
import com.valsaro.minebex.utils.ToastUtils;

class TradeActivity$12 implements ApiRequestListener {
    final TradeActivity activity;
    final Trade trade;
    final DelTradeRequest request;

    TradeActivity$12(TradeActivity activity, Trade trade, DelTradeRequest request) {
        this.activity = activity;
        this.trade = trade;
        this.request = request;
    }

    @Override
    public void onSuccess(Object object) {
        handleDeleteResult((CommonData) object);
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }

    @Override
    public void onComplete() {
        trade.mIsBusy = false;
        // Removing the request here keeps onDestroy from finishing a request that has already
        // ended.
        activity.pendingRequests.remove(request);
        if (activity.pendingRequests.isEmpty()) {
        }
    }

    public void handleDeleteResult(CommonData data) {
        // The row was already removed by deleteTrade, so a failure is only reported and the row
        // stays removed.
        if (!data.success) {
            ToastUtils.showToast((CharSequence) data.message);
        }
    }

}
