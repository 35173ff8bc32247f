package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view of the app's layouts; callers use it as a text view.
 */
public class AdvancedTextView extends androidx.appcompat.widget.AppCompatTextView {

    public AdvancedTextView(Context context) {
        super(context);
    }

    public AdvancedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
