/*
 * Handles the reply to the add-rating request that RatingActivity.submitRating queues. A
 * successful reply posts an order-removal event for the activity's order. It then opens a share
 * screen (c2c) or an evaluation screen, depending on the activity's eventType, and finishes the
 * rating page. An unsuccessful reply only shows the server's message. onComplete hides the loading
 * dialog that submitRating showed.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valsaro.minebex.event.OrderRemoveEvent;
import com.valsaro.minebex.model.RatingData;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

class RatingActivity$1 extends SimpleListener {	
    
    
	/**
	 * Activity whose order id, event type, item rates and products feed the next screen.
	 */
	final RatingActivity activity ;	
	RatingActivity$1(RatingActivity act) {

		activity = act;
	}

	@Override
	public void onSuccess(Object result) {
		// The listener serves a RatingData request, so the result is cast straight to RatingData.
		handleRatingResult((RatingData) result);
	}

	@Override
	public void onComplete() {
		super.onComplete();
		// Pairs with the showLoadingDialog call in submitRating.
		activity.dismissLoadingDialog();
	}

	@Override
	public void onError(Exception e) {
		activity.handleException(e);
	}

	public void handleRatingResult(RatingData rdata) {
		if (rdata.success) {
			EventBus.getDefault().post(new OrderRemoveEvent(activity.orderId));

			String sharedata = rdata.shareData;
			// The decrypted text is used only by the non-c2c branch, which forwards it as the
			// "share" extra.
			String temp = SecurityUtils.desDecrypt(sharedata);
			if (TextUtils.equals(activity.eventType, "c2c")) {
				Intent intent = new Intent(activity, SuccessForShareActivity.class);
				intent.putExtra("title", "评价成功");
				intent.putExtra("bar_title", "评价");
				intent.putExtra("event_type", activity.eventType);
				intent.putExtra("moment_id", rdata.moment_id);
				IntentUtils.startActivity(activity, intent);
				activity.finish();
			} else {
				Intent intent = new Intent(activity, EvlauateActivity.class);

				Bundle bundle = new Bundle();
				// itemRates is the list rebuilt by the latest collectItemRates call, so it matches
				// the ratings just sent.
				bundle.putSerializable("userdata", (Serializable) activity.itemRates);
				intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) activity.products);
				intent.putExtra("share", temp);
				intent.putExtra("oid", activity.orderId);
				intent.putExtra("ratdata", rdata);
				intent.putExtras(bundle);
                activity.startActivity(intent);
				activity.finish();
			}
		} else {
			ToastUtils.showToast(activity, rdata.message);
		}

	}

}
