/*
 * Turns a category ad into a launch of OverseaThemeActivity, passing the ad's title and its data
 * as the category.
 */
package com.valsaro.minebex.oversea.ads.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.oversea.activitys.OverseaThemeActivity;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 分类跳转
 */
public class CategoryAdHandler extends JumpHandler {
    public static String typeName = "oversea_category";

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, OverseaThemeActivity.class);
        intent.putExtra("title", ads.title);
        intent.putExtra("category", ads.data);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        OverseaRouter.startActivityPushLeft((Activity) context, intent);
    }
}
