package com.valsaro.minebex.cart.tracking;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.ListViewExposureTracker;

/**
 * Applies the same clamp-and-skip position rules as ClampedPositionTracker, but on top of
 * ListViewExposureTracker.
 */
public final class ClampedPositionTrackerV2 extends ListViewExposureTracker {

    public ClampedPositionTrackerV2(PullToRefreshListView listRef, String trackKey) {
        super(listRef, trackKey);
    }

    private int minValue;
    private int maxValue;

    // 统计的位置被限制在 [minValue, maxValue] 区间内
    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int adjustFirst(int first) {
        return Math.min(Math.max(first, minValue), maxValue);
    }

    @Override
    public int adjustLast(int last) {
        return Math.min(Math.max(last, minValue), maxValue);
    }

    @Override
    public boolean isSkipped(int first, int last) {
        // Both ends must be below minValue to skip, e.g. range 2..5 skips first 0 and last 1 but
        // not first 0 and last 3.
        return first < minValue && last < minValue;
    }
}
