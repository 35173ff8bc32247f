/*
 * Opens the channel screen for an ad, copying data to api_url, title to title, and desc to id.
 * Unlike the handlers that check their fields first, this one forwards each field unchanged,
 * whether or not it is empty or null.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.LimitChannalActivity;
import com.valsaro.minebex.utils.ads.AdHandler;

public class LimitChannelAdHandler extends AdHandler {
    public LimitChannelAdHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, LimitChannalActivity.class);
        intent.putExtra("api_url", ads.data);
        intent.putExtra("title", ads.title);
        intent.putExtra("id", ads.desc);
        TuanNavigator.startActivityWithAnim((Activity) context, intent);
    }
}
