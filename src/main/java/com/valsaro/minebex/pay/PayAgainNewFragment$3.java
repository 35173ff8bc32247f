/*
 * Tells the third-party pay view whether bdpay may be selected: false while the activity has no
 * confirm result, otherwise whatever handleAuthPop returns for the double-auth and auth popup
 * values.
 */
package com.valsaro.minebex.pay;

import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;

public final class PayAgainNewFragment$3 implements PayThridMethodView.OnBeiDaiSelectListener {
    private PayAgainNewFragment fragment;

    public PayAgainNewFragment$3(PayAgainNewFragment payAgainNewFragment) {
        this.fragment = payAgainNewFragment;
    }

    @Override // com.valsaro.minebex.trade.pay.payviews.PayThridMethodView.OnBeiDaiSelectListener
    public final boolean isBeiDaiSelectable() {
        return this.fragment.activity.confirmResult != null && this.fragment.activity.handleAuthPop(this.fragment.activity.confirmResult.mBeidaiPayDoubleAuthePop, this.fragment.activity.confirmResult.mBeidaiPayAuthePop);
    }
}
