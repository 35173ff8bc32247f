/*
 * Holds two mutable public ints that the constructor sets and callers may overwrite.
 */
package com.valsaro.minebex.pintuan.holder;

public class IntPair {

    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
