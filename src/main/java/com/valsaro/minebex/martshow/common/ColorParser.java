/*
 * Parses a color string and falls back to a second string on failure; for example, "#zz0000" with
 * default "#FFFFFF" yields white.
 */
package com.valsaro.minebex.martshow.common;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public final class ColorParser {

  @ColorInt
  public static int parseColorOrDefault(@NonNull String src, @NonNull String defaultColor) {
    int color;
    try {
      color = Color.parseColor(src);
    } catch (Exception e) {
      // The default is parsed outside the try, so an invalid default throws to the caller.
      color = Color.parseColor(defaultColor);
    }
    return color;
  }
}
