/*
 * Holds three ints fixed at construction; only the first has a getter.
 */
package com.valsaro.minebex.forum.values;

public class TripleCounter {
    private int first;
    private int second;
    private int third;

    public TripleCounter(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getFirst() {
        return first;
    }
}
