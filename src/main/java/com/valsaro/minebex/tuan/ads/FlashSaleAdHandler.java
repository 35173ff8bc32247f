/*
 * Opens the flash sale launch screen when its ad is handled, but only for a logged-in user.
 * Otherwise it shows a login-first toast and opens the login screen. Both branches start the
 * screen with animation through TuanNavigator.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.flashshopping.FlashSalesLaunchActivity;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

public class FlashSaleAdHandler extends AdHandler {

    public FlashSaleAdHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Ads ads, Context context) {
        // Both branches cast context to Activity, so handle needs an Activity context; any other
        // Context throws ClassCastException.
        if (UserManager.isLoggedIn()) {
            Intent intent = new Intent(context, FlashSalesLaunchActivity.class);
            TuanNavigator.startActivityWithAnim(((Activity) context), intent);
        } else {
            ToastUtils.showToast(R.string.tips_login_first);
            Intent intent = TuanNavigator.getLoginIntent();
            TuanNavigator.startActivityWithAnim(((Activity) context), intent);
        }
    }
}
