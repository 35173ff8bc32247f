/*
 * Handles the save button of ChangePwdByTelePhoneFragment: it logs an analytics event on every
 * tap, then calls submitByCode, which validates and submits.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SaveClickListener implements View.OnClickListener {
	final ChangePwdByTelePhoneFragment outerFragment;

	SaveClickListener(ChangePwdByTelePhoneFragment outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(outerFragment.getActivity(), "kModifyPassword", "验证手机的保存按钮");
		outerFragment.submitByCode();
	}
	}
