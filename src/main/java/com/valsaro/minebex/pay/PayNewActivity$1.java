/*
 * Click listener that shares the current pay result's share info through the given BBShareHelper.
 * It reads tradeController.tradeInfo.payResult.mBeiJiInfoModel.beiji at click time, so every link
 * in that chain must be non-null by then.
 */
package com.valsaro.minebex.pay;

import android.view.View;

import com.valsaro.minebex.share.BBShareHelper;

final class PayNewActivity$1 implements View.OnClickListener {
    private PayNewActivity activity;
    private BBShareHelper shareHelper;

    PayNewActivity$1(PayNewActivity activity, BBShareHelper shareHelper) {
        this.activity = activity;
        this.shareHelper = shareHelper;
    }

    @Override
    public final void onClick(View v) {
        this.shareHelper.share(this.activity.tradeController.tradeInfo.payResult.mBeiJiInfoModel.beiji.mShareInfo);
    }
}
