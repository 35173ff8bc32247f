package com.valsaro.minebex.frame.adapter;

import com.valsaro.minebex.analyse.Analytics;

/**
 * 提供{@link Analytics}实例
 */
public interface AnalyseProvider {
    /**
     * This may return null, for example before a strategy has created its adapter.
     */
    public Analytics getAnalyse();
}
