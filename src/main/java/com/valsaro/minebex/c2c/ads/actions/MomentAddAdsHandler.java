/*
 * Opens the moment editor with topics built from the ad's comma-separated desc, a fixed type of 0
 * and an optional url_after_post taken from data.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 打开发动态页面
 */
public class MomentAddAdsHandler extends JumpHandler {
    public static String adKey = "wego_moment_add";

    public MomentAddAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CMomentEditActivity.class);
        if (!TextUtils.isEmpty(ads.desc)) {
            // Each item is wrapped as #item# unless it already starts with #, and every item is
            // followed by a space. For example, "a,#b#" becomes "#a# #b# ", an item like "#b"
            // stays "#b", and "a,,c" yields "#a# ## #c# ".
            String[] split = ads.desc.split(",");
            StringBuilder topicBuilder = new StringBuilder();
            for (String item : split) {
                if (!item.startsWith("#")) {
                    item = "#" + item + "#";
                }
                topicBuilder.append(item).append(" ");
            }
            intent.putExtra("topic", topicBuilder.toString());
        }
        // type is always 0 here, unlike the product handler, which picks 4 or 1 from the user's
        // profile.
        intent.putExtra("type", 0);
        if (!TextUtils.isEmpty(ads.data))
            intent.putExtra("url_after_post", ads.data);
        // Uses startActivitySimple, not startActivityPushLeft as most of the other handlers do.
        RouteNavigator.startActivitySimple((Activity) context, intent);
    }
}
