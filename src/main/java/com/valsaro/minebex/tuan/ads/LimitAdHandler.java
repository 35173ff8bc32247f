/*
 * Opens the limited-sale list screen for an ad. It forwards desc as tuan_id and data as the
 * integer tab_index, adding each extra only when its source passes the checks, so the screen must
 * handle either one being absent.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.LimitActivity;
import com.valsaro.minebex.utils.ads.AdHandler;

public class LimitAdHandler extends AdHandler {
    public LimitAdHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, LimitActivity.class);
        if (!TextUtils.isEmpty(ads.desc)) {
            intent.putExtra("tuan_id", ads.desc);
        }
        // Example: data "2" gives tab_index 2; data "a1" fails isDigitsOnly, and no tab_index is
        // set.
        if (!TextUtils.isEmpty(ads.data) && TextUtils.isDigitsOnly(ads.data)) {
            int tabIndex = Integer.parseInt(ads.data);
            intent.putExtra("tab_index", tabIndex);
        }
        TuanNavigator.startActivityWithAnim((Activity) context, intent);
    }
}
