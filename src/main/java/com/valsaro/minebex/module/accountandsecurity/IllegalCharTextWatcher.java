/*
 * Filters the new password field of ChangePwdByTelePhoneFragment. After each edit it removes
 * slashes, colons, wildcards, angle brackets, pipes, quotes and whitespace, showing one toast for
 * each removed character.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valsaro.minebex.utils.ToastUtils;

class IllegalCharTextWatcher implements TextWatcher {
	final ChangePwdByTelePhoneFragment outerFragment;
	/**
	 * Text as it was before the current edit. afterTextChanged compares against it, so the
	 * re-entry caused by its own setText stops once filtering changes nothing.
	 */
	String lastText = "";
	String illegalChars = "/\\:*?<>|\"\n\t ";

	IllegalCharTextWatcher(ChangePwdByTelePhoneFragment outerFragment) {
		this.outerFragment = outerFragment;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Moves the cursor to the end, including after the rewrite done in afterTextChanged.
		outerFragment.newPasswordEdit.setSelection(s.length());
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (!TextUtils.equals(text, lastText)) {
			// Example: typing "ab c" leaves "abc" and shows one toast.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				if (illegalChars.indexOf(text.charAt(i)) < 0) {
					sb.append(text.charAt(i));
				} else {
					ToastUtils.showToast("不能有特殊字符");
				}
			}
			lastText = sb.toString();
			outerFragment.newPasswordEdit.setText(lastText);
		}
	}

}
