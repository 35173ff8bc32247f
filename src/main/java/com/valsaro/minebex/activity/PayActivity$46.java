/*
 * Dialog button listener that starts the captured Intent through IntentUtils.start and then
 * finishes this activity, so going back does not return to it.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.minebex.utils.IntentUtils;

class PayActivity$46 implements DialogInterface.OnClickListener {
    final PayActivity this$0;
    final Intent val$intent;

    PayActivity$46(PayActivity activity, Intent intent) {
        this.this$0 = activity;
        this.val$intent = intent;
    }

    public void onClick(DialogInterface dialog, int which) {
        IntentUtils.start(this.this$0, this.val$intent);
        this.this$0.finish();
    }
}
