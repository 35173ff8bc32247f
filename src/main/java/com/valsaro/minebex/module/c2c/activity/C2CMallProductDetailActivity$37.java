/*
 * Menu item listener that opens the C2C message center and then closes the host's menu popup.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import com.valsaro.minebex.message.messagecenter.C2CMessageCenterActivity;
import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;

class C2CMallProductDetailActivity$37 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$37(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, C2CMessageCenterActivity.class);
        IntentUtils.startActivity(activity, intent);
        // The popup is dismissed after the start call, so it closes even while the new screen is
        // opening.
        activity.menuPopup.dismiss();
    }
}
