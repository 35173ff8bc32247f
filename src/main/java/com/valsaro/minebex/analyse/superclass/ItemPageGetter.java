/*
 * Single-method interface that returns any object to serve as an item's page key.
 */
package com.valsaro.minebex.analyse.superclass;

/**
 * 曝光统计时取数据项所属的页（分页上报的 key）
 */
public interface ItemPageGetter {

    Object getPage(Object item);
}
