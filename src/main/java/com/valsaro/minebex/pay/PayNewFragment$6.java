/*
 * Responds when the user picks a third-party pay method on the checkout page. It logs a bdpay
 * pick, reloads the pay info whenever bdpay is the old or new method, and opens the bank picker
 * for tenpay_bank.
 */
package com.valsaro.minebex.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.utils.PageNavigator;

public final class PayNewFragment$6 implements PayThridMethodView.OnPaySelectListener {
    private PayNewFragment fragment;

    public PayNewFragment$6(final PayNewFragment payNewFragment) {
        super();
        this.fragment = payNewFragment;
    }

    @Override
    public final void onPayMethodSelected(final String s) {
        if (TextUtils.equals(s, "bdpay")) {
            this.fragment.analyse("结算页_勾选贝贷支付");
        }
        // The last method is read before setLastThridPayMethod overwrites it. Moving from bdpay to
        // another code, or the reverse, reloads; a switch between two other codes does not.
        if (TextUtils.equals(this.fragment.thirdPayMethodView.getLastThridPayMethod(), "bdpay") || TextUtils.equals(s, "bdpay")) {
            this.fragment.activity.reloadPayInfo();
        }

        this.fragment.thirdPayMethodView.setLastThridPayMethod(s);
        if (TextUtils.equals(s, "tenpay_bank")) {
            // The bank choice comes back to PayNewFragment.onActivityResult under request code
            // 2001.
            PageNavigator.startFragmentActivityForResult(this.fragment, new Intent(this.fragment.getContext(), BankTypeSelectorActivity.class), 2001);
        }
    }
}
