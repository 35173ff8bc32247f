/*
 * Opens the pintuan fight detail screen and passes the ad's data field unchanged as the token
 * extra.
 */
package com.valsaro.minebex.tuan.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.pintuan.activity.FightDetailActivity;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class PintuanDetailAds extends JumpHandler {
    public static String key = "bb/pintuan_detail";

    public PintuanDetailAds() {
        // Reference kept for hotfix class verification
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads data, Context context) {
        Intent intent = new Intent(context, FightDetailActivity.class);
        // Nothing is validated here, so a null or empty data value reaches the detail screen as
        // the token.
        intent.putExtra("token", data.data);
        TuanNavigator.startActivityWithTransition((Activity) context, intent);
    }
}
