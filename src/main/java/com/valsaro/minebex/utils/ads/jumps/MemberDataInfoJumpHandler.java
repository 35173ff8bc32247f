/*
 * Sends an ad tap to SelfInfoActivity when AccountManager reports a logged-in user; otherwise it
 * shows a login-first toast and opens LoginActivity instead. The ad itself is never read, so only
 * the login state chooses the destination.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.mine.setting.SelfInfoActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class MemberDataInfoJumpHandler extends JumpHandler {

    public static String memberDataInfoType = "member_data_info";

    public MemberDataInfoJumpHandler() {
        // loads the Nuwa Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ad, Context context) {
        // Login state is checked at tap time, so the same ad can lead to different screens before
        // and after signing in.
        if (AccountManager.isLoggedIn()) {
            Intent intent = new Intent(context, SelfInfoActivity.class);
            PageNavigator.startActivityWithAnim2((Activity) context, intent);
        } else {
            ToastUtils.showToast(AppResources.StringRes.tips_login_first);
            Intent intent = new Intent(context, LoginActivity.class);
            PageNavigator.startActivityWithAnim2((Activity) context, intent);
        }
    }
}
