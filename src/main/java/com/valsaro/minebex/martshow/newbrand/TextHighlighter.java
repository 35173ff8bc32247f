/*
 * Colours every digit and decimal point of a string shown in a TextView. getIndexList finds their
 * positions, and highlightDigits puts a one-character colour span on each.
 */
package com.valsaro.minebex.martshow.newbrand;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class TextHighlighter {

    /**
     * Highlight numbers in a specified string.
     * @param view target text view
     * @param text original string
     * @param highlightColor color to highlight
     */
    public static final void highlightDigits(TextView view, String text, int highlightColor) {
        if (TextUtils.isEmpty(text)) {
            // Empty or null text shows a fixed promotional line instead of nothing.
            view .setText("全场包邮，限时优惠！");
            return;
        }

        List<Integer> indexList = getIndexList(text);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		try {
		    for (int i = 0; i < indexList.size(); i++) {
                // Each match gets its own span; for "满99.5", indices 1 to 4 are coloured while
                // index 0 stays plain.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), indexList.get(i), indexList.get(i) + 1, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            }
			view.setText(spannableStringBuilder);
		} catch (Exception e) {
			// If any span fails, the text is shown uncoloured.
			view.setText(text);
			e.printStackTrace();
		}
    }

    private static List<Integer> getIndexList(String input) {
        List<Integer> indexList = new ArrayList<>();
        if (TextUtils.isEmpty(input)) {
            return indexList;
        }

        for (int i = 0; i < input.length(); i++) {
            // Only ASCII 0 to 9 count; full-width digits stay uncoloured.
            if ((input.charAt(i) >= '0' && input.charAt(i) <= '9')
                || input.charAt(i) == '.') {
                indexList.add(i);
            }
        }
        return indexList;
    }

}
