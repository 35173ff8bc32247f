/*
 * Click handler for the change-bank button of the tenpay_bank row. It checks that row's radio
 * button and reports "tenpay_bank" when the button is enabled and a listener is set.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.view.View;
import android.widget.RadioButton;

final class PayThridMethodView$6 implements View.OnClickListener {
    private PayThridMethodView payView;
    private RadioButton radioButton;

    PayThridMethodView$6(PayThridMethodView payView, RadioButton radioButton) {
        this.payView = payView;
        this.radioButton = radioButton;
    }

    @Override
    public final void onClick(View view) {
        this.radioButton.setChecked(true);
        // Unlike the row click handler, this one never looks at the view's bankType.
        if ((this.radioButton.isEnabled()) && (this.payView.payMethodListener != null))
            this.payView.payMethodListener.onPayMethodSelected("tenpay_bank");
    }
}
