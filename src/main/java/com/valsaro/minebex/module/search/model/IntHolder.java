/*
 * Wraps a single int that is set at construction and can only be read afterwards.
 */
package com.valsaro.minebex.module.search.model;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
