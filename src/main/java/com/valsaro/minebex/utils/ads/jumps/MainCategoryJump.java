/*
 * Opens the top-level category page, SearchHomeActivity, as a jump target with no login check and
 * no data taken from the ad.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.search.activity.SearchHomeActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 一级导航目录页面
 */
public class MainCategoryJump extends JumpHandler{
    public static String mainCategoryKey = "main_category";

    @Override
    public void open(Ads ad, Context context) {
        // The Intent carries no extras, so the launch is the same whichever ad is passed in.
        Intent intent = new Intent(context, SearchHomeActivity.class);
        IntentHelper.startActivity(((Activity) context), intent);
    }
}
