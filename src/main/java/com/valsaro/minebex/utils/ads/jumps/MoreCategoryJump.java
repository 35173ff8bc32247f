/*
 * Handles an ad by broadcasting the open_slidingmenu action through the given context, which,
 * unlike most handlers here, is never cast to Activity.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdHandler;

public class MoreCategoryJump extends AdHandler {
    public static String TYPE = "more_category";

    @Override
    public final void handle(Ads ads, Context context) {
        Intent intent = new Intent("com.valsaro.minebex.open_slidingmenu");
        context.sendBroadcast(intent);
    }
}
