package com.valsaro.minebex.tuan.utils;

import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 团购价格、数值格式化
 */
public class PriceUtils extends TuanUtils {

    /**
     * The item id as a number; 0 when it is not one.
     */
    public static int formatId(String iid) {
        return AppUtils3.parseIntSafe(iid);
    }

    public static int parseInt(String value) {
        return AppUtils3.parseIntSafe(value);
    }

    /**
     * price in units of 1/unit, without trailing zeros: 1250 with unit 100 gives "12.5".
     */
    public static String formatPrice(int price, int unit) {
        return AppUtils3.formatTrimmedDecimal(price, unit);
    }

    /**
     * The tag FragmentPagerAdapter gives the fragment at id in the pager viewId.
     */
    public static String makeFragmentId(int viewId, long id) {
        return AppUtils3.makeSwitcherTag(viewId, id);
    }

    public static String makeFragmentName(int viewId, long id) {
        return AppUtils3.makeSwitcherTag(viewId, id);
    }
}
