/*
 * Request listener for the become-captain call sent by the upgrade buttons. On success it posts an
 * EmptyHolderP event and opens the captain home route. It shows any server message as a toast and
 * dismisses the loading dialog in onComplete.
 */
package com.valsaro.minebex.pay.success;

import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.e.EmptyHolderP;
import com.valsaro.minebex.model.BecomeCaptainResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class PaySuccessViews$13 implements RequestListener {



    PaySuccessViews$13(PaySuccessViews outer, PayNewActivity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        // The cast expects the request to deliver a BecomeCaptainResult. A null result skips
        // everything, and the message toast appears whether or not success is set.
        BecomeCaptainResult result = (BecomeCaptainResult) o;
        if (result != null) {
            if (result.success) {
                EventBus.getDefault().post(new EmptyHolderP());
                HBRouter.open(activity, "minebex://bb/captain/home");

            }
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtils.show(result.message);
            }
        }
    }

    @Override
    public final void onComplete() {
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception exception) {
        exception.printStackTrace();
        ToastUtils.show("请求失败");
    }

    private final PayNewActivity activity;
    private final PaySuccessViews outer;
}
