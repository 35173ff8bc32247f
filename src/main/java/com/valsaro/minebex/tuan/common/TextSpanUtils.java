package com.valsaro.minebex.tuan.common;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.valsaro.minebex.utils.AppUtils3;

/**
 * 团购页面的尺寸、价格文本工具
 */
public class TextSpanUtils {

    public static int dpToPx(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return AppUtils3.dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return AppUtils3.pxToDp(context, px);
    }

    /**
     * Pixel width of dp, for widths added to measured text widths.
     */
    public static int spaceWidth(float dp) {
        return AppUtils3.dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return AppUtils3.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return AppUtils3.getScreenHeight(context);
    }

    /**
     * The tag FragmentPagerAdapter gives the fragment at id in the pager viewId.
     */
    public static String makeFragmentTag(int viewId, long id) {
        return AppUtils3.makeSwitcherTag(viewId, id);
    }

    public static String getFragmentTag(int viewId, long id) {
        return AppUtils3.makeSwitcherTag(viewId, id);
    }

    public static float measureTextWidth(String text, TextView tv) {
        return com.valsaro.minebex.pintuan.utils.TextSpanUtils.measureTextWidth(text, tv);
    }

    /**
     * count spaces; used to leave room in front of a title.
     */
    public static String spaces(int count) {
        return com.valsaro.minebex.pintuan.utils.TextSpanUtils.createSpaces(count);
    }

    /**
     * price in units of 1/unit, without trailing zeros: 1250 with unit 100 gives "12.5".
     */
    public static String formatPrice(int price, int unit) {
        return AppUtils3.formatTrimmedDecimal(price, unit);
    }

    public static String formatMoney(int price, int unit) {
        return AppUtils3.formatTrimmedDecimal(price, unit);
    }

    public static String formatAmount(int price, int unit) {
        return AppUtils3.formatTrimmedDecimal(price, unit);
    }

    public static String createPriceSpan(int price, int unit) {
        return AppUtils3.formatTrimmedDecimal(price, unit);
    }

    /**
     * The first character and the decimals are sized to sp.
     */
    public static SpannableString createPriceSpan(String priceStr, float sp) {
        return com.valsaro.minebex.pintuan.utils.TextSpanUtils.buildSizedSpan(priceStr, sp);
    }
}
