/*
 * Handles a click on the coupon panel of the group-buy success page by opening the jump URL of the
 * first trade activity info.
 */
package com.valsaro.minebex.pay;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.trade.model.PayResult;

final class PinTuanCouponClickListener implements View.OnClickListener {
    private PinTuanCartPaySuccessFragment fragment;

    PinTuanCouponClickListener(PinTuanCartPaySuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The pay result is read from the host activity's trade info at click time.
        PayResult data = ((PayNewActivity) fragment.getActivity()).tradeController.tradeInfo.payResult;

        // Only the first entry's URL is used; an empty list means no navigation.
        if (data != null && data.mTradeActivityInfos != null && data.mTradeActivityInfos.size() > 0) {
            HBRouter.open(fragment.payActivity, data.mTradeActivityInfos.get(0).mJumpUrl);
        }
    }
}
