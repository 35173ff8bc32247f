package com.valsaro.minebex.activity;

import android.os.CountDownTimer;

/**
 * The single countdown of AfterSaleDetailActivity. Each tick rewrites the notice of the current
 * refund status from the detail's timestamps (2: return shipment, 3: merchant receive, 6: reissue),
 * so the text follows the clock rather than the timer.
 */
class RefundCountDownTimer extends CountDownTimer {

    private final AfterSaleDetailActivity activity;

    RefundCountDownTimer(AfterSaleDetailActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.refundDetail == null) {
            return;
        }
        if (activity.refundDetail.mStatus == 2) {
            activity.showReturnNotice();
        } else if (activity.refundDetail.mStatus == 3) {
            activity.showReceiveCountdown();
        } else if (activity.refundDetail.mStatus == 6) {
            activity.showReissueCountdown();
        }
    }

    @Override
    public void onFinish() {
    }
}
