/*
 * Static helpers for display formatting, unit conversion, lenient parsing, enlarging a view's
 * touch target and clipboard copying.
 */
package com.valsaro.minebex.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * ui_utils.
 *
 */
public class UiUtils {

    /**
     * @param cent 分
     * @return 元
     */
    public static String formatCents(int cent) {
        // Divides by 100 and always keeps two decimals, e.g. 1234 becomes "12.34" and 5 becomes
        // "0.05".
        return String.format("%.2f", (float)cent / 100f);
    }

    /**
     * 除法显示
     *
     * @param Numerator 分子
     * @param denominator 分母
     */
    public static String formatDivisionTrimmed(int Numerator, int denominator) {
        // Strips trailing zeros, then a bare trailing dot, but only when the result contains '.':
        // 3/2 gives "1.50" then "1.5", 7/4 stays "1.75", and 10/5 returns "2" straight from
        // formatDivision.
        String r = formatDivision(Numerator, denominator, 2);
        if (r.indexOf(".") >= 0) {
            int i = r.length()-1;
            while(r.charAt(i) == '0') {
                i--;
            }
            if (r.charAt(i) == '.') {
                i--;
            }
            r = r.substring(0, i+1);
        }
        return r;
    }

    /**
     * 除法显示
     */
    public static String formatDivision(int Numerator, int denominator, int decimalCount) {
        // Exact quotients are printed as integers without decimals; a zero denominator throws
        // ArithmeticException here.
        if (Numerator % denominator == 0) {
            return String.valueOf(Numerator / denominator);
        } else {
            return String.format("%." + decimalCount + "f", (double)Numerator / (double)denominator);
        }
    }
    
    public static int getScreenWidth(Context context) {
    	if(context == null) return 0;
    	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public static int parseColorSafe(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            // Both empty input and unparseable input fall back to white.
            return Color.WHITE;
        }
        int color = Color.WHITE;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {

        }

        return color;
    }

    public static int parseIntSafe(String intStr) {
        if (TextUtils.isEmpty(intStr)) {
            // Returns -1 for empty or non-numeric input, so callers cannot tell a parse failure
            // from a real "-1".
            return -1;
        }
        int value = -1;
        try {
            value = Integer.parseInt(intStr);
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * 扩大view的可点击区域
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        // The view must already have a View parent here, or the cast or post call fails.
        final View parent = (View) view.getParent();
        // Posting defers the work until the parent processes its queue, after layout, when the hit
        // rect holds real bounds.
        parent.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                // Top and left shrink while bottom and right grow, so every argument enlarges the
                // area outward by that many pixels.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A parent keeps a single touch delegate, so expanding two children of the same
                // parent leaves only the last one active.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 复制到剪贴板 version compatiable
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String copiedString, String copiedTitle) {
        // API 11 and above use the content ClipboardManager with a labelled ClipData; older
        // devices use the text ClipboardManager, where the title is ignored.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText(copiedTitle, copiedString);
            manager.setPrimaryClip(data);
        } else {
            android.text.ClipboardManager cp = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cp.setText(copiedString);
        }
    }

}
