/*
 * Sends the request that cancels the after-sale case when the positive button of the cancel dialog
 * is pressed. It takes the request manager, the refund id and cancelListener from the activity's
 * presenter and keeps the new request in the manager.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.DialogInterface;

import com.valsaro.minebex.aftersale.request.CancelOrderRefundRequest;
import com.valsaro.minebex.aftersale.request.RefundRequestManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

final class CancelAfterSaleConfirmListener implements DialogInterface.OnClickListener {
	CancelAfterSaleConfirmListener(AfterSaleDetailActivity activity) {
		this.activity = activity;
	}

	private AfterSaleDetailActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AfterSaleDetailPresenter presenter = activity.presenter;
		RefundRequestManager request = presenter.request;
		int id = presenter.bizData.orderRefundId;
		RequestListener<CommonData> listener = presenter.cancelListener;
        // Finishes any earlier cancel request before replacing it, so the manager holds only the
        // newest one.
        if (request.cancelOrderRefundRequest != null) {
            request.cancelOrderRefundRequest.finish();
        }

        request.cancelOrderRefundRequest = new CancelOrderRefundRequest();
        // The refund id is sent under the "id" key.
        request.cancelOrderRefundRequest.mEntityParams.put("id", id);
        request.cancelOrderRefundRequest.setRequestListener(listener);
        RequestSender.send(request.cancelOrderRefundRequest);
	}
}
