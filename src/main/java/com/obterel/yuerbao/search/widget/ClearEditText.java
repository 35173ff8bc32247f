/*
 * Shows a clear icon at the right end while the field has focus and holds text, and empties the
 * field when that icon is tapped. init sets the icon up once, and after that only the right
 * compound drawable is swapped. Visibility is recomputed on every focus change and on every text
 * change made while focused. The focus listener override wraps whatever listener is passed in, so
 * the icon keeps toggling even when a caller installs its own listener.
 */
package com.obterel.yuerbao.search.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher {
    private static final int PADDING = DisplayUtils.dpToPx(10);
    private static final int ICON_OFFSET_Y = DisplayUtils.dpToPx(0);
    private static final int TOUCH_MARGIN = DisplayUtils.dpToPx(12);

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so one set in layout XML is kept; otherwise the default
        // close icon is used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.shequ_ic_search_close);
        }
        // The bounds keep the intrinsic size but start at -PADDING, so the icon is drawn PADDING
        // (10dp) further left than its slot.
        clearIcon.setBounds(-PADDING, ICON_OFFSET_Y, clearIcon.getIntrinsicWidth() - PADDING, clearIcon.getIntrinsicHeight() + ICON_OFFSET_Y);
        setCompoundDrawablePadding(PADDING);
        // Starts hidden; it appears only once the field is focused and non-empty.
        setClearIconVisible(false);
        addTextChangedListener(this);
        // This call goes through the override below, which already updates visibility, so this
        // inner listener repeats the same check.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setClearIconVisible(hasFocus && getText().length() > 0);
            }
        });
    }

    @Override
    public void setOnFocusChangeListener(final OnFocusChangeListener listener) {
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setClearIconVisible(hasFocus && getText().length() > 0);
                if (null != listener) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // Only a release while the icon is showing is tested. The hit area runs from
                // TOUCH_MARGIN left of the total right padding to TOUCH_MARGIN past the plain
                // right padding; e.g. width 300, total right padding 44, plain right padding 10
                // and margin 12 accept x between 244 and 302.
                boolean touchable = event.getX() > getWidth() - getTotalPaddingRight() - TOUCH_MARGIN
                        && (event.getX() < ((getWidth() - getPaddingRight()) + TOUCH_MARGIN));
                if (touchable) {
                    setText("");
                    // Returning false without calling the superclass keeps this release from being
                    // handled as a normal tap, and clearing the text hides the icon through
                    // onTextChanged.
                    return false;
                } else {
                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused never shows the icon, matching the focus rule.
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
