/*
 * Handles an ad by starting AdsPreviewSettingActivity with an animated transition and no login
 * check; the Ads argument is not read and the context must be an Activity.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.adspreview.AdsPreviewSettingActivity;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class PreviewSettingJump extends AdHandler {
    public static String TYPE = "preview_setting";

    @Override
    public final void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, AdsPreviewSettingActivity.class);
        UserNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
