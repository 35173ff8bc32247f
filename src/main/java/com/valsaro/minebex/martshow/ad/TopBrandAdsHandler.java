/*
 * Opens BigBrandActivity for an ad, adding the ad title as "title" only when it has text, and
 * starts it through MartShowRouter.startActivityPushLeft.
 */
package com.valsaro.minebex.martshow.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.activity.BigBrandActivity;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class TopBrandAdsHandler extends JumpHandler {
    public static String adType = "top_brand";

    public TopBrandAdsHandler() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, BigBrandActivity.class);
        // A null or empty title leaves the extra out entirely; no default is supplied here.
        if (!TextUtils.isEmpty(ads.title)) {
            intent.putExtra("title", ads.title);
        }
        // The Activity cast throws ClassCastException for any other Context.
        MartShowRouter.startActivityPushLeft((Activity) context, intent);
    }
}
