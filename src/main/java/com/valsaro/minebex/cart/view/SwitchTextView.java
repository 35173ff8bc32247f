/*
 * A TextView that implements Checkable and shows one of two texts for its checked state. setTexts
 * only stores the texts. The shown text changes on the next setChecked, toggle or uncheck call, so
 * the texts should be set before the state.
 */
package com.valsaro.minebex.cart.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 文字拆换的组件
 */
public class SwitchTextView extends TextView implements Checkable {

    private CharSequence checkedText;
    private CharSequence uncheckedText;

    /**
     * Starts false, but no text is applied until setChecked runs, so the first text comes from XML
     * or setText.
     */
    private boolean checked = false;

    public SwitchTextView(Context context) {
        this(context, null);
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView's four-argument constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setTexts(CharSequence checkedText, CharSequence uncheckedText) {
        this.checkedText = checkedText;
        this.uncheckedText = uncheckedText;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // If setTexts was never called, this sets a null text.
        setText(this.checked ? checkedText : uncheckedText);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Routes through setChecked so the shown text follows the flipped state.
        setChecked(!checked);
    }


    public void uncheck() {
        setChecked(false);
    }
}
