/*
 * Request listener that casts a successful response to CommonData, opens the send-mail dialog when
 * it reports success or shows its message as a toast otherwise, and passes errors to
 * handleException.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.ToastUtils;

class SimpleResultListener extends SimpleListener{
	final PayActivity activity;
	SimpleResultListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object o) {
		// The response must be a CommonData, or this cast throws.
		CommonData data = (CommonData)o;
		handleResult(data);
	}

	@Override
	public void onComplete() {
		activity.dismissLoadingDialog();
	}

	public void handleResult(CommonData result) {
        if (result.success) {
			activity.showSendMailDialog();
        } else {
            ToastUtils.show(result.message);
        }
    }

	@Override
	public void onError(Exception e) {
		activity.handleException(e);
	}
}
