/*
 * Opens C2CMomentEditActivity for ads of type wego_moment_add. It turns desc into a topic string,
 * fixes type to 0 and passes data as url_after_post, and it starts the editor through
 * IntentHelper.startActivity rather than the from-left animation.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * 直接跳转到动态发布页
 */
public class MomentEditAdHandler extends AdHandler {

    public static String type = "wego_moment_add";

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CMomentEditActivity.class);
        if (!TextUtils.isEmpty(ads.desc)) {
            // Each comma-separated piece that does not already start with # is wrapped in #…#, and
            // each piece is followed by a space. For example, desc "a,#b#" gives "#a# #b# " with a
            // trailing space, and "a,,b" gives "#a# ## #b# ".
            String[] topics = ads.desc.split(",");
            StringBuilder sb = new StringBuilder();
            for (String str : topics) {
                if (!str.startsWith("#"))
                    str = "#" + str + "#";
                sb.append(str).append(" ");
            }
            intent.putExtra("topic", sb.toString());
        }
        // 默认是动态
        intent.putExtra("type", 0);
        if (!TextUtils.isEmpty(ads.data)) {
            intent.putExtra("url_after_post", ads.data); //动态发布成功后，跳转到的url
        }

        IntentHelper.startActivity((Activity) context, intent);
    }
}
