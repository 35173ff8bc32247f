/*
 * Opens a product page whose id is parsed from ad.desc.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;
import com.umeng.analytics.MobclickAgent;

public class ProductJumpHandler extends JumpHandler {

    public static String productType = "product";

    public ProductJumpHandler() {
        // loads the Nuwa Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ad, Context context) {
        try {
            // ad.desc must be a decimal int such as "1024"; null or "12a" throws
            // NumberFormatException, so no page opens.
            UserNavigator.openTuanProductById((Activity) context, Integer.parseInt(ad.desc));
        } catch (NumberFormatException ex) {
            // Parse failures are only reported to Umeng along with the raw desc; the user gets no
            // feedback.
            MobclickAgent.reportError(context, "HomeActivity.onAdsClick:can not parse into integer:" + ad.desc);
        }
    }
}
