/*
 * Starts the C2C message center through IntentUtils when its view is clicked, then dismisses the
 * activity's menuPopup.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;

class MessageCenterDialogClickListener implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    MessageCenterDialogClickListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, C2CMessageCenterActivity.class);
        IntentUtils.startActivity(activity, intent);
        activity.menuPopup.dismiss();
    }
}
