/*
 * Removes every character listed in illegalChars from a password field as it is edited, with a
 * toast per removal. beforeTextChanged records the prior text, and afterTextChanged compares the
 * new text with it before filtering.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valsaro.minebex.utils.ToastUtils;

/**
 * 旧密码改密页两个密码框共用：去掉输入中的特殊字符，每去掉一个提示一次。
 */
class PasswordTextWatcher implements TextWatcher {
	final ChangePwdByOlderFragment outerFragment;
	private final EditText editText;
	String lastText = "";
	String illegalChars = "/\\:*?<>|\"\n\t ";

	PasswordTextWatcher(ChangePwdByOlderFragment outerFragment, EditText editText) {
		this.outerFragment = outerFragment;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Moves the cursor to the end, because the setText below replaces the whole content.
		editText.setSelection(s.length());
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// Each setText re-enters the watcher; the loop stops on the pass where the text written
		// equals what beforeTextChanged just recorded. For example, "a b" is written back as "ab",
		// and then "ab" is written once more.
		if (!TextUtils.equals(text, lastText)) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				if (illegalChars.indexOf(text.charAt(i)) < 0) {
					sb.append(text.charAt(i));
				} else {
					// One toast per removed character, e.g. "a b c" gives two.
					ToastUtils.showToast("不能有特殊字符");
				}
			}
			lastText = sb.toString();
			editText.setText(lastText);
		}
	}

}
