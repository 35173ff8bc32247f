/*
 * Routes the result of the real-name status check back to MyBalanceActivity. A null result starts
 * nothing, and an error goes to the activity's handleException.
 */
package com.valsaro.minebex.module.wallet;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.member.AuthResult;

/**
 * 提现前的实名状态：黑名单里未实名的用户先弹实名提示，其余直接进入提现
 */
class AuthStatusListener implements ApiRequestListener<AuthResult> {

	final MyBalanceActivity activity;

	AuthStatusListener(MyBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(AuthResult result) {
		if (result != null) {
			// Both conditions must hold for the withdrawal to be held back.
			if (result.inInBlackList && !result.isVerified) {
				activity.showRealAuthDialog(result.mNotice);
			} else {
				activity.startWithdraw();
			}
		}
	}

	@Override
	public void onError(Exception e) {
		activity.handleException(e);
	}
}
