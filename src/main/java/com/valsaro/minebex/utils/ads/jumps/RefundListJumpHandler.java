package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class RefundListJumpHandler extends AdHandler {
    public static String jumpType = "refund_list";

    @Override
    public void handle(Ads ad, Context context) {
        // context must be an Activity for the login check. The refund list route opens only when
        // no login is needed.
        if (!UserIntentHelper.needJumpToLogin((Activity) context)) {
            HBRouter.open(context, "minebex://bb/trade/refund_list");
        }
    }
}
