/*
 * Maps two numeric codes to string keys in a static table that is filled once when the class loads
 * and read through the public field.
 */
package com.valsaro.minebex.trade.tradeutil;

import androidx.collection.SparseArrayCompat;

public final class PayTipsRegistry {

    public static SparseArrayCompat<String> tipsByCode;
    static {
        tipsByCode = new SparseArrayCompat<>();
        tipsByCode.put(403, "shipping_top_banners");
        tipsByCode.put(348, "pay_success_tips");
    }
}
