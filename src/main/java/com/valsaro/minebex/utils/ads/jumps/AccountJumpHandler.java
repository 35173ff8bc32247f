/*
 * Opens NewSettingActivity with PageNavigator's startActivityWithAnim2 whenever open is called,
 * ignoring every field of the ad.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.member.setting.activity.NewSettingActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class AccountJumpHandler extends JumpHandler{

    public static String accountType = "account";

    public AccountJumpHandler() {
        // loads the Nuwa Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ad, Context context) {
        Intent intent = new Intent(context, NewSettingActivity.class);
        // The cast means context must be an Activity; any other Context throws ClassCastException
        // before navigation starts.
        PageNavigator.startActivityWithAnim2((Activity) context, intent);
    }
}
