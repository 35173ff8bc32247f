/*
 * Opens the user's balance page as a jump target, starting MyBalanceActivity only when
 * IntentHelper.needJumpToLogin returns false for the calling Activity.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.mine.wallet.MyBalanceActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 用户的余额
 */
public class MyBalanceJump extends JumpHandler {
    public static String balanceKey = "balance";

    @Override
    public void open(Ads ad, Context context) {
        // The context is cast to Activity for both the login check and the launch, so it must be
        // an Activity.
        if (!IntentHelper.needJumpToLogin(((Activity) context))) {
            Intent intent = new Intent(context, MyBalanceActivity.class);
            IntentHelper.startActivity(((Activity) context), intent);
        }
    }
}
