/*
 * Coupon button listener that opens the seller's coupon page when the user is logged in, and logs
 * an analytics event on each click.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.IntentHelper;

import com.umeng.analytics.MobclickAgent;

class C2CMallProductDetailActivity$16 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$16(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        // When needJumpToLogin returns true, no page is started here. The seller uid comes from
        // productExtra, which must already be loaded.
        if (!IntentHelper.needJumpToLogin(activity)) {
            Intent intent = new Intent(activity, C2CTalentCouponActivity.class);
            intent.putExtra("uid", activity.productExtra.mUserInfo.mUid);
            IntentUtils.startActivity(activity, intent);
        }
        // The event is sent whether or not the coupon page was opened.
        MobclickAgent.onEvent(activity, "kCtcPcProDetialCouponClick");
    }
}
