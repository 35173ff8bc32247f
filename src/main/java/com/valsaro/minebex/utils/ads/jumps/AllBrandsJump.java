/*
 * Opens the all-brands search page as a jump target. open ignores the ad it is given and starts
 * SearchAllBrandsActivity through IntentHelper with no extras.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.search.activity.SearchAllBrandsActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 所有品牌列表
 */
public class AllBrandsJump extends JumpHandler {
    public static String allBrandsKey = "all_brands";

    @Override
    public void open(Ads ad, Context context) {
        // The context must be an Activity because it is cast before the launch; any other Context
        // throws ClassCastException.
        Intent intent = new Intent(context, SearchAllBrandsActivity.class);
        IntentHelper.startActivity(((Activity) context), intent);
    }
}
