/*
 * Lazily loads typefaces from one bundled font asset, caches them in static fields, and returns
 * one of the two by style.
 */
package com.valsaro.minebex.utils;

import android.content.res.Resources;
import android.graphics.Typeface;

public class FontManager {

    private static Typeface regularTypeface, boldTypeface;


    public static Typeface getTypeface(Resources res) {
        return getTypeface(res, Typeface.BOLD);
    }

    public static Typeface getTypeface(Resources res, int style) {
        try {
            if (regularTypeface == null)
                regularTypeface = Typeface.createFromAsset(res.getAssets(), "fzltyjwx.ttf");
            if (boldTypeface == null)
                boldTypeface = Typeface.createFromAsset(res.getAssets(), "fzltyjwx.ttf");
            // Only style 2 selects boldTypeface. Any other value, including the Typeface.BOLD (1)
            // passed by the one-argument overload, returns regularTypeface. Both come from the
            // same asset.
            return style == 2 ? boldTypeface : regularTypeface;
        } catch (Exception e) {
        }
        // A failed load returns null and leaves the field null, so the next call retries.
        return null;
    }
}
