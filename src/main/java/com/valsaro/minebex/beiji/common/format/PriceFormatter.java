package com.valsaro.minebex.beiji.common.format;

import com.valsaro.minebex.utils.AppUtils3;

/**
 * 价格格式化工具类
 */
public final class PriceFormatter {
    
    /**
     * 将以分为单位的价格转换为带货币符号的格式
     * @param cents 以分为单位的价格
     * @return 格式化后的价格字符串
     */
    public static String formatPrice(int cents) {
        // Input is in cents, for example 1250 cents is 12.50 yuan before the "¥" prefix is added.
        return "¥" + AppUtils3.formatCentsAsYuan(cents);
    }
    
    /**
     * 将金额转换为带货币符号的格式
     * @param yuan 金额
     * @return 格式化后的价格字符串
     */
    public static String formatPriceYuan(int yuan) {
        // The int is passed to formatTrimmedDecimal together with 100, and only the "¥" prefix is
        // added here.
        return "¥" + AppUtils3.formatTrimmedDecimal(yuan, 100);
    }
}
