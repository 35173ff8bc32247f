/*
 * Runnable that opens HomeActivity through IntentUtils.start with from_pay set to true and tab set
 * to 3; this activity is not finished here.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;

import com.valsaro.minebex.utils.IntentUtils;

class PayActivity$5 implements Runnable {
    final PayActivity this$0;

    PayActivity$5(PayActivity activity) {
        this.this$0 = activity;
    }

    public void run() {
        Intent intent = new Intent(this.this$0, HomeActivity.class);
        intent.putExtra("from_pay", true);
        intent.putExtra("tab", 3);
        IntentUtils.start(this.this$0, intent);
    }
}
