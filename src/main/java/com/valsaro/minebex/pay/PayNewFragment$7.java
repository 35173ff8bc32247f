/*
 * Tells the pay method view whether the BeiDai option may be chosen. It answers false while the
 * activity has no confirm result; otherwise it returns handleAuthPop's verdict on that result's
 * two auth popup fields.
 */
package com.valsaro.minebex.pay;

import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;

public final class PayNewFragment$7 implements PayThridMethodView.OnBeiDaiSelectListener {
    private PayNewFragment fragment;

    public PayNewFragment$7(final PayNewFragment payNewFragment) {
        super();
        this.fragment = payNewFragment;
    }

    @Override
    public final boolean isBeiDaiSelectable() {
        return this.fragment.activity.confirmResult != null && this.fragment.activity.handleAuthPop(this.fragment.activity.confirmResult.mBeidaiPayDoubleAuthePop, this.fragment.activity.confirmResult.mBeidaiPayAuthePop);
    }
}
