/*
 * Colours the digits of a string inside a TextView. findDigitPositions lists the index of each
 * digit or dot, and setHighlightedDigits wraps each of those indices in a one-character colour
 * span before setting the text. toUpperCaseAll upper-cases a string one char at a time.
 */
package com.valsaro.minebex.martshow.newbrand;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextUtil {

	private static final List findDigitPositions(String content) {
		List list = null;
		if (TextUtils.isEmpty(content)) {
			list = new ArrayList();
		} else {
			list = new ArrayList();
			for (int i = 0; i < content.length(); i++) {
				// A one-character String hashes to its char code, so ".".hashCode() equals '.' and
				// dots are marked as well as digits.
				if ((content.charAt(i) >= '0' && content.charAt(i) <= '9') || content.charAt(i) == ".".hashCode()) {
					list.add(i);
				}
			}
		}
		return list;
	}

	/**
	 * 设置标记数字为特殊颜色
	 */
	public static final void setHighlightedDigits(TextView textView, String content, int highlightColor) {
		if (TextUtils.isEmpty(content))
			return;
		List list = findDigitPositions(content);
		SpannableStringBuilder style = new SpannableStringBuilder(content);
		// If adding the spans or setting the styled text throws, the plain string is shown instead
		// of the styled one.
		try {
			for (int j = 0; j < list.size(); j++) {
				style.setSpan(new ForegroundColorSpan(highlightColor), (Integer) list.get(j), (Integer) list.get(j) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			textView.setText(style);
		} catch (Exception e) {
			textView.setText(content);
			e.printStackTrace();
		}
	}

	/**
	 * 整个字符串转大写
	 */

	public static String toUpperCaseAll(String str) {
		StringBuffer buf = new StringBuffer();
		// Null or empty input returns an empty string, not null.
		if (TextUtils.isEmpty(str)) {
			return buf.toString();
		}
		for (int i = 0; i < str.length(); i++) {
			buf.append(Character.toUpperCase(str.charAt(i)));
		}
		return buf.toString();
	}
}
