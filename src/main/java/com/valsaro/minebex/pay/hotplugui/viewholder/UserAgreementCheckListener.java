/*
 * Reports each change of the agreement checkbox by posting an AgreementReminder with the new
 * checked state to the default EventBus, for any subscriber of that event.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.widget.CompoundButton;

import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import de.greenrobot.event.EventBus;

final class UserAgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    private UserAgreementViewHolder holder;

    UserAgreementCheckListener(UserAgreementViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventBus.getDefault().post(new PayUserAgreementCell.AgreementReminder(isChecked));
    }
}
