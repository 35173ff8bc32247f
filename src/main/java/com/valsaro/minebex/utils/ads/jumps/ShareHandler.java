/*
 * Does nothing, yet AdRouter still returns true and calls the callback for this target.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdHandler;

public class ShareHandler extends AdHandler{
    public static String jumpType = "share";

    @Override
    public final void handle(final Ads ad, Context context) {
    }
}
