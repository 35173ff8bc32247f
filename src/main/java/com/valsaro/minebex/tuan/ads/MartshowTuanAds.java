/*
 * Opens the limit channel screen from an ad, forwarding three of the ad's fields as extras.
 * context must be an Activity for the transition call.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.LimitChannalActivity;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 营销团
 */
public class MartshowTuanAds extends JumpHandler {
    public static String key = "martshow_tuan";

    public MartshowTuanAds() {
        // Reference kept for hotfix class verification
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads data, Context context) {
        Intent intent = new Intent(context, LimitChannalActivity.class);

        // The mapping is one to one: data becomes api_url, title stays title and desc becomes id.
        // None of these fields is checked for emptiness first.
        intent.putExtra("api_url", data.data);
        intent.putExtra("title", data.title);
        intent.putExtra("id", data.desc);
        TuanNavigator.startActivityWithTransition((Activity) context, intent);
    }
}
