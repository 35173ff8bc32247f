/*
 * Turns a category ad into navigation: handle fills an Intent for CategoryMartActivity from the
 * ad's fields and starts it through BrandNavigator with a from-left animation.
 */
package com.valsaro.minebex.martshow.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.activity.CategoryMartActivity;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class CategoryAdsHandler extends AdHandler {

    public static String adType = "category";

    public CategoryAdsHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ad, Context context) {
        //分类
        Intent intent = new Intent(context, CategoryMartActivity.class);
        // The ad's desc becomes the page title, its data the request key, and its source is passed
        // on as h5_source.
        intent.putExtra("title", ad.desc);
        intent.putExtra("requestKey", ad.data);
        intent.putExtra("h5_source", ad.source);

        // context must be an Activity, otherwise this cast throws ClassCastException.
        BrandNavigator.startActivityAnimFromLeft((Activity) context, intent);

    }

}
