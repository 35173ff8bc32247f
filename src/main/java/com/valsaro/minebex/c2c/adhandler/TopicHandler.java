/*
 * Opens a topic circle for a wego_topic ad whose data holds a numeric topic id.
 */
package com.valsaro.minebex.c2c.adhandler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * 跳转wego话题详情页
 */
public class TopicHandler extends AdHandler {
    public static String wegoTopicType = "wego_topic";

    @Override
    public final void handle(final Ads ad, Context context) {
        // A null data value, or one with a non-digit character such as "12a", makes the handler
        // return silently without navigating.
        if (ad.data == null || !TextUtils.isDigitsOnly(ad.data)){
            return;
        }
        int id = Integer.valueOf(ad.data);
        C2CNavigator.openTopicCircle((Activity)context, id);
    }
}
