/*
 * Click handler for the alipay_wap row that PayThridMethodView builds. It checks the row's radio
 * button and passes "alipay_wap" to the view's pay-method listener when one is set.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.view.View;
import android.widget.RadioButton;

final class PayThridMethodView$8 implements View.OnClickListener {
    private PayThridMethodView payView;
    private RadioButton radioButton;

    PayThridMethodView$8(PayThridMethodView payView, RadioButton radioButton) {
        this.payView = payView;
        this.radioButton = radioButton;
    }

    @Override
    public final void onClick(View view) {
        // The button is checked whether or not a listener exists.
        this.radioButton.setChecked(true);
        if (this.payView.payMethodListener != null)
            this.payView.payMethodListener.onPayMethodSelected("alipay_wap");
    }
}
