/*
 * Handles the save button of ChangePwdByOlderFragment by logging an analytics event and then
 * calling the fragment's validate-and-submit method.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class OlderSaveClickListener implements View.OnClickListener {
	final ChangePwdByOlderFragment outerFragment;

	OlderSaveClickListener(ChangePwdByOlderFragment outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void onClick(View v) {
		// Recorded on every tap, even when validation then fails.
		MobclickAgent.onEvent(outerFragment.getActivity(), "kModifyPassword", "验证旧密码的保存按钮");
		outerFragment.clearInjectedFields();
	}
}
