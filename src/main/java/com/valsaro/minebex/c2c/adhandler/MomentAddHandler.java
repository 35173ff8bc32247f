/*
 * Opens the moment editor in type 0 without animation. It prefills comma-separated topics from the
 * ad's desc and an optional follow-up URL from its data.
 */
package com.valsaro.minebex.c2c.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * 跳转wego动态编辑页
 */
public class MomentAddHandler extends AdHandler {
    public static String wegoMomentAddType = "wego_moment_add";


    @Override
    public final void handle(Ads ad, Context context) {
        Intent intent = new Intent(context, C2CMomentEditActivity.class);
        if (!TextUtils.isEmpty(ad.desc)) {
            // A topic without a leading # is wrapped as #topic#, and every topic is followed by a
            // space: desc "a,#b#" gives "#a# #b# ".
            String[] topics = ad.desc.split(",");
            StringBuilder sb = new StringBuilder();
            for (String t : topics) {
                if (!t.startsWith("#"))
                    t = "#" + t + "#";
                sb.append(t);
                sb.append(" ");
            }
            intent.putExtra("topic", sb.toString());
        }
        // Type 0 is set unconditionally, unlike the product flow, which picks 1 or 4 from the
        // user's profile.
        intent.putExtra("type", 0);
        if(!TextUtils.isEmpty(ad.data)) {
            intent.putExtra("url_after_post", ad.data);
        }

        PageNavigator.startActivityWithoutAnim((Activity) context, intent);
    }
}
