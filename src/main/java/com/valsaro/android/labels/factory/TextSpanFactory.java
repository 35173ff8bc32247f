/*
 * Builds a bordered text span for a "text" label. The text and border colors come from the label's
 * color strings, and the horizontal margin and padding come from LabelSize.
 */
package com.valsaro.android.labels.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.span.TextBorderSpan;

/**
 * 构建{@link TextBorderSpan}的工厂类, 颜色取自标签的 color / border_color.
 */
class TextSpanFactory extends AbstractSpanFactory<TextBorderSpan> {

    @Override
    public TextBorderSpan createSpan(final Context context, final Label label, final LabelSize labelSize) {
        // Only "text" labels get a span; LabelsView skips a null span, as getContent skips the type.
        if (!"text".equals(label.getType())) {
            return null;
        }
        // Each color is parsed on its own, so a bad border color still leaves a valid text color.
        TextBorderSpan span = new TextBorderSpan(parseColor(label.getColor()), parseColor(label.getBorder_color()));
        // labelSize may be null, which leaves margin and padding at zero; top and bottom are
        // always set to 0.
        if (labelSize != null) {
            span.setMargin(labelSize.getMarginLeft(), 0, labelSize.getMarginRight(), 0);
            span.setPadding(labelSize.getPaddingLeft(), 0, labelSize.getPaddingRight(), 0);
        }
        return span;
    }

    /**
     * A null, empty or unparsable string such as "bogus" becomes null, which TextBorderSpan takes
     * to mean the paint's current color; "#FF0000" parses to an int.
     */
    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
