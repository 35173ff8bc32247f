/*
 * Handler for the empty-state button. It opens the first main tab and then finishes the coupon
 * host activity, so going back does not return to the empty list.
 */
package com.valsaro.minebex.mine.wallet;

import android.view.View;

import com.valsaro.minebex.utils.UserNavigator;

final class BrandCouponFrament$4$1 implements View.OnClickListener {
    private BrandCouponFrament$4 listener;

    BrandCouponFrament$4$1(BrandCouponFrament$4 listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        UserNavigator.openTabZero(this.listener.fragment.getActivity());
        this.listener.fragment.getActivity().finish();
    }
}
