package com.valsaro.minebex.store.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.utils.AppUtils3;

public final class PriceUtils {

    /**
     * 显示划线原价：服务端给出的 item_price 文案优先，否则用 price_ori（分）换算成元。
     * Both missing (empty text and a price of 0 or less) hides the view.
     */
    public static void showOriPrice(String itemPrice, int priceOri, TextView priceView) {
        if (!TextUtils.isEmpty(itemPrice)) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(itemPrice);
        } else if (priceOri > 0) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText("¥" + AppUtils3.formatTrimmedDecimal(priceOri, 100));
        } else {
            priceView.setVisibility(View.GONE);
        }
    }
}
