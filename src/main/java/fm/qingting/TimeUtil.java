/*
 * Converts between duration strings and milliseconds and works out timestamps within the current
 * week, using the device's default Calendar. getWeekdayMillis and formatTimestamp both rest on
 * getDayStartMillis, which caches today's midnight in static fields and recomputes it once a day
 * has passed.
 */
package fm.qingting;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间相关的工具方法
 */
public class TimeUtil {

    /**
     * 解析时长字符串,得到整型的毫秒时间。
     *
     * @param strDuration 例如 02:45
     * @return 毫秒数, 格式不符时为0
     */
    public static int parseDuration(String strDuration) {
        // A null string throws NullPointerException and a non-numeric part throws
        // NumberFormatException. Two parts are read as hours:minutes, so "02:45" gives 2*3600 +
        // 45*60 = 9900 s, i.e. 9,900,000 ms; three parts are hours:minutes:seconds; any other
        // count returns 0.
        String[] strings = strDuration.split(":");

        int seconds = 0;

        if (2 == strings.length) {
            seconds += Integer.parseInt(strings[0]) * 3600;
            seconds += Integer.parseInt(strings[1]) * 60;
        } else if (3 == strings.length) {
            seconds += Integer.parseInt(strings[0]) * 3600;
            seconds += Integer.parseInt(strings[1]) * 60;
            seconds += Integer.parseInt(strings[2]);
        } else {
            return 0;
        }

        // The int product wraps for results above about 2,147,483 seconds.
        return seconds * 1000;
    }


    private static long dayStartMillis = 0;
    private static long dayLengthMillis = 86400000;


    /**
     * @return 今日零时(0:00:00)的毫秒数
     */
    public static long getDayStartMillis() {
        // Zero marks an empty cache; a cached midnight is reused while less than 86,400,000 ms
        // have passed since it.
        if (0 != dayStartMillis && dayStartMillis + dayLengthMillis > System.currentTimeMillis()) {
            return dayStartMillis;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        dayStartMillis = calendar.getTimeInMillis();
        return dayStartMillis;
    }

    /**
     * 返回给定星期(周日是一周的开始)的某个时间(秒数),对应的时间戳(毫秒数)
     *
     * @param day     星期(1-7), 随Calendar定义
     * @param seconds 当日时刻, 时间起点的秒数
     * @return 当前周中的时间戳(毫秒)
     */
    public static long getWeekdayMillis(int day, long seconds) {
        long millis;
        int today = getDayOfWeek();
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); these two cases treat Saturday and Sunday
        // as neighbours across the week boundary, so asking for Saturday on a Sunday gives
        // yesterday. Otherwise the offset is (day - today) days, e.g. today 4, day 2, seconds 3600
        // gives midnight - 2*86,400,000 + 3,600,000.
        if (1 == today && 7 == day) {
            millis = getDayStartMillis() - dayLengthMillis + seconds * 1000;
        } else if (7 == today && 1 == day) {
            millis = getDayStartMillis() + dayLengthMillis + seconds * 1000;
        } else {
            millis = getDayStartMillis() + (day - today) * dayLengthMillis + seconds * 1000;
        }
        return millis;
    }

    public static String formatDuration(int millis) {
        // Seconds are dropped: 9,900,000 ms gives 9900 s, hours 02, remainder 2700 s, minutes 45,
        // so "02:45", which parseDuration reads back.
        int seconds = millis / 1000;
        String strDuration = "" + String.format(Locale.CHINA, "%02d", seconds / 3600);
        seconds = seconds % 3600;
        strDuration += ":" + String.format(Locale.CHINA, "%02d", seconds / 60);
        return strDuration;
    }

    public static String formatTimestamp(int day, int secondsOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getWeekdayMillis(day, secondsOfDay));
        // Year modulo 100 and the 1-based month and day are unpadded, hour and minute are
        // zero-padded, and the seconds part is always "s0".
        String version = "" + calendar.get(Calendar.YEAR) % 100;
        version += "M" + (calendar.get(Calendar.MONTH) + 1);
        version += "D" + calendar.get(Calendar.DAY_OF_MONTH);
        version += "h" + String.format(Locale.CHINA, "%02d", calendar.get(Calendar.HOUR_OF_DAY));
        version += "m" + String.format(Locale.CHINA, "%02d", calendar.get(Calendar.MINUTE));
        version += "s0";
        return version;
    }

    /**
     * @return 当前时间距离零时的秒数
     */
    public static int getSecondsOfDay() {
        Calendar calendar = Calendar.getInstance();
        int secondsOfDay = 0;
        secondsOfDay += calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60;
        secondsOfDay += calendar.get(Calendar.MINUTE) * 60;
        secondsOfDay += calendar.get(Calendar.SECOND);
        return secondsOfDay;
    }

    /**
     * @return 当前时间是星期几
     */
    public static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
