/*
 * Opens C2COrderDetailActivity, animated from the left, for ads of type c2c_order_detail.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2COrderDetailActivity;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdHandler;

public class OrderDetailAdHandler extends AdHandler {

    public static String type = "c2c_order_detail";

    @Override
    public void handle(Ads ads, Context context) {
        Intent intent = new Intent(context, C2COrderDetailActivity.class);
        // Fields are mapped by position, not by name: oid goes to oid, desc to uid, data to avatar
        // and flag to nick. Whoever builds the ad must fill the fields in that layout.
        intent.putExtra("oid", ads.oid);
        intent.putExtra("uid", ads.desc);
        intent.putExtra("avatar", ads.data);
        intent.putExtra("nick", ads.flag);
        IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
    }
}
