/*
 * Builds a price string from a symbol and a price in hundredths, and enlarges the digits of the
 * whole units.
 */
package com.valsaro.minebex.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.valsaro.minebex.AppHelper;

public class PriceFormatter {
	public static CharSequence formatPrice(String symbol, int price, float size) {
		String priceString = symbol + CommonUtils.deRound(price, 100);
		// The span length is the digit count of price / 100; e.g. symbol "¥" and price 12345 give
		// 123, three digits, so the span covers indices 1 to 4.
		int highlightCount = String.valueOf(price / 100).length();

		SpannableStringBuilder builder = new SpannableStringBuilder(priceString);
		// A size of zero or less falls back to 30 dip, which is converted to pixels for the span.
		float sizeValude = size <= 0.0f ? 30.0f : size;
		builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.dip2px(AppHelper.getApplication(), sizeValude)),
				symbol.length(), highlightCount + symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}
}
