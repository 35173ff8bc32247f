/*
 * Opens a topic circle through C2CNavigator.openTopicCircle for ads of type wego_topic, reading
 * data as a numeric topic id.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class TopicAdHandler extends AdHandler {

    public static String type = "wego_topic";

    @Override
    public void handle(Ads ads, Context context) {
        // Null or non-digit data does nothing, while data "12" opens topic 12. Digit strings
        // beyond int range make Integer.valueOf throw NumberFormatException.
        if (ads.data != null && TextUtils.isDigitsOnly(ads.data)) {
            int tid = Integer.valueOf(ads.data);
            C2CNavigator.openTopicCircle((Activity) context, tid);
        }
    }
}
