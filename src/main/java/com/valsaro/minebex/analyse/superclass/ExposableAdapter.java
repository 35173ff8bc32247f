package com.valsaro.minebex.analyse.superclass;

/**
 * 可统计曝光的列表 Adapter，同 {@link AnalyseBaseAdapter}
 */
public abstract class ExposableAdapter extends AnalyseBaseAdapter {
}
