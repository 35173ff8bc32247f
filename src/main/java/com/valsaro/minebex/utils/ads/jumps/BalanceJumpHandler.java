/*
 * Opens the user balance route through HBRouter for the "balance" jump type, but only when
 * needJumpToLogin returns false; the context must be an Activity because it is cast before both
 * calls.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class BalanceJumpHandler extends AdHandler {
    public static String jumpType = "balance";

    @Override
    public void handle(Ads ads, Context context) {
        if (!UserIntentHelper.needJumpToLogin((Activity) context)) {
            HBRouter.open((Activity) context, String.format("minebex://bb/user/balance"));
        }
    }
}
