/*
 * Opens the baby info page as a jump target. It starts BabyInfoActivity through IntentHelper with
 * no login check and never reads the ad.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.mine.setting.BabyInfoActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 宝贝信息
 */
public class BabyInfoJump extends JumpHandler {
    public static String babyInfoKey = "baby_info";

    @Override
    public void open(Ads ad, Context context) {
        Intent intent = new Intent(context, BabyInfoActivity.class);
        // The cast requires the passed context to be an Activity, or open throws
        // ClassCastException.
        IntentHelper.startActivity(((Activity) context), intent);
    }
}
