/*
 * Subclasses implement only transform, and getPage delegates to it, so both interfaces give the
 * same answer for an item.
 */
package com.valsaro.minebex.analyse.superclass;

/**
 * 统计用的数据转换，也可作为 {@link ItemPageGetter}：数据项的页即 transform 的结果
 */
public abstract class AnalyseDataTransformer implements DataTransformer, ItemPageGetter {

    @Override
    public Object getPage(Object item) {
        return transform(item);
    }
}
