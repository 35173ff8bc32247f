package com.valsaro.minebex.pintuan.utils;

import android.content.Context;
import android.widget.TextView;

import com.valsaro.minebex.utils.AppUtils3;

/**
 * 拼团页面的尺寸、文本宽度与价格工具
 */
public class ScreenUtils {

    public static int dpToPx(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils3.getScreenWidth(context);
    }

    public static float measureTextWidth(String text, TextView tv) {
        return TextSpanUtils.measureTextWidth(text, tv);
    }

    public static float getTextWidth(String text, TextView tv) {
        return TextSpanUtils.measureTextWidth(text, tv);
    }

    /**
     * count spaces, put in front of a text to leave room for labels drawn over its start.
     */
    public static String spaces(int count) {
        return TextSpanUtils.createSpaces(count);
    }

    public static String indent(int count) {
        return TextSpanUtils.createSpaces(count);
    }

    public static String getBlankString(int count) {
        return TextSpanUtils.createSpaces(count);
    }

    /**
     * price in units of 1/unit, without trailing zeros: 1250 with unit 100 gives "12.5".
     */
    public static String formatPrice(int price, int unit) {
        return AppUtils3.formatTrimmedDecimal(price, unit);
    }

    /**
     * price in fen shown in yuan, without trailing zeros.
     */
    public static String formatPriceFen(int price, int unit) {
        return AppUtils3.formatTrimmedDecimal(price, unit);
    }
}
