/*
 * Immutable pair of ints: the constructor stores both values, and first() and second() return them
 * unchanged.
 */
package com.valsaro.minebex.martshow.model;

import com.valsaro.android.nuwa.Hack;

public class IntPair {

    private int first;
    private int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int first() {
        return first;
    }

    public int second() {
        return second;
    }

}
