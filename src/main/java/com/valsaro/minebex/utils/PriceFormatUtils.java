package com.valsaro.minebex.utils;

public final class PriceFormatUtils {

    /**
     * 以分为单位的价格转为以元为单位的字符串，前缀为¥
     *
     * @param price 以分为单位的价格
     * @return "¥" + price / 100 字符串
     */
    public static String formatPrice(int price) {
        // Divisor from fen to yuan, 100 fen per yuan.
        int unit = 100;
        return "¥" + AppUtils3.formatTrimmedDecimal(price, unit);
    }
}
