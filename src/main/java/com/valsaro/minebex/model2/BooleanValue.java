/*
 * Mutable holder for a single boolean, set through the constructor.
 */
package com.valsaro.minebex.model2;

public class BooleanValue {
    public boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }
}
