/*
 * Ignores the ad's fields and opens the first oversea home tab from the given context, which must
 * be an Activity.
 */
package com.valsaro.minebex.oversea.ads.handlers;

import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class TabsAdHandler extends JumpHandler {
    public static String typeName = "oversea";
    public static String routeTarget = "bb/oversea/tabs";

    @Override
    public void open(Ads ads, Context context) {
        OverseaRouter.openHomeTabOne((Activity) context);
    }
}
