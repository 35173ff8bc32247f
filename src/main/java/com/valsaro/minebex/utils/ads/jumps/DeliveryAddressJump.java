/*
 * Opens the user's delivery address page as a jump target, and only when
 * IntentHelper.needJumpToLogin returns false for the calling Activity; UserNavigator does the
 * navigation.
 */
package com.valsaro.minebex.utils.ads.jumps;

import com.valsaro.minebex.utils.UserNavigator;
import android.app.Activity;
import android.content.Context;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 用户的收货地址页面
 */
public class DeliveryAddressJump extends JumpHandler {
    public static String deliveryAddressKey = "delivery_address";

    @Override
    public void open(Ads ad, Context context) {
        // When needJumpToLogin returns true, nothing is opened here and open simply returns.
        if (!IntentHelper.needJumpToLogin(((Activity) context)))
            UserNavigator.openDeliveryAddress(((Activity) context));
    }
}
