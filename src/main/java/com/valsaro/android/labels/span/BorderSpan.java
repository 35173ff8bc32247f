package com.valsaro.android.labels.span;

import android.graphics.Rect;
import android.text.style.ReplacementSpan;

/**
 * 标签 span 的基类: 带外边距和内边距, getType 返回 "text" 或 "image".
 */
public abstract class BorderSpan extends ReplacementSpan {
    protected final Rect mMargin = new Rect();
    protected final Rect mPadding = new Rect();

    public abstract String getType();
}
