/*
 * Opens MartshowActivity for an ad, passing data as "cat" and desc as "navTitle" without checks,
 * and starts it through MartShowRouter.startActivityPushLeft.
 */
package com.valsaro.minebex.martshow.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.activity.MartshowActivity;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class MartshowPeriodAdsHandler extends JumpHandler {
    public static String adType = "martshow_period";

    public MartshowPeriodAdsHandler() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, MartshowActivity.class);
        intent.putExtra("cat", ads.data);
        intent.putExtra("navTitle", ads.desc);
        // context is cast to Activity, so a non-Activity context throws ClassCastException.
        MartShowRouter.startActivityPushLeft((Activity) context, intent);
    }
}
