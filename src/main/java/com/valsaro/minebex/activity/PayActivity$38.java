/*
 * Handler that turns a message with what 1 into a call to submitSmsVerify on the activity; other
 * message codes do nothing.
 */
package com.valsaro.minebex.activity;

import android.os.Handler;
import android.os.Message;

class PayActivity$38 extends Handler {
    final PayActivity this$0;

    PayActivity$38(PayActivity activity) {
        this.this$0 = activity;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                this.this$0.submitSmsVerify();
            default:
        }
    }
}
