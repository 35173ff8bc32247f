/*
 * Mutable holder for a single int, set through the constructor.
 */
package com.valsaro.minebex.model2;

public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
