/*
 * Click handler for the "ongoing" state that passes the selected status's share data to the
 * holder's share helper.
 */
package com.valsaro.minebex.pdtdetail.promotion.fission;

import android.view.View;

import com.valsaro.minebex.pdtdetail.promotion.data.FissionCouponModel;

final class ShareClickListener implements View.OnClickListener {

    private FissionPromotionHolder holder;
    private FissionCouponModel.ShareInfo shareInfo;

    ShareClickListener(FissionPromotionHolder holder, FissionCouponModel.ShareInfo shareInfo) {
        this.holder = holder;
        this.shareInfo = shareInfo;
    }

    @Override
    public final void onClick(View v) {
        // The share title fills two arguments, and the mini-program id and path go last. The other
        // literal values are passed on unchanged.
        holder.shareHelper.onShare(12,
                shareInfo.desc, shareInfo.link, shareInfo.image_url, shareInfo.title, shareInfo.title,
                0, null, null, false, null,
                shareInfo.miniprogram_id, shareInfo.miniprogram_path, true);
    }
}
