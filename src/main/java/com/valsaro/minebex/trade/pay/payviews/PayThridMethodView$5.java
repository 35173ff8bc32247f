/*
 * Click handler for the whole tenpay_bank row. It always checks the row's radio button, but
 * reports "tenpay_bank" to the pay-method listener only under the bank-type and enabled conditions
 * below.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

final class PayThridMethodView$5 implements View.OnClickListener {

    private PayThridMethodView payView;
    private RadioButton radioButton;

    PayThridMethodView$5(PayThridMethodView payView, RadioButton radioButton) {
        this.payView = payView;
        this.radioButton = radioButton;
    }

    @Override
    public final void onClick(View view) {
        this.radioButton.setChecked(true);
        // The button is already checked at this point. A null bankType passes the test, while a
        // bankType whose mBankType is not "0" leaves the row checked with no notification.
        if (((this.payView.bankType == null) || (TextUtils.equals(this.payView.bankType.mBankType, "0")))
                && (this.radioButton.isEnabled()) && (this.payView.payMethodListener != null)) {
            this.payView.payMethodListener.onPayMethodSelected("tenpay_bank");
        }
    }
}
