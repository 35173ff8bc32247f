/*
 * Builds a price string whose integer part is drawn at a chosen size.
 */
package com.valsaro.minebex.trade.tradeutil;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.AppUtils3;

public final class PriceSpanFormatter {

    /**
     * 改变整数部分的字体大小 (默认为30)
     *
     * @param pre 价格前缀
     */
    public static CharSequence formatPriceSpan(String pre, int text, float desiredTextSize) {
        // The amount arrives in hundredths. The span covers the digits of text / 100, right after
        // the prefix. For example, pre "¥" and text 12345 give an integer part of 123, so
        // characters 1 to 3 are resized. A size of zero or less falls back to 30, which is then
        // converted from dp to pixels.
        String priceText = pre + AppUtils3.formatTrimmedDecimal(text, 100);
        int prePriceLength = String.valueOf(text / 100).length();
        SpannableStringBuilder priceSpan = new SpannableStringBuilder(priceText);
        desiredTextSize = desiredTextSize <= 0 ? 30 : desiredTextSize;
        priceSpan.setSpan(new AbsoluteSizeSpan(AppUtils3.dpToPx(AppGlobals.getApplication(), desiredTextSize)), pre.length(), prePriceLength + pre.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpan;
    }

}
