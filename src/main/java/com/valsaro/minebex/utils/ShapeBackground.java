package com.valsaro.minebex.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Rounded-rectangle background with a fill and a stroke, built for one view and set on it by
 * apply().
 */
public final class ShapeBackground {

    /** Thinnest stroke, one pixel. */
    public static final int hairlineWidth = 1;
    /** Small corner radius, 2dp in pixels. */
    public static final float radiusSmall = AppUtils3.dpToPx(2.0F);
    /** Large corner radius, 100dp in pixels: rounds the short sides of a button into half circles. */
    public static final float radiusLarge = AppUtils3.dpToPx(100.0F);

    private final View view;
    private final GradientDrawable drawable;

    private ShapeBackground(View view, GradientDrawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    public ShapeBackground(View view, Builder builder) {
        this(view, builder.build().drawable);
    }

    public void apply() {
        view.setBackground(drawable);
    }

    public static final class Builder {
        private final View view;
        public float cornerRadius;
        public int strokeWidth;
        public int strokeColor = Color.TRANSPARENT;
        public int solidColor = Color.TRANSPARENT;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setStrokeColorRes(int colorRes) {
            strokeColor = ContextCompat.getColor(view.getContext(), colorRes);
            return this;
        }

        public ShapeBackground build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornerRadius);
            drawable.setColor(solidColor);
            drawable.setStroke(strokeWidth, strokeColor);
            return new ShapeBackground(view, drawable);
        }
    }
}
