/*
 * Turns a theme ad into a launch of OverseaThemeActivity whose only extra is the category taken
 * from the ad's data.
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
public class ThemeAdHandler extends JumpHandler {
    public static String typeName = "oversea_theme";
    public static String routeTarget = "bb/oversea/category";

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, OverseaThemeActivity.class);
        // Unlike CategoryAdHandler, no title extra is set.
        intent.putExtra("category", ads.data);
        OverseaRouter.startActivityPushLeft((Activity) context, intent);
    }
}
