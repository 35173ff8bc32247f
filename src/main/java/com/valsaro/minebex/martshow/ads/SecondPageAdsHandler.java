/*
 * Ad handler that opens BrandSecondPageActivity, passing the ad's desc as the subpageId extra and
 * launching it with BrandShowRouter's animated start; the context is cast to Activity, so it must
 * be one.
 */
package com.valsaro.minebex.martshow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.subpage.BrandSecondPageActivity;
import com.valsaro.minebex.utils.ads.AdHandler;

public class SecondPageAdsHandler extends AdHandler {

    public static String subpageType = "martshow_subpage";

    @Override
    public final void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, BrandSecondPageActivity.class);
        intent.putExtra("subpageId", ads.desc);
        BrandShowRouter.startActivityWithAnim2((Activity) context, intent);
    }

}
