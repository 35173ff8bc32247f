/*
 * Holds two ints for a pair of positions: first is fixed once constructed, second can be
 * reassigned.
 */
package com.valsaro.minebex.forum.yueraudio.model;

public final class PositionPair {
    public final int first;
    public int second = 0;
    public PositionPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
