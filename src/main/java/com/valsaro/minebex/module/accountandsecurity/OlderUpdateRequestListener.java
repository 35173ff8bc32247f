/*
 * Handles the outcome of the old-password change request for ChangePwdByOlderFragment. It closes
 * the loading dialog on completion. On success it shows a toast and finishes the activity; on
 * failure it shows the server's message.
 */
package com.valsaro.minebex.module.accountandsecurity;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class OlderUpdateRequestListener implements ApiRequestListener {
	final ChangePwdByOlderFragment outerFragment;

	OlderUpdateRequestListener(ChangePwdByOlderFragment outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void onSuccess(Object result) {
		// The listener uses the raw type, so the result arrives as Object and must be a CommonData
		// for this cast.
		handleResult((CommonData) result);
	}

	@Override
	public void onComplete() {
		if (outerFragment.loadingDialog11 != null) {
			outerFragment.loadingDialog11.dismiss();
			outerFragment.loadingDialog11 = null;
		}
	}

	public void handleResult(CommonData result) {
		if (result.success) {
			// Skips the toast and the finish when the fragment has already left its activity.
			if (outerFragment.getActivity() != null) {
				ToastUtils.showToast("恭喜您密码修改成功");
				outerFragment.getActivity().finish();
			}
		} else {
			ToastUtils.showToast(result.message);
		}
	}

	@Override
	public void onError(Exception e) {
		// The cast needs j() to return a BaseActivity.
		if (outerFragment.getActivity() != null) {
			((BaseActivity) outerFragment.getActivity()).handleException(e);
		}
	}

}
