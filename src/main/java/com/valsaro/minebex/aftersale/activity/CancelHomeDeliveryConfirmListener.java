/*
 * Sends the request that cancels home pickup service when the positive button of its dialog is
 * pressed. It uses the presenter's request manager and refund id, and the answer goes to
 * returnListener, the same listener the seller and buyer operations use.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.DialogInterface;

import com.valsaro.minebex.aftersale.request.CancelHomeDeliveryRequest;
import com.valsaro.minebex.aftersale.request.RefundRequestManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

final class CancelHomeDeliveryConfirmListener implements DialogInterface.OnClickListener {
	CancelHomeDeliveryConfirmListener(AfterSaleDetailActivity activity) {
		this.activity = activity;
	}

	private AfterSaleDetailActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AfterSaleDetailPresenter presenter = this.activity.presenter;
		RefundRequestManager request = presenter.request;
        int rid = presenter.bizData.orderRefundId;
        RequestListener<CommonData> listener = presenter.returnListener;
        // Finishes a previous cancel request still held by the manager before storing and sending
        // the new one.
        if (request.cancelHomeDeliveryRequest != null) {
            request.cancelHomeDeliveryRequest.finish();
        }

        request.cancelHomeDeliveryRequest = new CancelHomeDeliveryRequest();
        // The refund id is sent under the "orid" key, not "id".
        request.cancelHomeDeliveryRequest.mEntityParams.put("orid", rid);
        request.cancelHomeDeliveryRequest.setRequestListener(listener);
        RequestSender.send(request.cancelHomeDeliveryRequest);
	}
}
