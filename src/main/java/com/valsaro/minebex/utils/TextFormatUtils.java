/*
 * Turns HTML into styled text with Html.fromHtml, using an empty string for null input so callers
 * get an empty Spanned instead of an exception. format and formatText forward to fromHtml with the
 * same arguments.
 */
package com.valsaro.minebex.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * Styled text from HTML, as {@link Html#fromHtml(String, int, Html.ImageGetter, Html.TagHandler)}.
 */
public final class TextFormatUtils {

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter,
                                   Html.TagHandler tagHandler) {
        // This four-argument Html.fromHtml with flags exists only from API 24, so callers must run
        // at that level or higher.
        return Html.fromHtml(source == null ? "" : source, flags, imageGetter, tagHandler);
    }

    public static Spanned format(String source, int flags, Html.ImageGetter imageGetter,
                                 Html.TagHandler tagHandler) {
        return fromHtml(source, flags, imageGetter, tagHandler);
    }

    public static Spanned formatText(String source, int flags, Html.ImageGetter imageGetter,
                                     Html.TagHandler tagHandler) {
        return fromHtml(source, flags, imageGetter, tagHandler);
    }
}
