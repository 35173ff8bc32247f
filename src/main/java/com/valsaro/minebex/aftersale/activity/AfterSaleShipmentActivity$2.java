/*
 * Handles the server reply to a shipment submission. A null reply or an error shows a retry-later
 * toast, and a reply with success false shows the server's own message. A successful reply posts
 * two EventBus events, returns RESULT_OK (-1) to the caller and closes the screen. onComplete
 * dismisses the loading dialog that submitShipment opened.
 */
package com.valsaro.minebex.aftersale.activity;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.AftersaleHolder;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.ToastUtils;
import de.greenrobot.event.EventBus;

final class AfterSaleShipmentActivity$2 extends SimpleListener<CommonData> {
    final AfterSaleShipmentActivity activity;

    AfterSaleShipmentActivity$2(AfterSaleShipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(CommonData result) {
        if (result == null) {
            ToastUtils.showShortToast(this.activity.getString(R.string.tip_submit_logistics_info_fail_waiting));
        } else if (result.success) {
            // Subscribers receive this invoker and pull the tracking number and company code from
            // the activity when they call it.
            EventBus.getDefault().post(new AfterSaleShipmentActivity$2$1(this));
            EventBus.getDefault().post(new AftersaleHolder.EmptyResultA());
            this.activity.setResult(-1);
            this.activity.finish();
        } else {
            ToastUtils.showShortToast(result.message);
        }
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        this.activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        this.activity.handleException(e);
        ToastUtils.showShortToast(this.activity.getString(R.string.tip_submit_logistics_info_fail_waiting));
    }
}
