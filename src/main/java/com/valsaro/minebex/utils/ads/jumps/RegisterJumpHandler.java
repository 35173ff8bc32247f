/*
 * Maps the "register" jump type to the screen from IntentHelper.getLoginIntent, marked with
 * user_event 1 and started with the left slide animation used across these handlers.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * 跳转到注册页面
 */
public class RegisterJumpHandler extends AdHandler {
    public static String jumpType = "register";

    @Override
    public void handle(Ads ad, Context context) {
        Intent intent = IntentHelper.getLoginIntent(context);
        intent.putExtra("user_event", 1);
        UserIntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
