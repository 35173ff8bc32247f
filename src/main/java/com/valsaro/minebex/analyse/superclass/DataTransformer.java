/*
 * Single-method interface whose implementations turn any data object into some result object.
 */
package com.valsaro.minebex.analyse.superclass;

/**
 * 曝光统计时把数据项转成统计用的对象
 */
public interface DataTransformer {

    Object transform(Object data);
}
