/*
 * Holds shared date formatters built with the default locale, and a helper that turns a
 * millisecond count given as a decimal string into a minutes:seconds text.
 */
package com.valsaro.minebex.forum.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    public static final DateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final DateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
    public static final DateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    public static final DateFormat minuteSecondFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());


    /**
     * The string is read as milliseconds since the epoch; Long.parseLong throws
     * NumberFormatException for null or non-numeric input.
     */
    public static Date toDate(String duration) {
        long millis = Long.parseLong(duration);
        Date date = new Date(millis);
        return date;
    }

    /**
     * Hours are dropped from the mm:ss pattern: in a zone whose offset is whole hours, "125000"
     * gives "02:05" and so does "3725000".
     */
    public static String formatDuration(String duration) {
        Date date = toDate(duration);
        return minuteSecondFormat.format(date);
    }
}
