/*
 * Converts between wall-clock times and epoch milliseconds in the default calendar, using
 * Calendar's day-of-week numbering where 1 is Sunday and 7 is Saturday. computeTimestamp anchors
 * on today's midnight from getMidnightMillis. That method caches midnight in a static field and
 * recomputes it once a full day has passed. formatTimestamp runs the result of computeTimestamp
 * through a compact text layout.
 */
package fm.qingting.util;

import java.util.Calendar;

/**
 * 时间工具类
 */
public final class TimeUtils {

    private static long cachedMidnightMillis = 0;

    private static long dayMillis = 24 * 60 * 60 * 1000;

    /**
     * 获取当前时间距离当天0点的秒数
     */
    public static int getSecondOfDay() {
        Calendar now = Calendar.getInstance();
        int currentTimeStamp = 0;
        // Example: at 13:05:10 this yields 46800 + 300 + 10 = 47110.
        currentTimeStamp += now.get(Calendar.HOUR_OF_DAY) * 60 * 60;
        currentTimeStamp += now.get(Calendar.MINUTE) * 60;
        currentTimeStamp += now.get(Calendar.SECOND);
        return currentTimeStamp;
    }

    /**
     * 将类似 "12:30:45" 的字符串转换为当天的总秒数
     */
    public static int parseClockToSeconds(String clock) {
        // "12:30:45" gives 43200 + 1800 + 45 = 45045, and "12:30" gives 45000. Any other field
        // count returns 0, while non-numeric fields throw NumberFormatException.
        String[] times = clock.split(":");
        int seconds = 0;
        if (times.length == 2) {
            seconds += Integer.parseInt(times[0]) * 60 * 60;
            seconds += Integer.parseInt(times[1]) * 60;
        } else if (times.length == 3) {
            seconds += Integer.parseInt(times[0]) * 60 * 60;
            seconds += Integer.parseInt(times[1]) * 60;
            seconds += Integer.parseInt(times[2]);
        }
        return seconds;
    }

    /**
     * 根据星期几和当天的秒数计算时间戳（毫秒）
     * 当前为周日而传入周六时取前一天，当前为周六而传入周日时取后一天
     */
    public static long computeTimestamp(int weekday, long second) {
        long timestamp;
        int weekdayWithin = getDayOfWeek();
        // The two wrap-around cases treat Sunday and Saturday as adjacent days instead of six days
        // apart. Other pairs use the plain difference: for example, today 4 and weekday 6 with
        // second 3600 gives midnight + 2 days + 3,600,000 ms.
        if (weekdayWithin == 1 && weekday == 7) {
            timestamp = getMidnightMillis() - dayMillis + second * 1000;
        } else if (weekdayWithin == 7 && weekday == 1) {
            timestamp = getMidnightMillis() + dayMillis + second * 1000;
        } else {
            timestamp = getMidnightMillis() + (weekday - weekdayWithin) * dayMillis + second * 1000;
        }
        return timestamp;
    }

    /**
     * 格式化时间戳
     */
    public static String formatTimestamp(int weekday, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(computeTimestamp(weekday, second));
        // The year is two digits without padding, the month is shifted from zero-based, and
        // seconds are always written as 0; for example, hour 9 and minute 5 end in "h09m05s0".
        String year = (calendar.get(Calendar.YEAR) % 100) + "";
        String month = calendar.get(Calendar.MONTH) + 1 + "";
        String day = calendar.get(Calendar.DATE) + "";
        String hour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + "";
        String minute = String.format("%02d", calendar.get(Calendar.MINUTE)) + "";
        return (year + "M" + month + "D" + day + "h" + hour + "m" + minute + "s" + "0");
    }

    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    // 内部辅助方法：获取今天0点的时间戳（带缓存）
    private static long getMidnightMillis() {
        // Zero marks an empty cache; the value is refreshed once at least 24 hours have passed
        // since the cached midnight.
        if (cachedMidnightMillis == 0 || cachedMidnightMillis + dayMillis <= System.currentTimeMillis()) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cachedMidnightMillis = cal.getTimeInMillis();
        }
        return cachedMidnightMillis;
    }
}
