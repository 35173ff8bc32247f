/*
 * Opens the target of a tip's rightText with the adapter's activity when a guarantee row's link is
 * tapped. GuaranteeAdapter attaches it only to tips whose rightText is non-null and passes
 * isLeagl.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.view.View;

import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;

final class TipClickListener implements View.OnClickListener {

    private GuaranteeDialog.GuaranteeAdapter adapter;

    private ItemDetail.PlatformPromiseTip tip;

    TipClickListener(GuaranteeDialog.GuaranteeAdapter adapter,
                            ItemDetail.PlatformPromiseTip tip) {
        this.adapter = adapter;
        this.tip = tip;
    }

    @Override
    public final void onClick(View v) {
        PrivacyPolicyUtils.openUrl(adapter.mActivity, tip.rightText.target);
    }
}
