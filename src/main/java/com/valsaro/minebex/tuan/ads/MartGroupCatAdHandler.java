/*
 * Opens the mart group category screen with a URL format string and the ad title. The ad's desc is
 * appended after two %d placeholders, which the receiving screen is left to fill.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.activity.MartGroupCatActivity;
import com.valsaro.minebex.utils.ads.AdHandler;

public class MartGroupCatAdHandler extends AdHandler {
    public MartGroupCatAdHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, MartGroupCatActivity.class);
        // Example: desc "12" gives a pattern ending "%d-%d-12.html"; a null desc is written as the
        // text "null".
        intent.putExtra("format", "http://sapi.minebex.com/martgoods/group/search/%d-%d-" + ads.desc + ".html");
        intent.putExtra("title", ads.title);
        TuanNavigator.startActivityWithAnim((Activity) context, intent);
    }
}
