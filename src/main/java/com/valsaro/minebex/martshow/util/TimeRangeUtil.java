/*
 * Tells whether the current server time, in seconds, falls inside a begin–end range.
 */
package com.valsaro.minebex.martshow.util;

import com.valsaro.minebex.utils.TimeUtils;

/**
 * 判断时间范围的类
 */
public class TimeRangeUtil {

    /**
     * 判断当前时间是否在时间范围内
     */
    public static final boolean isInTimeRange(long begin, long end) {
        long devTime = TimeUtils.getServerTimeMillis() / 1000;
        // Bounds are inclusive, and an end of 0 always fails: with begin=100 and end=200 the
        // result is true at 100 and at 200.
        if(end == 0 || begin > devTime || end < devTime) {
            return false;
        }else{
            return true;
        }
    }
}
