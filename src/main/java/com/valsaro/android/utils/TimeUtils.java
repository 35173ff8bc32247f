package com.valsaro.android.utils;

import java.util.Calendar;

/**
 * Clock values for once-a-day checks. The day stamps that {@link #now()} and {@link #getTodayTimestamp()}
 * return are equal for every call within one local day, so a stored stamp compared with a fresh one tells
 * whether something already happened today.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Today's day stamp: the local midnight that began the current day, in milliseconds.
     */
    public static long now() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The same day stamp as {@link #now()}.
     */
    public static long getTodayTimestamp() {
        return now();
    }

    /**
     * The wall-clock time in milliseconds.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
