/*
 * Receives the outcome of the delete request started by MessageDetailActivity.deleteMessage. A
 * result whose success flag is set leads to a toast, a broadcast event and closing the screen. A
 * false flag or an exception is reported while the screen stays open.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.R;
import com.valsaro.minebex.event.MessageEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

class DeleteListener implements ApiRequestListener<CommonData> {
    final MessageDetailActivity activity;

    DeleteListener(MessageDetailActivity a){
        activity = a;
    }

    @Override
    public void onSuccess(CommonData result) {
        handleDeleteResult(result);
    }

    @Override
    public void onComplete() {

    }

    public void handleDeleteResult(CommonData result) {
        if (result.success) {
            ToastUtils.showToastRes(R.string.msg_delete_success);
            // Other subscribers on the default bus learn of the deletion through this action
            // string before the screen closes.
            EventBus.getDefault().post(new MessageEvent("com.valsaro.minebex.message.delete"));
            activity.finish();
        } else {
            ToastUtils.showToast((CharSequence) result.message);
        }
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }
}
