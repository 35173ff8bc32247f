/*
 * Opens the user's profile through UserNavigator, but only when IntentHelper.needJumpToLogin
 * returns false for the calling Activity.
 */
package com.valsaro.minebex.utils.ads.jumps;

import com.valsaro.minebex.utils.UserNavigator;
import android.app.Activity;
import android.content.Context;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class ProfileJumpHandler extends JumpHandler {

    public static String profileType = "profile";

    public ProfileJumpHandler() {
        // loads the Nuwa Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ad, Context context) {
        // When it returns true nothing more happens here, and the ad is never read.
        if (!IntentHelper.needJumpToLogin((Activity) context)) {
            UserNavigator.openProfile((Activity) context);
        }
    }
}
