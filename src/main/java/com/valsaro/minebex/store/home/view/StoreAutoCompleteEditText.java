/*
 * An auto-complete input box that tells an optional listener about the Back key before the input
 * method handles it.
 */
package com.valsaro.minebex.store.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.valsaro.minebex.views.AutoCompleteEditText;

/**
 * 店铺自动完成输入框
 */
public class StoreAutoCompleteEditText extends AutoCompleteEditText {
    public StoreAutoCompleteEditText(Context context) {
        super(context);
    }

    public StoreAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackListener(BackPressListener listener) {
        backListener = listener;
    }

    private BackPressListener backListener;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backListener != null) {
                // The action is not checked, so the listener may be called for both the down and
                // the up event of one Back press.
                backListener.onBack();
            }
        }
        // Returns false in every case, so after the listener runs, Back still gets its usual
        // handling, such as closing the soft keyboard.
        return false;
    }

    public interface BackPressListener {
        void onBack();
    }
}
