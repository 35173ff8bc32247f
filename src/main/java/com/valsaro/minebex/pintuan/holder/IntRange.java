/*
 * Holds two ints set once by the constructor and read through getters, with no setters. The
 * constructor stores both values as given and does not compare them.
 */
package com.valsaro.minebex.pintuan.holder;

public class IntRange {

    private int min;
    private int max;

    public IntRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
