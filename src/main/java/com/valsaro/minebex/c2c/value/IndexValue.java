package com.valsaro.minebex.c2c.value;

/**
 * Wraps one public int index supplied at construction and reassignable afterward.
 */
public class IndexValue {
    public int index;

    public IndexValue(int index) {
        this.index = index;
    }
}
