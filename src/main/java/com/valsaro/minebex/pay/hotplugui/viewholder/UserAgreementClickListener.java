/*
 * Handles taps on the agreement card by dispatching the bound cell's click event through
 * EventCenter, doing nothing when the cell has none.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;

final class UserAgreementClickListener implements View.OnClickListener {

    private UserAgreementViewHolder holder;

    UserAgreementClickListener(UserAgreementViewHolder holder) {
        this.holder = holder;
    }

    @Override

    public void onClick(View v) {
        // Reads holder.agreementCell at tap time, so the cell bound last is used.
        if (holder.agreementCell.getClickEvent() != null){
            EventCenter.dispatch(holder.context, holder.agreementCell.getClickEvent());
        }
    }
}
