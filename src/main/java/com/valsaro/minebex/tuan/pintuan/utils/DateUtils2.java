/*
 * Formats a time given in seconds since the epoch as a yyyy-MM-dd string in the default time zone.
 */
package com.valsaro.minebex.tuan.pintuan.utils;

import com.valsaro.minebex.utils.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 extends DisplayUtils {
    public static String formatDate(long deadline) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Multiplies by 1000 because Date expects milliseconds.
        return simpleDateFormat.format(new Date(deadline * 1000));
    }
}
