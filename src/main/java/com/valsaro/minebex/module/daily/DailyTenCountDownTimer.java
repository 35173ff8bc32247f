/*
 * Refreshes the countdowns held by DailyTenFragment's adapter. This happens on every tick and once
 * more when the timer finishes. A call is skipped while the adapter is still null, such as before
 * the fragment has created it.
 */
package com.valsaro.minebex.module.daily;

import android.os.CountDownTimer;

/**
 * 每秒刷新一次列表里各专场的剩余时间
 */
final class DailyTenCountDownTimer extends CountDownTimer {

    private final DailyTenFragment fragment;

    DailyTenCountDownTimer(DailyTenFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.adapter != null) {
            fragment.adapter.refreshCountdowns();
        }
    }

    @Override
    public void onFinish() {
        if (fragment.adapter != null) {
            fragment.adapter.refreshCountdowns();
        }
    }
}
