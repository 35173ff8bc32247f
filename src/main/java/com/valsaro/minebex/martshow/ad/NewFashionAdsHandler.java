/*
 * Opens NewFashionHomeActivity for an ad with no extras.
 */
package com.valsaro.minebex.martshow.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.newfashion.NewFashionHomeActivity;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class NewFashionAdsHandler extends JumpHandler{
    public static String adType = "new_fashion";

    public NewFashionAdsHandler() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        // No Ads field is read, so every ad handled here leads to the same screen.
        Intent intent = new Intent(context, NewFashionHomeActivity.class);
        // Started through MartShowRouter.startActivityPushLeft; context must be an Activity or the
        // cast throws.
        MartShowRouter.startActivityPushLeft((Activity) context, intent);
    }
}
