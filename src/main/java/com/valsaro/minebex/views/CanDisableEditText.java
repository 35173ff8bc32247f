/*
 * An EditText that becomes fully inert when disabled: touches are ignored and typing is blocked by
 * removing the key listener, which is parked in the view tag and put back on enable.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 可以disable的edittext
 */
public class CanDisableEditText extends EditText {
    public CanDisableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false here without handing the event to EditText.
        return isEnabled() && super.onTouchEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection ic = super.onCreateInputConnection(outAttrs);
        if (ic != null) {
            // clear IME_FLAG_NO_ENTER_ACTION
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return ic;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setKeyListener((KeyListener) getTag());
        } else {
            // Disabling overwrites the view tag, so the tag cannot hold anything else on this
            // view.
            setTag(getKeyListener());
            setKeyListener(null);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (!TextUtils.isEmpty(text)) {
            // Places the cursor after the new text, e.g. setText of "abc" leaves the cursor at
            // index 3.
            setSelection(text.length());
        }
    }
}
