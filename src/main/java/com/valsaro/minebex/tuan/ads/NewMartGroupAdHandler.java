/*
 * Opens the new mart group screen and forwards only the ad title as the "title" extra. The context
 * must be an Activity, because it is cast before TuanNavigator starts the screen.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.activity.NewMartGroupActivity;
import com.valsaro.minebex.utils.ads.AdHandler;

public class NewMartGroupAdHandler extends AdHandler {
    public NewMartGroupAdHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, NewMartGroupActivity.class);
        intent.putExtra("title", ads.title);
        TuanNavigator.startActivityWithAnim((Activity) context, intent);
    }
}
