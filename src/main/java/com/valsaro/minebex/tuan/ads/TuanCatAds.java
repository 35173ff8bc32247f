/*
 * Opens the limit ads screen from an ad, forwarding the ad's desc as a category and its title.
 * Each of these extras is optional.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.LimitAdsActivity;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class TuanCatAds extends JumpHandler {

    public static String key = "tuan_cat";

    public TuanCatAds() {
        // Reference kept for hotfix class verification
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads data, Context context) {
        Intent intent = new Intent(context, LimitAdsActivity.class);

        // Each extra is added only when its source field is non-empty. For example, an ad with a
        // title but an empty desc sends only title, with no cat extra.
        if (!TextUtils.isEmpty(data.desc))
            intent.putExtra("cat", data.desc);
        if (!TextUtils.isEmpty(data.title))
            intent.putExtra("title", data.title);
        TuanNavigator.startActivityWithTransition((Activity) context, intent);
    }

}
