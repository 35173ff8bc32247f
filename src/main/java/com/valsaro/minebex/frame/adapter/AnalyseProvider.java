/*
 * Declares one method that returns a PageComponent instance.
 */
package com.valsaro.minebex.frame.adapter;

import com.valsaro.minebex.analyse.PageComponent;

/**
 * 提供{@link PageComponent}实例
 */
public interface AnalyseProvider {
    public PageComponent getAnalyse();
}
