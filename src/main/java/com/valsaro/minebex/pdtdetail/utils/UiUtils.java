/*
 * Static view helpers: mixing two colors per channel, converting dp to pixels, opening an ad
 * target through the router, and building two-stop gradient drawables from color strings, where a
 * color that fails to parse yields null or a fallback.
 */
package com.valsaro.minebex.pdtdetail.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public final class UiUtils {

  /**
   * Each RGB channel moves linearly from color1 toward color2, truncated toward zero, and alpha is
   * dropped because Color.rgb returns an opaque color. For example, red 200 and 100 at factor 0.5
   * give 200 + (int)(-50.0) = 150.
   */
  public static int blendColor(int color1, int color2, float factor) {
    final int r1 = Color.red(color1);
    final int g1 = Color.green(color1);
    final int b1 = Color.blue(color1);

    final int r2 = Color.red(color2);
    final int g2 = Color.green(color2);
    final int b2 = Color.blue(color2);

    final int r = r1 + (int) ((r2 - r1) * factor);
    final int g = g1 + (int) ((g2 - g1) * factor);
    final int b = b1 + (int) ((b2 - b1) * factor);

    return Color.rgb(r, g, b);
  }

  /**
   * 将dp转换成px
   *
   * @param context 上下文对象
   * @param dpValue dp
   */
  public static int dpToPx(Context context, float dpValue) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
    // 10dp at density 2.75 is 27.5 + 0.5 = 28px.
    return (int) (dpValue * scale + 0.5f);
  }

  public static int appDpToPx(float dpValue){
    return dpToPx(AppGlobals.getApplication().getApplicationContext(), dpValue);
  }

  public static boolean openAdTarget(Context context, String target) {
    // Without a context or target this returns false and the router is not called. Otherwise the
    // target is wrapped in a new Ads object and the router's result is returned.
    if (context == null || TextUtils.isEmpty(target)) {
      return false;
    }
    Ads ad = new Ads();
    ad.target = target;
    return AdRouter.openAd(ad, context);
  }

  public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation,
                                                        List<String> array) {
    // An empty list yields null, and a single color is used for both stops, which gives a flat
    // fill.
    if (Conditions.isListEmpty(array)) return null;
    String startColor = array.get(0);
    String endColor = array.size() >= 2 ? array.get(1) : startColor;

    int[] colors = null;
    // Any color string that fails to parse makes the method return null instead of throwing.
    try {
      colors = new int[]{
              Color.parseColor(startColor),
              Color.parseColor(endColor)
      };
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }



    if (orientation == null) {
      orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    }

    return new GradientDrawable(orientation, colors);
  }

  public static GradientDrawable createRoundedGradientDrawable(GradientDrawable.Orientation orientation,
                                                               List<String> array, float cornerRadiusInDp) {
    GradientDrawable gradientDrawable = createGradientDrawable(orientation, array);
    // Null from the gradient builder, for an empty list or a bad color, is passed straight back.
    if(gradientDrawable == null){
      return null;
    }
    gradientDrawable.setCornerRadius(AppUtils3.dpToPx(cornerRadiusInDp));
    return gradientDrawable;
  }

  public static final int parseColorOrDefault(String color, String defaultColor) {
    int value;
    try {
      value = Color.parseColor(color);
    } catch (Exception e) {
      e.printStackTrace();
      // The fallback is parsed outside any try, so defaultColor must itself be a valid color
      // string, or the exception reaches the caller.
      value = Color.parseColor(defaultColor);
    }
    return value;
  }
}
