/*
 * Converts between three time forms: millisecond strings, the 17-character chat stamp and display
 * text. Every parse goes through one strict helper, so a malformed stamp yields null, an empty
 * string or false instead of an exception.
 */
package com.valsaro.im.xmppsdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间。消息里的时间是 "yyyyMMddHHmmssSSS" 形式的文字（按文字比较即按时间先后），
 * 接口和设备时间是毫秒数。
 */
public class DateUtils {

    public static final String CHAT_TIME_PATTERN = "yyyyMMddHHmmssSSS";

    /**
     * 相邻两条消息相隔不超过这个时间时，只显示前一条的时间
     */
    private static final long CLOSE_ENOUGH_MILLIS = 5 * 60 * 1000;

    /**
     * Builds a new formatter on each call because SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat chatFormat() {
        return new SimpleDateFormat(CHAT_TIME_PATTERN, Locale.CHINA);
    }

    /**
     * 毫秒数（文字）转成聊天时间；不是数字时返回 null
     */
    public static String toChatTime(String millis) {
        if (millis == null) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed before parsing. The stamp is formatted in the
            // device's default time zone.
            return chatFormat().format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 聊天时间转成毫秒数（文字）；无法解析时返回 null
     */
    public static String chatTimeToTime(String chatTime) {
        Date date = parse(chatTime);
        return date == null ? null : String.valueOf(date.getTime());
    }

    /**
     * 聊天时间转成显示的文字：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"。
     * 无法解析时返回空串。
     */
    public static String rebuildChatTime(String chatTime) {
        Date date = parse(chatTime);
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // This is the day-of-year difference within the same year: 0 means today and 1 means
            // yesterday. A later date gives a negative value and falls through to the month-day
            // form.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "HH:mm";
            } else if (days == 1) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "MM-dd HH:mm";
            }
        } else {
            // Any different calendar year shows the full date, even when the stamp is only one day
            // earlier.
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 两个聊天时间相隔不超过 5 分钟；任一个无法解析时为 false
     */
    public static boolean isCloseEnough(String chatTime1, String chatTime2) {
        Date d1 = parse(chatTime1);
        Date d2 = parse(chatTime2);
        if (d1 == null || d2 == null) {
            return false;
        }
        // The bound is inclusive: stamps exactly 5 minutes apart count as close, but 5 minutes and
        // 1 millisecond apart do not.
        return Math.abs(d1.getTime() - d2.getTime()) <= CLOSE_ENOUGH_MILLIS;
    }

    private static Date parse(String chatTime) {
        // The length check rejects anything that is not exactly 17 characters long;
        // DateFormat.parse alone can accept text with trailing characters.
        if (chatTime == null || chatTime.length() != CHAT_TIME_PATTERN.length()) {
            return null;
        }
        try {
            SimpleDateFormat format = chatFormat();
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over into the next year.
            format.setLenient(false);
            return format.parse(chatTime);
        } catch (ParseException e) {
            return null;
        }
    }
}
