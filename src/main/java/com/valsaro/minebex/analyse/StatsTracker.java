package com.valsaro.minebex.analyse;

/**
 * 同 {@link EventTracker}
 */
public class StatsTracker extends EventTracker {
}
