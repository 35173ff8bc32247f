/*
 * Opens CategoryMartActivity for an ad by copying three Ads fields into the intent and starting it
 * through MartShowRouter.startActivityPushLeft.
 */
package com.valsaro.minebex.martshow.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.activity.CategoryMartActivity;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class CategoryAdsHandler extends JumpHandler {
    public static String adType = "category";

    public CategoryAdsHandler() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, CategoryMartActivity.class);
        // desc becomes the "title" extra, data becomes "requestKey" and source becomes
        // "h5_source". None of them is checked for null.
        intent.putExtra("title", ads.desc);
        intent.putExtra("requestKey", ads.data);
        intent.putExtra("h5_source", ads.source);
        // context must be an Activity, or the cast throws ClassCastException.
        MartShowRouter.startActivityPushLeft((Activity) context, intent);
    }
}
