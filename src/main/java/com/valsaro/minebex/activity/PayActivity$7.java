package com.valsaro.minebex.activity;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * Handles the reply to an order submission. Success stores the returned data in
 * tradeInfo.submitData, sets the title, marks tradeSubmitted and asks tradeManager to create the
 * order; failure shows the message and calls checkAndPay(true). Errors dismiss the loading dialog
 * and go to handleException.
 */
class PayActivity$7 implements ApiRequestListener<CommonData> {
    final PayActivity this$0;

    PayActivity$7(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onSuccess(CommonData data) {
        this.handleSubmitOrderResult(data);
    }

    public void onComplete() {
    }

    public void handleSubmitOrderResult(CommonData data) {
        // The loading dialog is dismissed here because onComplete is empty.
        this.this$0.dismissLoadingDialog();
        if(data.success) {
            this.this$0.tradeInfo.submitData = data.data;
            this.this$0.setActionTitle(this.this$0.getString(R.string.submit_trade), true);
            this.this$0.tradeSubmitted = true;
            if(this.this$0.isC2c()) {
                // The C2C path also passes the int extras nums and skuid; Bundle.getInt reads a
                // missing key as 0.
                this.this$0.tradeManager.createOrder(this.this$0.tradeInfo, this.this$0.getIntent().getExtras().getInt("nums"), this.this$0.getIntent().getExtras().getInt("skuid"));
            } else {
                this.this$0.tradeManager.createOrder(this.this$0.tradeInfo);
            }
        } else {
            ToastUtils.show(data.message);
            this.this$0.checkAndPay(true);
        }

    }

    public void onError(Exception e) {
        this.this$0.dismissLoadingDialog();
        this.this$0.handleException(e);
    }
}
