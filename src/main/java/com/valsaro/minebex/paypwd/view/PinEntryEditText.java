/*
 * A numeric EditText limited to pinLength characters that calls its listener whenever the text
 * length equals pinLength after a change. The check runs on every change, so deleting one digit
 * and typing it again fires the listener again, and so does setting six characters from code.
 */
package com.valsaro.minebex.paypwd.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框：输入满 maxLength 位（默认 6）时回调一次 PinEnteredCallback
 */
public class PinEntryEditText extends AppCompatEditText {

    private static final int DEFAULT_LENGTH = 6;

    /**
     * Fixed at 6. The constructor builds the length filter from this value, so input never grows
     * past it.
     */
    private int pinLength = DEFAULT_LENGTH;
    private PinEnteredCallback onPinEnteredListener;

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The live Editable is passed, not a copy of its text. With a null listener a full
                // entry goes unnoticed.
                if (s.length() == pinLength && onPinEnteredListener != null) {
                    onPinEnteredListener.onPinEntered(s);
                }
            }
        });
    }

    public void setOnPinEnteredListener(PinEnteredCallback listener) {
        this.onPinEnteredListener = listener;
    }

    public interface PinEnteredCallback {
        void onPinEntered(CharSequence str);
    }
}
