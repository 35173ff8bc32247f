/*
 * Handles the flash sale ad key. A logged-in user goes to the flash sale launch screen, and anyone
 * else gets a login-first toast and is sent to the login screen instead. The Ads argument is never
 * read.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.flashshopping.FlashSalesLaunchActivity;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class FlashSaleAds extends JumpHandler {

    /**
     * Public, static and non-final; AdsRegister reads this value when it registers the class.
     */
    public static String key = "flash_sale";

    public FlashSaleAds() {
        // Reference kept for hotfix class verification
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        // Both branches cast context to Activity for the transition call, so the caller must pass
        // an Activity.
        if (AccountManager.isLoggedIn()) {
            Intent intent = new Intent(context, FlashSalesLaunchActivity.class);
            TuanNavigator.startActivityWithTransition((Activity) context, intent);
        } else {
            ToastUtils.showToastRes(TuanResources.Strings.tips_login_first);
            Intent intent = TuanNavigator.getLoginIntent(context);
            TuanNavigator.startActivityWithTransition((Activity) context, intent);
        }
    }
}
