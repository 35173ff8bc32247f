/*
 * Creates and registers a text view for text nodes and maps a set of css text properties onto it
 * when styling. A property absent from styles leaves the view's current setting unchanged.
 */
package com.minebex.android.hbautumn.element;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbautumn.util.ColorUtils;
import com.minebex.android.hbautumn.util.DimensionUtils;
import com.minebex.android.hbautumn.view.AutumnTextView;
import com.minebex.android.hbautumn.viewholder.JsonViewBinder;
import com.google.gson.JsonObject;

/**
 * Text element (span, p, a, button). A span stays on one line and ends with an ellipsis.
 */
final class TextItem extends ItemView {

    @Override
    public View createView(ViewGroup parent, JsonObject data, JsonViewBinder binder) {
        AutumnTextView view = new AutumnTextView(parent.getContext());
        // Other text tags keep the text view's default line count.
        if (data.has("tag") && "span".equals(data.get("tag").getAsString())) {
            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        register(view, data, binder);
        return view;
    }

    @Override
    public void applyStyles(View view, JsonObject styles, JsonObject data) {
        TextView textView = (TextView) view;
        if (styles.has("font-size")) {
            // COMPLEX_UNIT_PX takes the value from DimensionUtils.parse as raw pixels, with no
            // further density scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionUtils.parse(view.getContext(), styles.get("font-size").getAsString()));
        }
        if (styles.has("color")) {
            // If parsing throws IllegalArgumentException, the previous color stays and the
            // remaining properties still apply.
            try {
                textView.setTextColor(ColorUtils.parseColor(styles.get("color").getAsString()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (styles.has("font-weight")) {
            String weight = styles.get("font-weight").getAsString();
            // Only "bold" or "700" gives bold; any other weight, such as "600", resets to normal,
            // and the default typeface replaces any earlier one.
            textView.setTypeface(Typeface.DEFAULT, "bold".equals(weight) || "700".equals(weight) ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (styles.has("text-align")) {
            String align = styles.get("text-align").getAsString();
            // "center" centers both ways; "right" and every other value, such as "left" or
            // "justify", are also centered vertically.
            textView.setGravity("center".equals(align) ? Gravity.CENTER
                    : "right".equals(align) ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.START | Gravity.CENTER_VERTICAL);
        }
        if (styles.has("line-number")) {
            // This overrides the single line set for span; for example, 2 allows two lines before
            // the ellipsis.
            textView.setMaxLines(styles.get("line-number").getAsInt());
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (styles.has("text-decoration") && "line-through".equals(styles.get("text-decoration").getAsString())) {
            // OR-ing keeps the other paint flags; nothing here clears the strike flag.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
