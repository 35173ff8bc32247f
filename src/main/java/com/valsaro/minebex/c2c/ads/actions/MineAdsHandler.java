/*
 * Jump handler that opens the self-profile screen and copies four ad fields into extras, under
 * names different from the fields.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class MineAdsHandler extends JumpHandler {
    public static String adKey = "wego_mine";

    public MineAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, C2CProfileSelfActivity.class);
        // Every extra is set unconditionally, so null fields arrive as null extras. The mapping is
        // data to uid, desc to toTab, mOption to tab and flag to daren, and ad producers must fill
        // the fields to match.
        intent.putExtra("uid", ads.data);
        intent.putExtra("toTab", ads.desc);
        intent.putExtra("tab", ads.mOption);
        intent.putExtra("daren", ads.flag);
        // test_page is always the fixed string C2CMineJpHandler, whatever the ad holds.
        intent.putExtra("test_page", "C2CMineJpHandler");
        RouteNavigator.startActivityPushLeft((Activity) context, intent);
    }
}
