/*
 * Text helpers on DisplayUtils: a price span with resized parts, a text-width measure, and a
 * space-string builder. FightRecomToastHelper and PintuanFormatUtils use measureTextWidth and
 * dip2px from here.
 */
package com.valsaro.minebex.pintuan.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * SpannableString 构建器
 */
public class TextSpanUtils extends DisplayUtils {

    /**
     * 构建大小不同的价格显示
     */
    public static SpannableString buildSizedSpan(String priceStr, float sp) {
        SpannableString span = null;
        // Null or empty input returns null.
        if (TextUtils.isEmpty(priceStr)) {
            return span;
        }
        span = new SpannableString(priceStr);
        // The sp argument is converted with dip2px, so it acts as dp. For "¥12.50", "¥" and "50"
        // get that size while "12." keeps the view's own size.
        span.setSpan(new AbsoluteSizeSpan(dip2px(AppHelper.getApplication(), sp)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (priceStr.contains(".")) {
            int start = priceStr.indexOf(".") + 1;
            int end = priceStr.length();
            span.setSpan(new AbsoluteSizeSpan(dip2px(AppHelper.getApplication(), sp)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return span;
    }

    /**
     * 用来估算文本宽度
     *
     * @param text 需要估算宽度的文本
     * @param tv   显示文本的TextView,提供字体大小
     * @return 估算宽度的结果
     */
    public static float measureTextWidth(String text, TextView tv) {
        // The view's paint supplies text size and typeface, and the width is for one unwrapped
        // line.
        return Layout.getDesiredWidth(text, tv.getPaint());
    }

    public static final String createSpaces(int length) {
        StringBuilder emptyString = new StringBuilder();
        String whiteSpace = " ";
        // A length of zero or less returns an empty string.
        for (int i = 0; i < length; i++) {
            emptyString.append(whiteSpace);
        }
        return emptyString.toString();
    }
}
