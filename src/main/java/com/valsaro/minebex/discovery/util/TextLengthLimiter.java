/*
 * Caps an EditText at maxLength characters. onTextChanged records the current text. If that text
 * is too long, afterTextChanged toasts a warning, deletes the overflow from the Editable, writes
 * it back and puts the cursor at the end.
 */
package com.valsaro.minebex.discovery.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valsaro.minebex.utils.ToastUtils;

public final class TextLengthLimiter implements TextWatcher {
    private int maxLength = 0;
    private CharSequence lastText;
    private EditText editText;

    public TextLengthLimiter(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    public final void afterTextChanged(Editable s) {
        if (lastText.length() > maxLength) {
            ToastUtils.showShortToast("你输入的内容已经超过了" + maxLength + "个字数的限制！");
            // Example: with maxLength 10 and 13 characters, characters 10 to 12 are removed and
            // the cursor lands at 10.
            s.delete(maxLength, lastText.length());
            editText.setText(s);
            editText.setSelection(maxLength);
        }
    }
}
