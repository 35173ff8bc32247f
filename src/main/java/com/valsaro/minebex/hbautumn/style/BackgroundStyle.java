/*
 * Builds a GradientDrawable background for a view from CSS-like keys. "background-color" gives the
 * fill; "border-color" plus "border-width" give the outline. The view is left as it was when the
 * attributes are empty or give neither a fill colour nor a usable border.
 */
package com.valsaro.minebex.hbautumn.style;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;

public class BackgroundStyle {
    public static void apply(View view, JsonObject attributes) {
        if (attributes == null || attributes.size() == 0) {
            return;
        }

        String bg = null;
        String stroke = null;
        float strokeWidth = 0;

        if (attributes.has("background-color")) {
            bg = attributes.get("background-color").getAsString();
        }

        if (attributes.has("border-color")) {
            stroke = attributes.get("border-color").getAsString();
        }

        if (attributes.has("border-width")) {
            strokeWidth = attributes.get("border-width").getAsFloat();
        }

        // A border counts only with a positive width and a colour; e.g. width 2 with no colour and
        // no background returns here.
        if (TextUtils.isEmpty(bg) && !(strokeWidth > 0 && !TextUtils.isEmpty(stroke))) {
            return;
        }

        GradientDrawable drawable = new GradientDrawable();

        if (!TextUtils.isEmpty(bg)) {
            try {
                // An unparsable colour string is swallowed; that part of the drawable stays unset,
                // but the drawable is still applied.
                drawable.setColor(Color.parseColor(bg));
            } catch (IllegalArgumentException ignored){
                //配错色值了，直接忽略
            }
        }
        if (strokeWidth > 0 && !TextUtils.isEmpty(stroke)) {
            // The width is truncated to whole pixels, so 1.8 becomes 1; the value is used as
            // pixels directly, with no unit conversion.
            int border = (int)strokeWidth;
            try {
                drawable.setStroke(border, Color.parseColor(stroke));
            } catch (IllegalArgumentException ignored){
                //配错色值了，直接忽略
            }
        }
        // setBackground exists from API 16; on older versions no background is set at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        }
    }
}
