package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * Date picker of the ads preview setting page; the year, zero-based month and day come from
 * {@link DatePicker}.
 */
public class MartShowDatePicker extends DatePicker {

    public MartShowDatePicker(Context context) {
        super(context);
    }

    public MartShowDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MartShowDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
