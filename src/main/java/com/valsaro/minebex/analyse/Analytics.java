package com.valsaro.minebex.analyse;

/**
 * 标记会上报打点事件的类（如带点击统计的 Adapter）；没有需要实现的方法
 */
public interface Analytics {
}
