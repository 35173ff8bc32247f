/*
 * Listener for cancelling an unpaid trade. A success lowers the unpaid count on the message badge
 * by one, and a failure shows the server message. Completion clears the trade's busy flag and
 * removes the request from pendingRequests.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.mine.order.request.CancelTradeRequest;
import com.valsaro.minebex.utils.ToastUtils;

class TradeActivity$13 implements ApiRequestListener {
    final TradeActivity activity;
    final Trade trade;
    final CancelTradeRequest request;

    TradeActivity$13(TradeActivity activity, Trade trade, CancelTradeRequest request) {
        this.activity = activity;
        this.trade = trade;
        this.request = request;
    }

    @Override
    public void onSuccess(Object object) {
        handleCancelResult((CommonData) object);
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }

    @Override
    public void onComplete() {
        // This runs after success or error, so the trade can be acted on again either way.
        trade.mIsBusy = false;
        activity.pendingRequests.remove(request);
        if (activity.pendingRequests.isEmpty()) {
        }
    }

    // 没有error 取消 成功
    public void handleCancelResult(CommonData data) {
        if (!data.success) {
            ToastUtils.showToast((CharSequence) data.message);
        } else {
            // Only the stored count changes here; no event is posted, unlike the badge refresh in
            // $6.
            com.valsaro.minebex.utils.BadgeManager.getMessageBadge().mWaitForPay--;
        }
    }

}
