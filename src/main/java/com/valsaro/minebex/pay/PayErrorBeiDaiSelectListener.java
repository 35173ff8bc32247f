/*
 * Tells the failure page's third-party payment view whether BeiDai may be selected, using the host
 * activity's authorization-popup check on the current confirm result.
 */
package com.valsaro.minebex.pay;

import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;

public final class PayErrorBeiDaiSelectListener implements PayThridMethodView.OnBeiDaiSelectListener{
    private PayErrorNewFragment fragment;
    public PayErrorBeiDaiSelectListener(PayErrorNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean isBeiDaiSelectable() {
        // With no confirm result yet this returns false; otherwise handleAuthPop decides from the
        // double-auth and auth popup fields.
        return fragment.payActivity.confirmResult != null && fragment.payActivity.handleAuthPop(fragment.payActivity.confirmResult.mBeidaiPayDoubleAuthePop, fragment.payActivity.confirmResult.mBeidaiPayAuthePop);
    }
}
