/*
 * Handles a third-party method choice on the failure page: it reloads pay info when moving to or
 * from bdpay, records the choice, and for tenpay_bank opens the bank selector that the fragment's
 * onActivityResult handles.
 */
package com.valsaro.minebex.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.trade.pay.BankTypeSelectorActivity;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;
import com.valsaro.minebex.utils.PageNavigator;

public final class PayErrorPaySelectListener implements PayThridMethodView.OnPaySelectListener {

    private PayErrorNewFragment fragment;
    public PayErrorPaySelectListener(PayErrorNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPayMethodSelected(String payMethod) {
        // The previous method is compared before being overwritten below, so both leaving and
        // entering bdpay trigger a reload.
        if (TextUtils.equals(fragment.payThridMethodView.getLastThridPayMethod(), "bdpay") ||
                TextUtils.equals(payMethod, "bdpay")) {
            fragment.payActivity.reloadPayInfo();
        }
        fragment.payThridMethodView.setLastThridPayMethod(payMethod);
        if (TextUtils.equals(payMethod, "tenpay_bank")) {
            Intent intent = new Intent(fragment.getContext(), BankTypeSelectorActivity.class);
            // The request code 2001 must match the one the fragment's onActivityResult checks.
            PageNavigator.startFragmentActivityForResult(fragment, intent, 2001);
        }
    }
}
