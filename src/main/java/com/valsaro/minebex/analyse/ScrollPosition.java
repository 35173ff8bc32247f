package com.valsaro.minebex.analyse;

/**
 * Adapter index range last reported for a list, with header rows excluded.
 */
public class ScrollPosition {
    public int firstVisibleIndex;
    public int lastVisibleIndex;
}
