package com.valsaro.minebex.cart.tracking;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.LegacyListIdsTracker;

/**
 * Clamps the first and last visible positions into a settable range [minValue, maxValue] and skips
 * a pass when both fall below minValue. The three overrides are final, so subclasses get exactly
 * these rules.
 */
public class ClampedPositionTracker extends LegacyListIdsTracker {
    public ClampedPositionTracker(PullToRefreshListView listRef, String trackKey) {
        super(listRef, trackKey);
    }

    private int minValue;
    private int maxValue;

    // 统计的位置被限制在 [minValue, maxValue] 区间内
    public final void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final int adjustFirst(int first) {
        // With range 2..5, 0 becomes 2 and 9 becomes 5; before setRange both bounds are 0, so
        // every position becomes 0.
        return Math.min(Math.max(first, minValue), maxValue);
    }

    @Override
    public final int adjustLast(int last) {
        return Math.min(Math.max(last, minValue), maxValue);
    }

    @Override
    public final boolean isSkipped(int first, int last) {
        return first < minValue && last < minValue;
    }
}
