/*
 * Keeps a seconds offset between a time server and the device clock, and builds on it elapsed and
 * remaining seconds, sale round boundaries, duration strings and date strings. syncServerTime
 * fetches the server's epoch seconds on the calling thread, then posts the offset update to the
 * main looper. syncServerTimeInBackground runs that sync on a new thread. Until an offset is
 * applied, the methods using elapsedSince or getServerTimeMillis see the plain device clock. Most
 * date formatting uses GMT+8, while getServerDate and the same-day, same-year, day-difference and
 * age checks use the device's default zone.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.minebex.model.TimeStamp;
import com.valsaro.minebex.net.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/***
 * 时间相关工具类。
 */
public class TimeUtils {

    /**
     * -1 reads as not synced in isTimeSynced. syncServerTime sets 0 at its start and -1 in its
     * finally block, and the main-thread update it posts sets 1.
     */
    private static int syncState = -1;
    /**
     * Server seconds minus device seconds, measured at sync time and added to device seconds to
     * give server time. Each sync resets it to 0 first.
     */
    private static long serverOffset = 0L;

    public static boolean isTimeSynced() {
        return syncState != -1;
    }

    public static void syncServerTime() {
        serverOffset = 0;
        syncState = 0;
        try {
            String seconds = String.valueOf(System.currentTimeMillis() / 1000);
            StringRequest stringRequest = new StringRequest("http://d.example/ts.json?ts=" + seconds);
            // Blocks the calling thread on the network. Any exception here is logged and leaves
            // the offset at 0.
            String res = (String) stringRequest.execute();
            Logger.info("kim", "Time fix:" + res);
            final TimeStamp timeStamp = GsonUtils.fromJsonSafely(res, TimeStamp.class);
            if (timeStamp != null) {
                // The offset is computed when the posted runnable runs on the main thread, against
                // the device clock at that moment. For example, server 1000 and device 990 give an
                // offset of 10.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        syncState = 1;
                        serverOffset = timeStamp.mTimeStamp - (System.currentTimeMillis() / 1000);
                    }
                });
            } else {
                Logger.error("kim", "Time fix: message = null");
            }
        } catch (Exception e) {
            Logger.error("kim", "Time fix: failed, error message : " + e.getMessage());
        } finally {
            syncState = -1;
        }
    }

    public static void syncServerTimeInBackground() {
        // A new thread runs each time, so the blocking sync never holds up the caller.
        new Thread() {
            @Override
            public void run() {
                syncServerTime();
            }
        }.start();
    }

    /**
     * Server-corrected now minus the given epoch seconds, which is positive for the past and
     * negative for the future. With offset 10, device time 1000 and a past value of 900, the
     * result is 110.
     */
    public static long elapsedSince(long pastTimestamp) {
        return (System.currentTimeMillis() / 1000) + serverOffset - pastTimestamp;
    }

    public static boolean hasPassed(long timestamp) {
        return elapsedSince(timestamp) > 0;
    }

    public static boolean isInFuture(long timestamp) {
        return elapsedSince(timestamp) < 0;
    }

    /**
     * Takes the absolute value, then uses the largest unit the duration strictly exceeds,
     * truncated. For example, 90000 gives 1天, exactly 86400 gives 24小时, 61 gives 1分钟 and 60 gives
     * 60秒.
     */
    public static String formatApproxDuration(long duration) {
        if (duration < 0L) {
            duration = 0L - duration;
        }
        if (duration > 24 * 3600) {
            return duration / (24 * 3600) + "天";
        }
        if (duration > 3600) {
            return duration / 3600 + "小时";
        }
        if (duration > 60) {
            return duration / 60 + "分钟";
        }
        return duration + "秒";
    }

    /**
     * 限量秒杀每天开抢的整点（GMT+8），一场卖到下一场开抢
     */
    private static final int[] ROUND_START_HOURS = {9, 15, 21};

    /**
     * End (server seconds) of the sale round on now, which is when the next round starts.
     */
    public static long getRoundEndTime() {
        // elapsedSince(0) is server-corrected now in epoch seconds.
        return getRoundStartAfter(elapsedSince(0L));
    }

    /**
     * End of the round after the one on now.
     */
    public static long getNextRoundEndTime() {
        // Feeding the current round's end back in gives the start after it, which is where the
        // next round ends.
        return getRoundStartAfter(getRoundEndTime());
    }

    /**
     * The first round start strictly after seconds. Example: 15:00 gives 21:00 the same day, 22:00
     * gives 09:00 the next day.
     */
    private static long getRoundStartAfter(long seconds) {
        // Truncates to the hour in GMT+8, then tries each start hour in array order. The hours
        // must stay ascending for the first match to be the earliest. The test is strict, so
        // exactly 09:00:00 gives 15:00.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(seconds * 1000);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (true) {
            for (int hour : ROUND_START_HOURS) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                if (calendar.getTimeInMillis() / 1000 > seconds) {
                    return calendar.getTimeInMillis() / 1000;
                }
            }
            // DAY_OF_MONTH rolls over months and years. The hour left from the last try is
            // overwritten on the next pass.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public static long secondsUntil(long timestamp) {
        // Seconds from server-corrected now until the timestamp, which goes negative once the
        // timestamp has passed.
        return -elapsedSince(timestamp);
    }

    /**
     * How long ago a favourite was added, in 30-day months: under one month gives "最近一个月", then
     * "一个月前", "二个月前", and three months or more gives "三个月前".
     */
    public static String getFavorPeriodDesc(long favorTimestamp) {
        // Integer division truncates, and a future timestamp gives a negative count that falls
        // into the first case.
        long months = elapsedSince(favorTimestamp) / (30 * 24 * 3600);
        if (months < 1) {
            return "最近一个月";
        }
        if (months < 2) {
            return "一个月前";
        }
        if (months < 3) {
            return "二个月前";
        }
        return "三个月前";
    }

    /**
     * Days appear only when nonzero, and the other parts are zero-padded. For example, 90061 gives
     * 1天01时01分01秒 and 3661 gives 01时01分01秒.
     */
    public static String formatDhms(long seconds) {
        long days = seconds / (24L * 3600L);
        seconds -= days * 24L * 3600L;
        long hours = seconds / 3600L;
        seconds -= hours * 3600L;
        long minutes = seconds / 60L;
        seconds -= minutes * 60L;
        StringBuilder sb = new StringBuilder();

        if (days != 0) {
            sb.append(days);
            sb.append("天");
        }
        sb.append(String.format("%02d", hours));
        sb.append("时");
        sb.append(String.format("%02d", minutes));
        sb.append("分");
        sb.append(String.format("%02d", seconds));
        sb.append("秒");
        return sb.toString();
    }

    /**
     * Hours are not folded into days, so 90061 gives 25小时01分钟01秒.
     */
    public static String formatHmsCn(long seconds) {
        long hours = seconds / 3600L;
        seconds -= hours * 3600L;
        long minutes = seconds / 60L;
        seconds -= minutes * 60L;
        StringBuilder sb = new StringBuilder();

        sb.append(String.format("%02d", hours));
        sb.append("小时");

        sb.append(String.format("%02d", minutes));
        sb.append("分钟");

        sb.append(String.format("%02d", seconds));
        sb.append("秒");

        return sb.toString();
    }

    /**
     * Uses the absolute value. For example, 90061 gives "1天 01:01:01" and -59 gives "00:00:59".
     */
    public static String formatClockWithDays(long seconds) {
        if (seconds < 0) {
            seconds = -seconds;
        }
        long days = seconds / (24L * 3600L);
        seconds -= days * 24L * 3600L;
        long hours = seconds / 3600L;
        seconds -= hours * 3600L;
        long minutes = seconds / 60L;
        seconds -= minutes * 60L;
        StringBuilder sb = new StringBuilder();

        if (days != 0) {
            sb.append(days);
            sb.append("天 ");
        }
        sb.append(String.format("%02d", hours));
        sb.append(":");
        sb.append(String.format("%02d", minutes));
        sb.append(":");
        sb.append(String.format("%02d", seconds));
        return sb.toString();
    }

    /**
     * Uses the absolute value. Whole days are removed and not shown, and hours appear only when
     * nonzero. For example, 3725 gives 01:02:05, 125 gives 02:05 and 90061 gives 01:01:01.
     */
    public static String formatClockCompact(long seconds) {
        if (seconds < 0) {
            seconds = -seconds;
        }
        long days = seconds / (24L * 3600L);
        seconds -= days * 24L * 3600L;
        long hours = seconds / 3600L;
        seconds -= hours * 3600L;
        long minutes = seconds / 60L;
        seconds -= minutes * 60L;
        StringBuilder sb = new StringBuilder();

        if (hours != 0) {
            sb.append(String.format("%02d", hours));
            sb.append(":");
        }
        sb.append(String.format("%02d", minutes));
        sb.append(":");
        sb.append(String.format("%02d", seconds));
        return sb.toString();
    }

    /**
     * Whole days in the absolute value, truncated, so 172799 gives 1.
     */
    public static int getDays(long seconds) {
        if (seconds < 0) {
            seconds = -seconds;
        }
        return (int) ((seconds) / (24L * 3600L));
    }

    /**
     * Local calendar days from the day of {@code seconds} to today: positive for a past day, negative for a future one.
     */
    public static int getDayDiff(long seconds) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(seconds * 1000L);
        // Both dates go through utcDayStart, so the difference is an exact multiple of 24 hours
        // even across a daylight-saving change. Yesterday gives 1.
        return (int) ((utcDayStart(Calendar.getInstance()) - utcDayStart(day)) / (24L * 3600L * 1000L));
    }

    /** The start of the calendar's local date, counted as a UTC date (no daylight-saving gaps). */
    private static long utcDayStart(Calendar local) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the time fields, so only year, month and day decide the result.
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    public static String formatMinSec(long seconds) {
        // Minutes are not folded into hours, so 3725 gives 62:05.
        long minutes = seconds / 60L;
        seconds = seconds % 60L;

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", minutes));
        sb.append(":");
        sb.append(String.format("%02d", seconds));

        return sb.toString();
    }

    /**
     * Hours appear only when positive, so 3725 gives 01:02:05 and 125 gives 02:05.
     */
    public static String formatHms(long seconds) {
        long hours = seconds / 3600L;
        seconds -= hours * 3600L;
        long minutes = seconds / 60L;
        seconds -= minutes * 60L;
        StringBuilder sb = new StringBuilder();

        if (hours > 0) {
            sb.append(String.format("%02d", hours));
            sb.append(":");
        }
        sb.append(String.format("%02d", minutes));
        sb.append(":");
        sb.append(String.format("%02d", seconds));
        return sb.toString();
    }

    /**
     * Remaining time as "HH:MM:SS"; hours are always shown and not capped, so 90061 gives
     * "25:01:01" and 125 gives "00:02:05".
     */
    public static String formatLeftTimeHHMMSS(long seconds) {
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds % 60L);
    }

    /**
     * Server-corrected now formatted as yyyy-MM-dd in the device's default zone.
     */
    public static String getServerDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(elapsedSince(0) * 1000);
        Date date = calendar.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);
    }

    /**
     * Inputs are epoch seconds, and the comparison uses year, month and day in the default zone.
     */
    public static boolean isSameDay(long day1, long day2) {
        Calendar calendarDay1 = Calendar.getInstance();
        calendarDay1.setTimeInMillis(day1 * 1000);

        Calendar calendarDay2 = Calendar.getInstance();
        calendarDay2.setTimeInMillis(day2 * 1000);
        String year1 = "" + calendarDay1.get(Calendar.YEAR);
        String mouth1 = "" + calendarDay1.get(Calendar.MONTH);
        String day_1 = "" + calendarDay1.get(Calendar.DAY_OF_MONTH);
        String date1 = year1 + mouth1 + day_1;

        String year2 = "" + calendarDay2.get(Calendar.YEAR);
        String mouth2 = "" + calendarDay2.get(Calendar.MONTH);
        String day_2 = "" + calendarDay2.get(Calendar.DAY_OF_MONTH);
        String date2 = year2 + mouth2 + day_2;

        return TextUtils.equals(date1, date2);
    }

    /**
     * Works like isSameDay but takes epoch milliseconds.
     */
    public static boolean isSameDayMillis(long day1, long day2) {
        Calendar calendarDay1 = Calendar.getInstance();
        calendarDay1.setTimeInMillis(day1);
        Calendar calendarDay2 = Calendar.getInstance();
        calendarDay2.setTimeInMillis(day2);
        String year1 = "" + calendarDay1.get(Calendar.YEAR);
        String mouth1 = "" + calendarDay1.get(Calendar.MONTH);
        String day_1 = "" + calendarDay1.get(Calendar.DAY_OF_MONTH);
        String date1 = year1 + mouth1 + day_1;
        String year2 = "" + calendarDay2.get(Calendar.YEAR);
        String mouth2 = "" + calendarDay2.get(Calendar.MONTH);
        String day_2 = "" + calendarDay2.get(Calendar.DAY_OF_MONTH);
        String date2 = year2 + mouth2 + day_2;
        return TextUtils.equals(date1, date2);
    }

    /**
     * Inputs are epoch seconds. The result is true when day1 is on the GMT+8 date before day2's,
     * found by moving day2 back 24 hours and comparing the yyyy-MM-dd strings.
     */
    public static boolean isYesterday(long day1, long day2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return TextUtils.equals(simpleDateFormat.format((day1 * 1000)), simpleDateFormat.format(day2 * 1000 - 24 * 3600 * 1000));
    }

    /**
     * Inputs are epoch seconds, and the years are compared in the default zone.
     */
    public static boolean isSameYear(long day1, long day2) {
        Calendar calendarDay1 = Calendar.getInstance();
        calendarDay1.setTimeInMillis(day1 * 1000);

        Calendar calendarDay2 = Calendar.getInstance();
        calendarDay2.setTimeInMillis(day2 * 1000);
        return calendarDay1.get(Calendar.YEAR) == calendarDay2.get(Calendar.YEAR);
    }

    /**
     * True when day1's GMT+8 date is on or after the date two days past day2. yyyy-MM-dd strings
     * compare in date order, and the int product 172800000 fits within int.
     */
    public static boolean isOnOrAfterTwoDaysLater(long day1, long day2) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String dayStr1 = simpleDateFormat.format(day1 * 1000);
        String dayStr2 = simpleDateFormat.format(day2 * 1000 + 24 * 3600 * 1000 * 2);
        return dayStr1.compareTo(dayStr2) >= 0;
    }

    /**
     * Hours are not folded into days, so 90061 gives 25:01:01.
     */
    public static String formatAbsClock(long seconds) {
        if (seconds < 0) {
            seconds = Math.abs(seconds);
        }
        long hours = seconds / 3600L;
        seconds -= hours * 3600L;
        long minutes = seconds / 60L;
        seconds -= minutes * 60L;

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", hours));
        sb.append(":");
        sb.append(String.format("%02d", minutes));
        sb.append(":");
        sb.append(String.format("%02d", seconds));
        return sb.toString();
    }

    /**
     * Input is epoch milliseconds, formatted in GMT+8.
     */
    public static String formatDateMinute(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(millis);
    }

    /**
     * Input is in milliseconds; gives the GMT+8 date as yyyy-MM-dd.
     */
    public static String formatDate(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(millis);
    }

    /**
     * Input is epoch milliseconds, formatted in GMT+8.
     */
    public static String formatDateTimeSeconds(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(millis);
    }

    /**
     * Input is epoch milliseconds. On the same GMT+8 date as now it gives whole hours ago, or
     * minutes ago with at least 1 inside the first hour. Any other date gives yyyy-MM-dd. For
     * example, 90 minutes ago gives 1小时前 and 20 seconds ago gives 1分钟前.
     */
    public static String formatRelativeTime(long upload_time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Calendar calendar = Calendar.getInstance();
        String string = simpleDateFormat.format(calendar.getTime());
        if (TextUtils.equals(string, simpleDateFormat.format(upload_time))) {
            int deltaHours = (int) ((calendar.getTimeInMillis() - upload_time) / 3600000);
            if (deltaHours == 0) {
                long minutes = (calendar.getTimeInMillis() - upload_time) / 60000;
                return Math.max(minutes, 1) + "分钟前";
            }
            return deltaHours + "小时前";
        }
        return simpleDateFormat.format(upload_time);
    }

    /**
     * Like formatRelativeTime, but the key compared is "MM-dd HH:mm", so the relative text appears
     * only when month, day, hour and minute all match. Otherwise that string is returned.
     */
    public static String formatRelativeMonthDay(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Calendar cal = Calendar.getInstance();
        String todayTime = formatter.format(cal.getTime());
        String compareTime = formatter.format(timestamp);
        if (TextUtils.equals(todayTime, compareTime)) {
            final int hourSub = (int) ((cal.getTimeInMillis() - timestamp) / 3600000);
            if (hourSub == 0) {
                long subTime = cal.getTimeInMillis() - timestamp;
                long minuteSub = subTime / 60000;
                minuteSub = Math.max(minuteSub, 1);
                return minuteSub + "分钟前";
            }
            return hourSub + "小时前";
        }
        return compareTime;
    }

    /**
     * Input is epoch seconds, formatted in GMT+8.
     */
    public static String formatDateMinuteFromSeconds(long seconds) {
        long millis = seconds * 1000;
        Date date = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(date);
    }

    /**
     * pattern is a SimpleDateFormat pattern, applied in GMT+8 to epoch seconds.
     */
    public static String formatWithPattern(String pattern, long seconds) {
        long millis = seconds * 1000;
        Date date = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(date);
    }

    /**
     * Chooses the format by matching the default-zone day of year and year against
     * server-corrected today and tomorrow. The output itself is formatted in GMT+8.
     */
    public static String formatSmartDateTime(long seconds) {
        Calendar cl = Calendar.getInstance();
        long millis = seconds * 1000;
        cl.setTimeInMillis(millis);
        long ts = System.currentTimeMillis() / 1000;
        ts += serverOffset;
        Calendar nowDateTime = Calendar.getInstance();
        nowDateTime.setTimeInMillis(ts * 1000);
        Date date = new Date(millis);

        if (cl.get(Calendar.DAY_OF_YEAR) == nowDateTime.get(Calendar.DAY_OF_YEAR) && cl.get(Calendar.YEAR) == nowDateTime.get(Calendar.YEAR)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return simpleDateFormat.format(date);
        }
        // Calendar.add rolls over the month and year, so the year check still matches for tomorrow
        // across a new year.
        nowDateTime.add(Calendar.DATE, 1);
        if (cl.get(Calendar.DAY_OF_YEAR) == nowDateTime.get(Calendar.DAY_OF_YEAR) && cl.get(Calendar.YEAR) == nowDateTime.get(Calendar.YEAR)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return "明日" + simpleDateFormat.format(date);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(date);
    }

    /**
     * The hour comes from indexes 11 and 12 of the GMT+8 yyyy-MM-dd HH:mm:ss string, which hold HH
     * when the year has four digits.
     */
    public static int getHourOfDay(long seconds) {
        long millis = seconds * 1000;
        Date date = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String dateTime = simpleDateFormat.format(date);
        int hour = -1;
        if (dateTime != null) {
            hour = Integer.valueOf(dateTime.substring(11, 13));
        }
        return hour;
    }

    public static String formatHourMinute(long seconds) {
        long millis = seconds * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(millis);
    }

    /**
     * The offset is in whole seconds, so it is scaled to milliseconds before being added.
     */
    public static long getServerTimeMillis() {
        return System.currentTimeMillis() + (serverOffset * 1000);
    }

    public static String formatServerDateTime() {
        long time = getServerTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(date);
    }

    public static long getServerOffset() {
        return serverOffset;
    }

    /**
     * Inputs are epoch seconds. A bound of zero or less counts as unset and gives false, and both
     * ends are inclusive.
     */
    public static boolean isNowInRange(long start, long end) {
        if (start <= 0 || end <= 0) {
            return false;
        }

        long now = getServerTimeMillis() / 1000;
        return start <= now && now <= end;
    }

    /**
     * An HTTP header date with English day and month names from Locale.US, always in GMT.
     */
    public static String formatHttpDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    public static synchronized String getServerHttpDate() {
        // serverOffset 以秒为单位
        return formatHttpDate(new Date(System.currentTimeMillis() + serverOffset * 1000));
    }

    /**
     * Inputs are in milliseconds. True when time lies after now.
     */
    public static boolean isFuture(long time, long now) {
        return time > now;
    }

    /**
     * Inputs are in milliseconds. True when now is on or after the 18th birthday of birthday.
     */
    public static boolean isAdult(long birthday, long now) {
        // Calendar.add moves a February 29 birthday to February 28 when the 18th year is not a
        // leap year.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthday);
        calendar.add(Calendar.YEAR, 18);
        return calendar.getTimeInMillis() <= now;
    }

    /**
     * Inputs are in milliseconds. True when time lies before now.
     */
    public static boolean isPassTime(long time, long now) {
        return time < now;
    }

    /**
     * Inputs are in milliseconds. True when time lies more than 280 days after now.
     */
    public static boolean isBeyond280Day(long time, long now) {
        // The 280L literal keeps the product, 24192000000 ms, in long, since it would overflow
        // int.
        return time - now > 280L * 24 * 3600 * 1000;
    }
}
