/*
 * Opens the refund list route through HBRouter, but only when redirectIfNotLoggedIn returns false.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class RefundListHandler extends AdHandler{
    public static String jumpType = "refund_list";

    @Override
    public final void handle(final Ads ad, Context context) {
        // The cast applies only to the login check, since HBRouter is given the plain context.
        if(!UserNavigator.redirectIfNotLoggedIn((Activity) context)){
            HBRouter.open(context, "minebex://bb/trade/refund_list");
        }
    }
}
