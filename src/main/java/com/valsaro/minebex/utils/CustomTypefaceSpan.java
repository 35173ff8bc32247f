/*
 * A text span that draws and measures its range with a given Typeface, faking bold or italic when
 * the surrounding text asked for a style the new typeface lacks.
 */
package com.valsaro.minebex.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    /**
     * An {@link android.text.style.UpdateAppearance} span that will replace the entire typeface within
     * the spanned range with <code>typeface</code>.
     */
    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);

        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        oldStyle = old == null ? 0 : old.getStyle();

        // These are the style bits the old typeface had but tf lacks. For example, old BOLD_ITALIC
        // (3) with a NORMAL tf (0) gives 3, so both fake bold and a -0.25 skew are applied.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
