/*
 * Mutable holder for a single String, set through the constructor.
 */
package com.valsaro.minebex.model2;

public class StringValue {
    public String value;

    public StringValue(String value) {
        this.value = value;
    }
}
