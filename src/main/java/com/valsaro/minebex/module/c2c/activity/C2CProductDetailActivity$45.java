/*
 * Shop entry click handler: it records a "shop" click through trackClick, then calls IntentUtils.b
 * with productInfo.mUid and the string "1".
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;

class C2CProductDetailActivity$45 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$45(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        C2CProductDetailActivity.trackClick(this.activity, "shop");
        IntentUtils.b(this.activity, this.activity.productInfo.mUid, "1");
    }
}
