/*
 * Carries the maximum read count given to the progress row.
 */
package com.valsaro.minebex.forum.yuer.model;

public final class DailyReadCount {

    public int maxCount;

    public DailyReadCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
