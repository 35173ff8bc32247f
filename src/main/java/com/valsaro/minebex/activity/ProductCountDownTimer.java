package com.valsaro.minebex.activity;

import android.os.CountDownTimer;

/**
 * The sale countdown of ProductDetailActivity. Each tick redraws the text of the current
 * countdown state from the item's timestamps; when the timer runs out the page works out the next
 * state (for example from "starts in" to "ends in") and starts a new timer for it.
 */
class ProductCountDownTimer extends CountDownTimer {

    private final ProductDetailActivity activity;

    ProductCountDownTimer(ProductDetailActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isFinishing()) {
            return;
        }
        activity.refreshCountdown();
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing()) {
            return;
        }
        activity.updateCountdown();
    }
}
