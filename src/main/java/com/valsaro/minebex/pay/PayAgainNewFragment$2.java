/*
 * Reacts to a third-party pay method choice on the pay-again page: it logs a choice of bdpay,
 * reloads pay info when bdpay is entered or left, records the choice, and opens the bank selector
 * for tenpay_bank.
 */
package com.valsaro.minebex.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.HashMap;
import java.util.Map;

public final class PayAgainNewFragment$2 implements PayThridMethodView.OnPaySelectListener {
    private PayAgainNewFragment fragment;

    public PayAgainNewFragment$2(PayAgainNewFragment payAgainNewFragment) {
        this.fragment = payAgainNewFragment;
    }

    @Override // com.valsaro.minebex.trade.pay.payviews.PayThridMethodView.OnPaySelectListener
    public final void onPayMethodSelected(String payMethod) {
        if (TextUtils.equals(payMethod, "bdpay")) {
            Map param = new HashMap<>();
            param.put("tid", this.fragment.activity.tradeController.tradeInfo.tradeId);
            PayAgainNewFragment payAgainNewFragment = this.fragment;
            payAgainNewFragment.analyse("二次支付页_勾选贝贷支付", param);
        }
        // Compares the previous choice, read before it is overwritten below, with the new one:
        // moving from x to bdpay or from bdpay to y reloads, while x to y does not.
        if (TextUtils.equals(this.fragment.thirdPayView.getLastThridPayMethod(), "bdpay") || TextUtils.equals(payMethod, "bdpay")) {
            this.fragment.activity.reloadPayInfo();
        }
        this.fragment.thirdPayView.setLastThridPayMethod(payMethod);
        if (TextUtils.equals(payMethod, "tenpay_bank")) {
            // Request code 2001 is matched in the fragment's onActivityResult, which applies the
            // chosen bank.
            PageNavigator.startFragmentActivityForResult(this.fragment, new Intent(this.fragment.getContext(), BankTypeSelectorActivity.class), 2001);
        }
    }
}
