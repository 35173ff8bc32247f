/*
 * Static helpers with no shared state: one hands price formatting to AppUtils3, and the other
 * hands navigation back to the home screen to IntentHelper.
 */
package com.valsaro.minebex.shop.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;

import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.IntentHelper;

public class ShopNavigator {

    /**
     * 价格样式：￥与小数部分小字号，整数部分大字号
     */
    public static SpannableStringBuilder getPriceSpan(Context context, String price, boolean useKAITI) {
        // The context, price and useKAITI flag go through unchanged, and the returned span is
        // whatever AppUtils3 builds.
        return AppUtils3.buildPriceSpannable(context, price, useKAITI);
    }

    /**
     * 回到首页
     */
    public static void backHome(Activity activity) {
        IntentHelper.jumpToHome(activity);
    }
}
