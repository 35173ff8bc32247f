/*
 * Drops clicks that arrive within one second of the last accepted click and forwards the rest to
 * onSingleClick.
 */
package com.valsaro.minebex.pintuan.utils;

import android.view.View;

import java.util.Calendar;

/**
 * 防抖点击监听
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The gap must be strictly more than 1000 ms, so a click exactly 1000 ms later is dropped.
        // The time is kept per listener instance.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
