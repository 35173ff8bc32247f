/*
 * Dialog button listener that opens BindActivity with the int extra type set to 8 through
 * IntentUtils.start and leaves this activity open.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.minebex.utils.IntentUtils;

class PayActivity$9 implements DialogInterface.OnClickListener {
    final PayActivity this$0;

    PayActivity$9(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.this$0, BindActivity.class);
        intent.putExtra("type", 8);
        IntentUtils.start(this.this$0, intent);
    }
}
