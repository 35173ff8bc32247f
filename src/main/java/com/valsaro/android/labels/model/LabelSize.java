/*
 * Wraps two Rects and exposes only their left and right sides, the horizontal spacing that
 * TextSpanFactory copies into a span.
 */
package com.valsaro.android.labels.model;

import android.graphics.Rect;

/**
 * 标签的外边距和内边距 (px).
 */
public class LabelSize {
    private final Rect mMargin;
    private final Rect mPadding;

    /**
     * Stores both Rects by reference without null checks, so a null Rect fails only when a getter
     * reads it.
     */
    public LabelSize(Rect margin, Rect padding) {
        mMargin = margin;
        mPadding = padding;
    }

    public int getMarginLeft() {
        return mMargin.left;
    }

    public int getMarginRight() {
        return mMargin.right;
    }

    public int getPaddingLeft() {
        return mPadding.left;
    }

    public int getPaddingRight() {
        return mPadding.right;
    }
}
