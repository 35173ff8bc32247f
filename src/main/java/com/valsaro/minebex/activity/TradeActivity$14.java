/*
 * Listener for a turn-back request on a completed trade. A failure shows the server message. A
 * success starts a fresh message badge request, whose result goes to the activity's badgeListener.
 * Completion clears the trade's busy flag and removes the request from pendingRequests.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Trade;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.model.net.request.TurnBackTradeRequest;
import com.valsaro.minebex.utils.ToastUtils;

class TradeActivity$14 implements ApiRequestListener {
    final TradeActivity activity;
    final Trade trade;
    final TurnBackTradeRequest request;

    TradeActivity$14(TradeActivity activity, Trade trade, TurnBackTradeRequest request) {
        this.activity = activity;
        this.trade = trade;
        this.request = request;
    }

    @Override
    public void onSuccess(Object object) {
        handleTurnBackResult((CommonData) object);
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }

    @Override
    public void onComplete() {
        // This runs after success and error alike, so the trade is never left marked busy.
        trade.mIsBusy = false;
        activity.pendingRequests.remove(request);
        if (activity.pendingRequests.isEmpty()) {
        }
    }

    // 退货结果
    public void handleTurnBackResult(CommonData data) {
        if (!data.success) {
            ToastUtils.showToast((CharSequence) data.message);
        } else {
            // 退货成功了，需要更新小红点
            if (activity.messageBadgeRequest == null || activity.messageBadgeRequest.isFinished) {
                activity.messageBadgeRequest = new GetMessageBadgeRequest();
                activity.messageBadgeRequest.setRequestListener(activity.badgeListener);
                activity.addRequestToQueue(activity.messageBadgeRequest);
            }
        }
    }

}
