/*
 * Supplies a Typeface for text drawing. The one-argument lookup delegates with the W3 type, and
 * the two-argument lookup returns Typeface.DEFAULT whatever resources or type it receives.
 */
package com.valsaro.minebex.utils;

import android.content.res.Resources;
import android.graphics.Typeface;

public class FontUtils {

    public static final int TYPE_FACE_W3 = 1;
    public static final int TYPE_FACE_W6 = 2;

    private static Typeface sTypeFaceW3;
    private static Typeface sTypeFaceW6;

    public static Typeface getFontTypeFace(Resources resources) {
        return getFontTypeFace(resources, TYPE_FACE_W3);
    }

    public static Typeface getFontTypeFace(Resources resources, int type) {
        return Typeface.DEFAULT;
    }
}
