/*
 * Package-private, mutable holder for one list position, set when the object is constructed.
 */
package com.valsaro.minebex.analyse;

/**
 * 列表已统计到的位置
 */
class PositionRecord {
    public int position;

    public PositionRecord(int position) {
        this.position = position;
    }
}
