/*
 * Handles "refund_detail" by opening the refund detail for ad.rid, and does so only after
 * needJumpToLogin returns false.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class RefundDetailJumpHandler extends AdHandler {
    public static String jumpType = "refund_detail";

    @Override
    public void handle(Ads ad, Context context) {
        if (!UserIntentHelper.needJumpToLogin((Activity) context)) {
            UserIntentHelper.openRefundDetail((Activity) context, ad.rid);
        }
    }
}
