/*
 * Request listener for adding a brand event to favorites. It turns the server result into a true
 * or false callback, shows a limit dialog or a toast on failure, and caches the brand id locally
 * on success.
 */
package com.valsaro.minebex.hybrid;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.ToastUtils;

final class HybridActionAddFavor$1 implements RequestListener {
	private HybridActionAddFavor favor;
	private int brandId;
	/**
	 * This field is package-visible so that HybridActionAddFavor$1$1 can read the context when its
	 * button is tapped.
	 */
	final Context context;
	private HybridCallback callback;

	HybridActionAddFavor$1(HybridActionAddFavor favor, int brandId, Context context, HybridCallback callback) {
		this.favor = favor;
		this.brandId = brandId;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(Object obj) {
		CollectionResult collectionResult = (CollectionResult) obj;
		if (!collectionResult.success) {
			// A data value of exactly "out_of_limit" shows a dialog with the server message and a
			// button to the favorites screen; any other failure shows only a toast.
			if (TextUtils.equals("out_of_limit", collectionResult.data)) {
				new AlertDialog.Builder(this.context).setTitle(R.string.dialog_title_notice)
						.setMessage(collectionResult.message)
						.setPositiveButton(R.string.dialog_btn_go_to_collection, new HybridActionAddFavor$1$1(this))
						.setNegativeButton(R.string.dialog_btn_cancel, null).show();
				callback.actionDidFinish(null, false);
			} else {
				ToastUtils.showShortToast(collectionResult.message);
				callback.actionDidFinish(null, false);
			}
		} else {
			CollectionEvent brand = new CollectionEvent();
			brand.brandId = brandId;
			CollectionCache.addCollectionEvent(this.context, brand);
			callback.actionDidFinish(null, true);
		}
	}

	@Override
	public final void onError(Exception exception) {
		// A request error returns a failed error with no result, while a refusal from the server
		// returns false with no error.
		callback.actionDidFinish(HybridActionError.getFailedError(), null);
	}

	@Override
	public final void onComplete() {
	}

}
