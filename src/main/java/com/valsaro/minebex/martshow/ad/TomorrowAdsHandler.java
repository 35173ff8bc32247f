/*
 * Opens TomorrowActivity for an ad and always sets a "title" extra. It uses the ad's title when
 * that has text and a fixed default otherwise, then starts the activity through
 * MartShowRouter.startActivityPushLeft.
 */
package com.valsaro.minebex.martshow.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.tomorrow.TomorrowActivity;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class TomorrowAdsHandler extends JumpHandler {
    public static String adType = "martshow_tomorrow";

    public TomorrowAdsHandler() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, TomorrowActivity.class);
        if (ads.title != null && !TextUtils.isEmpty(ads.title)) {
            intent.putExtra("title", ads.title);
        } else {
            // A null or empty ad title falls back to this fixed string, so "title" is never
            // missing, unlike in the daily-ten and top-brand handlers.
            intent.putExtra("title", "明日预告");
        }
        MartShowRouter.startActivityPushLeft((Activity) context, intent);
    }
}
