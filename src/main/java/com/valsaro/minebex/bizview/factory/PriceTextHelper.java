/*
 * Formatting helpers for price text: color parsing with a default, struck-through prices and
 * labels, and text built in two font sizes.
 */
package com.valsaro.minebex.bizview.factory;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.AppUtils3;

public final class PriceTextHelper {

    /**
     * 解析颜色值，如果解析失败，会使用默认颜色值
     */
    public static @ColorInt int parseColorOrDefault(String color, String defColor) {
        // Any exception from parsing falls back to defColor, and defColor itself is parsed with no
        // guard. Unlike ColorParser, an empty color is not checked first here.
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            //解析失败，使用默认颜色值
            return Color.parseColor(defColor);
        }
    }

    /**
     * 设置带删除线价格
     */
    public static final void setPriceStrikethrough(TextView textView, int price) {
        // A price of zero hides the view with GONE, so it takes no layout space. Any non-zero
        // value is shown after a currency-sign prefix.
        if (price != 0) {
            textView.setVisibility(View.VISIBLE);
            String priceStr = String.format("\u00a5%s", AppUtils3.formatTrimmedDecimal(price,100));
            // setFlags replaces every paint flag with just anti-alias and strike-through.
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            SpannableStringBuilder ssb = new SpannableStringBuilder(priceStr);
            textView.setText(ssb);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置带删除线的文字
     */
    public static final void setStrikethroughText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            textView.setText(ssb);
        } else {
            // INVISIBLE rather than GONE, so the layout keeps the space even when there is no
            // text.
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 构建两种大小的文本
     * @param size1 第一部分字体大小
     * @param size2  第二部分字体大小
     * @param text1  第一部分文本
     * @param text2  第二部分文本
     * @return 任一部分文本为空时返回空
     */
    public static SpannableStringBuilder buildTwoSizeText(int size1, int size2, String text1,
                                                          String text2) {
        if (!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)) {
            DisplayMetrics dm = AppGlobals.getApplication().getResources().getDisplayMetrics();
            // The sizes are converted from sp to pixels using the app's display metrics. This
            // matches AbsoluteSizeSpan's dip=false below, which reads its size as pixels.
            int firstSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size1,
                    dm);
            int secondSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size2,
                    dm);

            String priceStr = String.format("%s%s", text1, text2);
            int text1Len = text1.length();
            int priceStrLen = priceStr.length();

            SpannableStringBuilder ssb = new SpannableStringBuilder(priceStr);
            // Example: text1 "12" and text2 ".50" give "12.50". The first size covers [0, 2) and
            // the second covers [2, 5).
            ssb.setSpan(new AbsoluteSizeSpan(firstSize, false), 0, text1Len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(secondSize, false), text1Len, priceStrLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        } else {
            return null;
        }
    }

}
