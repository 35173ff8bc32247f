/*
 * Opens the group detail screen for an ad. When data is all digits, it also passes data as the
 * integer iid, the ad token, and the source "h5". Otherwise the screen opens without these extras.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.GroupDetailActivity;
import com.valsaro.minebex.utils.ads.AdHandler;

public class GroupDetailAdHandler extends AdHandler {
    public GroupDetailAdHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        if (TextUtils.isDigitsOnly(ads.data)) {
            intent.putExtra("iid", Integer.parseInt(ads.data));
            intent.putExtra("token", ads.mToken);
            intent.putExtra("source", "h5");
        }
        // The cast requires an Activity context; a plain Context throws ClassCastException here.
        TuanNavigator.startActivityWithAnim((Activity) context, intent);
    }
}
