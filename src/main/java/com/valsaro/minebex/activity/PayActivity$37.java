/*
 * Listens for the upstream SMS reply and, when it succeeds and carries SMS details, opens the
 * messaging app with the server's number and text filled in, then resets retryCount and sets
 * resumeRefresh. A failed reply shows its message; completion and errors dismiss the loading
 * dialog.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.net.Uri;

import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class PayActivity$37 implements ApiRequestListener<UpstreamSMS> {
    final PayActivity this$0;

    PayActivity$37(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onSuccess(UpstreamSMS sms) {
        this.openSmsApp(sms);
    }

    public void onComplete() {
        this.this$0.dismissLoadingDialog();
    }

    public void openSmsApp(UpstreamSMS sms) {
        // A successful reply without mSms opens nothing and changes no flags.
        if(sms.success) {
            if(sms.mSms != null) {
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.putExtra("sms_body", sms.mSms.mContent);
                intent.setType("vnd.android-dir/mms-sms");
                // The smsto: URI gives the recipient; the sms_body extra gives the prefilled text.
                intent.setData(Uri.parse("smsto:" + sms.mSms.mNumber));
                this.this$0.startActivity(intent);
                this.this$0.retryCount = 0;
                this.this$0.resumeRefresh = true;
            }
        } else {
            ToastUtils.show(sms.message);
        }

    }

    public void onError(Exception e) {
        this.this$0.dismissLoadingDialog();
        this.this$0.handleException(e);
    }
}
