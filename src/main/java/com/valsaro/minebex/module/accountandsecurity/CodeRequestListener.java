/*
 * Handles the result of a verification-code request for ChangePwdByTelePhoneFragment. It shows the
 * server message and, on success, starts a fresh countdown. It also closes the shared loading
 * dialog when the request completes.
 */
package com.valsaro.minebex.module.accountandsecurity;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class CodeRequestListener implements ApiRequestListener<CommonData> {
	final ChangePwdByTelePhoneFragment outerFragment;

	CodeRequestListener(ChangePwdByTelePhoneFragment outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void onSuccess(CommonData result) {
		handleResult(result);
	}

	@Override
	public void onComplete() {
		if (outerFragment.loadingDialog12 != null) {
			outerFragment.loadingDialog12.dismiss();
			// Clearing the field means the next request creates a new dialog instead of dismissing
			// this one again.
			outerFragment.loadingDialog12 = null;
		}
	}

	public void handleResult(CommonData result) {
		// Shown whether or not the request succeeded.
		ToastUtils.showToast(result.message);
		if (result.success) {
			// Cancels any running countdown so two timers never run at once; the new one spans
			// 60000 ms in 1000 ms steps, which is one minute in one-second ticks.
			if (outerFragment.countDownTimer != null) {
				outerFragment.countDownTimer.cancel();
			}
			outerFragment.countDownTimer = new AuthCodeCountDownTimer(outerFragment, 60000L, 1000L);
			outerFragment.countDownTimer.start();
		}
	}

	@Override
	public void onError(Exception e) {
		// The cast needs j() to return a BaseActivity, or it throws ClassCastException.
		if (outerFragment.getActivity() != null) {
			((BaseActivity) outerFragment.getActivity()).handleException(e);
		}
	}

}
