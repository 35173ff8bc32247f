/*
 * Clickable span that starts a fixed Intent from the context of the clicked view.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.corebusiness.R;

/**
 * 点击后启动给定 Intent 的链接
 */
public final class IntentLinkSpan extends LinkSpans.ActivityLinkSpan {
    private Intent intent;

    public IntentLinkSpan(Intent intent) {
        super();
        this.intent = intent;
    }

    @Override
    public void onClick(View widget) {
        widget.getContext().startActivity(intent);
        // The enter-from-bottom transition is applied only when that context is an Activity; any
        // other context just starts the Intent.
        if (widget.getContext() instanceof Activity) {
            ((Activity) widget.getContext()).overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold);
        }
    }
}
