/*
 * Opens AdsPreviewSettingActivity for any ad routed here, using the same transition as the other
 * handlers; no ad field affects the result.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.adspreview.AdsPreviewSettingActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class PreviewSettingJumpHandler extends JumpHandler {

    public static String previewSettingType = "preview_setting";

    public PreviewSettingJumpHandler() {
        // loads the Nuwa Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ad, Context context) {
        Intent intent = new Intent(context, AdsPreviewSettingActivity.class);
        // As in the other handlers, context must be an Activity or the cast throws
        // ClassCastException.
        PageNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
