/*
 * Registers the "share" jump type; its handle method reads nothing from the ad and starts no
 * screen.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdHandler;

public class ShareJumpHandler extends AdHandler {
    public static String jumpType = "share";

    @Override
    public void handle(Ads ads, Context context) {
    }
}
