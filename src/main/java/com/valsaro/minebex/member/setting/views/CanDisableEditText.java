/*
 * An EditText that ignores touches and key input while disabled. setEnabled(false) keeps its key
 * listener in the view tag and removes it, and setEnabled(true) puts it back. setText also moves
 * the cursor to the end of non-empty text.
 */
package com.valsaro.minebex.member.setting.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CanDisableEditText extends EditText {

    public CanDisableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouch = false;
        // Returning false when disabled leaves the touch unconsumed, so no cursor or selection
        // handling starts.
        if (isEnabled()) {
            isTouch = super.onTouchEvent(event);
        }
        return isTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled == false) {
            android.text.method.KeyListener keyListener = getKeyListener();
            setTag(keyListener);
            setKeyListener(null);
        } else {
            // The tag is cast back to a KeyListener, so while the view is disabled nothing else
            // may store a different object with setTag.
            Object tag = getTag();
            if (tag != null){
                android.text.method.KeyListener mKeyListener = (android.text.method.KeyListener) getTag();
                setKeyListener(mKeyListener);
            }
        }
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!TextUtils.isEmpty(text)) {
            try {
                setSelection(text.length());
            } catch (Exception e) {}
        }
    }
}
