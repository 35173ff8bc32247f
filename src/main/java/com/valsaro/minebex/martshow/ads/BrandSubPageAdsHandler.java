/*
 * Ad handler that opens BrandSubPageActivity, passing the ad's desc as the subpageId extra and
 * starting it through BrandShowRouter's animated launch; the context is cast to Activity, so it
 * must be one.
 */
package com.valsaro.minebex.martshow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.subpage.BrandSubPageActivity;
import com.valsaro.minebex.utils.ads.AdHandler;

public class BrandSubPageAdsHandler extends AdHandler {

    public static String brandSubpageType = "martshow_subpage_brand";

    @Override
    public final void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, BrandSubPageActivity.class);
        intent.putExtra("subpageId", ads.desc);
        BrandShowRouter.startActivityWithAnim2((Activity) context, intent);
    }

}
