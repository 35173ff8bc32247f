/*
 * Click handler for the notice banner: a tap routes the notice's target URL from the remembered
 * activity and records a click event.
 */
package com.valsaro.minebex.c2c.util;

import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.scheme.UrlRouter;

final class ToastHelper$1 implements View.OnClickListener {

    private ToastHelper helper;

    private String target;

    ToastHelper$1(ToastHelper helper, String targetUrl) {
        this.helper = helper;
        this.target = targetUrl;
    }

    @Override
    public final void onClick(View view) {
        // With no live activity the tap does nothing, since both routing and tracking need it.
        if (helper.activityRef == null || helper.activityRef.get() == null) {
            return;
        }
        UrlRouter.getInstance().route(this.target, helper.activityRef.get());
        EventTracker.getInstance().trackEvent(helper.activityRef.get(), "圈儿首页_跑马灯点击", null);
    }

}
