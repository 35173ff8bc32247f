/*
 * Click handler for the tenpay row that PayThridMethodView.inflatePayMethods builds. It checks
 * that row's radio button and then passes "tenpay" to the view's pay-method listener, if one is
 * set.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.view.View;
import android.widget.RadioButton;

final class PayThridMethodView$10 implements View.OnClickListener {
    private PayThridMethodView payView;
    private RadioButton radioButton;

    PayThridMethodView$10(PayThridMethodView payView, RadioButton radioButton) {
        this.payView = payView;
        this.radioButton = radioButton;
    }

    @Override
    public final void onClick(View view) {
        // The button is checked whether or not a listener exists, so the row still looks chosen.
        this.radioButton.setChecked(true);
        if (this.payView.payMethodListener != null)
            this.payView.payMethodListener.onPayMethodSelected("tenpay");
    }
}
