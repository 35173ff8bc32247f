/*
 * Static helpers for VIP screens that format ratios, show or hide a TextView by its text, and open
 * ad targets.
 */
package com.valsaro.minebex.vip.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.text.DecimalFormat;

public final class VipTextUtils {

    /**
     * A zero divisor returns "0.00" instead of dividing; otherwise the float quotient gets two
     * decimals, e.g. 1 and 3 give "0.33".
     */
    public static String formatRatio(int v1, int v2) {
        if (v2 == 0) {
            return "0.00";
        }
        return new DecimalFormat("0.00").format((float) v1 / v2);
    }

    /**
     * A null view is ignored; null or empty text sets GONE, so the view also gives up its layout
     * space.
     */
    public static void setTextOrHide(TextView tv, CharSequence text) {
        if (tv != null) {
            if (!TextUtils.isEmpty(text)) {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like AdsNavigator.openAd, but also does nothing when the context is null.
     */
    public static void openAd(Context context, String target) {
        if (context != null && !TextUtils.isEmpty(target)) {
            Ads ads = new Ads();
            ads.target = target;
            AdRouter.openAd(ads, context);
        }
    }
}
