/*
 * Handles an ad by opening the shell detail route through HBRouter with the plain context; there
 * is no login check and no Ads field is read.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.content.Context;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdHandler;

public class ShellDetailJump extends AdHandler {
    public static String TYPE = "shell_detail";

    @Override
    public final void handle(Ads ads, Context context) {
        HBRouter.open(context, String.format("minebex://bb/user/shell_detail"));
    }
}
