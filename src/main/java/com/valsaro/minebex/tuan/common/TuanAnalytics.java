package com.valsaro.minebex.tuan.common;

import com.valsaro.minebex.tuan.support.TuanEventTracker;

/**
 * 团购埋点，事件同 TuanEventTracker
 */
public class TuanAnalytics extends TuanEventTracker {

    public static void trackLimitTuanPintuanClick(String label) {
        trackPintuanClick(label);
    }

    public static void trackLimitTuanMoreClick() {
        trackMoreClick();
    }
}
