/*
 * A numeric password field limited to six characters. A text watcher passes the text to the
 * listener each time an edit leaves exactly six characters, and reset trims the text back so the
 * password can be entered again.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6 位数字支付密码输入框：输满 6 位时把密码交给 InputFinishListener
 */
public class VerifyPasswordView extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    private InputFinishListener inputFinishListener;

    public VerifyPasswordView(Context context) {
        this(context, null);
    }

    public VerifyPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A digit keyboard with the characters masked.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Typing and pasting cannot push the text past six characters, so length 6 is the only
        // state that completes the input.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit that ends at six characters, including a setText of six
                // digits, or deleting the last digit and typing it again.
                if (s.length() == PASSWORD_LENGTH && inputFinishListener != null) {
                    inputFinishListener.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setOnInputFinishListener(InputFinishListener listener) {
        this.inputFinishListener = listener;
    }

    /**
     * Clears the input so the password can be typed again; the given number of characters are
     * kept from the start (0 clears all).
     */
    public void reset(int keep) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        // keep is clamped to 0..length, so a negative keep clears everything. Keeping 2 of 6
        // deletes offsets 2 to 6. The shorter text does not fire the listener.
        int kept = Math.max(0, Math.min(keep, text.length()));
        text.delete(kept, text.length());
    }

    public interface InputFinishListener {
        void onInputFinish(String result);
    }
}
