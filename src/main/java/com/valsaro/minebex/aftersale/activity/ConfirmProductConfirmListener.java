/*
 * Sends the receipt confirmation request when the positive button of the confirm-receipt dialog is
 * pressed. It takes the refund id and returnListener from the activity's presenter and stores the
 * request in the presenter's request manager.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.DialogInterface;

import com.valsaro.minebex.aftersale.request.RefundConfimShipRequest;
import com.valsaro.minebex.aftersale.request.RefundRequestManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

final class ConfirmProductConfirmListener implements DialogInterface.OnClickListener {
	ConfirmProductConfirmListener(AfterSaleDetailActivity activity) {
		this.activity = activity;
	}

	private AfterSaleDetailActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 AfterSaleDetailPresenter presenter = this.activity.presenter;
		 RefundRequestManager request = presenter.request;
		 int rid = presenter.bizData.orderRefundId;
        RequestListener<CommonData> listener = presenter.returnListener;
        // Finishes any earlier confirmation request before it is replaced, so only the newest one
        // stays tracked.
        if (request.refundConfimShipRequest != null) {
            request.refundConfimShipRequest.finish();
        }

        request.refundConfimShipRequest = new RefundConfimShipRequest();
        // The refund id is sent under the "id" key.
        request.refundConfimShipRequest.mEntityParams.put("id", rid);
        request.refundConfimShipRequest.setRequestListener(listener);
        RequestSender.send(request.refundConfimShipRequest);
	}
}
