/*
 * Click handler for the bdpay row. It acts only when the view's OnBeiDaiSelectListener exists and
 * says bdpay is selectable, and then it checks the row's radio button and reports "bdpay".
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.view.View;
import android.widget.RadioButton;

final class PayThridMethodView$3 implements View.OnClickListener {
    private PayThridMethodView payView;
    private RadioButton radioButton;

    PayThridMethodView$3(PayThridMethodView payView, RadioButton radioButton) {
        this.payView = payView;
        this.radioButton = radioButton;
    }

    @Override
    public final void onClick(View view) {
        // With no such listener, or a false answer, the click neither checks the button nor
        // notifies anyone.
        if ((this.payView.beiDaiSelectListener != null) && (this.payView.beiDaiSelectListener.isBeiDaiSelectable())) {
            this.radioButton.setChecked(true);
            if (this.payView.payMethodListener != null)
                this.payView.payMethodListener.onPayMethodSelected("bdpay");
        }
    }
}
