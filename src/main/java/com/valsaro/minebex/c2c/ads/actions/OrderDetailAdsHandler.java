/*
 * Opens the order detail screen, reusing generic ad fields to carry order data: oid to oid, desc
 * to uid, data to avatar and flag to nick.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2COrderDetailActivity;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.JumpHandler;

public class OrderDetailAdsHandler extends JumpHandler {
    public static String adKey = "c2c_order_detail";

    public OrderDetailAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, Context context) {
        Intent intent = new Intent(context, C2COrderDetailActivity.class);
        // No field is checked, so missing values reach the screen as null extras, and ad producers
        // must fill the fields in this mapping.
        intent.putExtra("oid", ads.oid);
        intent.putExtra("uid", ads.desc);
        intent.putExtra("avatar", ads.data);
        intent.putExtra("nick", ads.flag);
        RouteNavigator.startActivityPushLeft((Activity) context, intent);
    }
}
