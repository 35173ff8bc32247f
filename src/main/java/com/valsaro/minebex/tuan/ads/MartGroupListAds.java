/*
 * Opens the mart group category screen with two extras: a search URL format built from a fixed
 * prefix, the ad's desc and an .html suffix, and the ad's title.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.activity.MartGroupCatActivity;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 逛团市场
 */
public class MartGroupListAds extends JumpHandler {

    public static String key = "martgroup_list";
    /**
     * The two %d placeholders are not filled in this class; only desc and .html are appended, so
     * the extra stays a format string.
     */
    private String urlFormat = "http://sapi.shop.example/martgoods/group/search/%d-%d-";

    public MartGroupListAds() {
        // Reference kept for hotfix class verification
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads data, Context context) {
        Intent intent = new Intent(context, MartGroupCatActivity.class);

        // For example, desc "12" yields the prefix followed by "12.html". A null desc becomes the
        // literal text "null" through string concatenation.
        intent.putExtra("format", urlFormat + data.desc + ".html");
        intent.putExtra("title", data.title);
        TuanNavigator.startActivityWithTransition((Activity) context, intent);
    }
}
