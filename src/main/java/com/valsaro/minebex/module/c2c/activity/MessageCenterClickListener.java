/*
 * Opens the C2C message center when its view is clicked, starting it through IntentUtils with the
 * product detail activity as the context.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;

class MessageCenterClickListener implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    MessageCenterClickListener(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, C2CMessageCenterActivity.class);
        IntentUtils.startActivity(activity, intent);
    }
}
