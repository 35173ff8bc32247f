/*
 * Opens the new mart group screen from an ad and carries only the ad's title as an extra. context
 * must be an Activity because of the cast.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.activity.NewMartGroupActivity;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 营销团
 */
public class MartGroupAds extends JumpHandler {

    public static String key = "mart_group";

    public MartGroupAds() {
        // Reference kept for hotfix class verification
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads data, Context context) {
        Intent intent = new Intent(context, NewMartGroupActivity.class);

        // There is no emptiness check here, unlike TuanCatAds, so a null title is put as a null
        // extra.
        intent.putExtra("title", data.title);
        TuanNavigator.startActivityWithTransition((Activity) context, intent);
    }

}
