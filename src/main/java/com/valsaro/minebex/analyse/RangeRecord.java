/*
 * Mutable pair of first and last list positions, both zero until assigned.
 */
package com.valsaro.minebex.analyse;

/**
 * 列表上次统计到的可见范围
 */
public class RangeRecord {
    public int first;
    public int last;
}
