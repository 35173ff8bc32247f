/*
 * Builds GradientDrawables: a two-stop gradient from color strings with a fallback for each stop,
 * and a solid rounded rectangle.
 */
package com.valsaro.minebex.martshow.common;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.List;

public final class GradientFactory {

  public static GradientDrawable createGradient(@NonNull List<String> colors, @NonNull List<String> defaultColors,
                                                GradientDrawable.Orientation orientation) {
    String defaultColor0 = defaultColors.get(0);
    // A single default serves as both fallbacks; an empty defaults list throws at get(0).
    String defaultColor1 = defaultColors.size() >= 2 ? defaultColors.get(1) : defaultColor0;
    String src0 = colors.get(0);
    // With one source color the gradient is flat: ["#FF0000"] gives red at both ends. Entries
    // after the second are ignored.
    String src1 = colors.size() >= 2 ? colors.get(1) : src0;
    int start = ColorParser.parseColorOrDefault(src0, defaultColor0);
    // Each stop falls back on its own, so a bad end color leaves a valid start color in use.
    int end = ColorParser.parseColorOrDefault(src1, defaultColor1);
    return new GradientDrawable(orientation, new int[] {start, end});
  }

  /**
   * 纯色圆角矩形
   * */
  public static GradientDrawable createRoundedDrawable(@ColorInt int color,float radius){
    GradientDrawable g = new GradientDrawable();
    g.setShape(GradientDrawable.RECTANGLE);
    g.setColor(color);
    g.setCornerRadius(radius);
    return g;
  }
}
