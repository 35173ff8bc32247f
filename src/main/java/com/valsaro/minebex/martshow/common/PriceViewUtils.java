/*
 * Shows a price as struck-through text in a TextView, or hides the view when the price is 0.
 */
package com.valsaro.minebex.martshow.common;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.utils.AppUtils3;

public final class PriceViewUtils {

    public static final void setStrikePrice(int price, TextView priceView) {
        if (price == 0) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            String priceYuan = "￥" + AppUtils3.formatTrimmedDecimal(price, 100);
            // setFlags replaces the whole flag set, so any other paint flags on the view are
            // cleared, leaving only strike-through and anti-aliasing.
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            Spannable spannable = new SpannableStringBuilder(priceYuan);
            priceView.setText(spannable);
        }
    }

}
