/*
 * Sets a TextView to part1 followed by highlight, both at size 15, with the highlight made bold.
 */
package com.valsaro.minebex.tuan.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.valsaro.minebex.bizview.factory.PriceTextHelper;
import com.valsaro.minebex.tuan.tuanlimit.SizedTextSpan;

public final class SpanTextHelper
{
    public static void setHighlightedText(Context context, TextView textView, String part1, String highlight)
    {
        final int part1Len = part1.length();
        final int highLightEndIndex = part1Len + highlight.length();


        // The span ranges below assume the builder's text is part1 immediately followed by
        // highlight. Example: "¥" and "99" make the bold range 1 to 3.
        SpannableStringBuilder builder = PriceTextHelper.buildTwoSizeText(15, 15, part1, highlight);
        builder.setSpan(new SizedTextSpan(context, 15), 0, part1Len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), part1Len, highLightEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }
}
