/*
 * Opens TomorrowActivity with the same title fallback as the tomorrow handler, but also sets an
 * int "tab" extra of 2. The activity is then started through MartShowRouter.startActivityPushLeft.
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

/**
 * 拼团明日预告
 */
public class TuanTomorrowAdsHandler extends JumpHandler {
    public static String adType = "tuan_tomorrow";

    public TuanTomorrowAdsHandler() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, TomorrowActivity.class);
        if (ads.title != null && !TextUtils.isEmpty(ads.title)) {
            intent.putExtra("title", ads.title);
        } else {
            // A null or empty title falls back to the same fixed default as in the tomorrow
            // handler, so "title" is always present.
            intent.putExtra("title", "明日预告");
        }
        // This int extra is the only part of the intent that differs from the plain tomorrow
        // handler's.
        intent.putExtra("tab", 2);
        MartShowRouter.startActivityPushLeft((Activity) context, intent);
    }
}
