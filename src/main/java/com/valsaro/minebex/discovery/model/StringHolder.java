/*
 * Mutable String box; value may be null and is freely reassigned.
 */
package com.valsaro.minebex.discovery.model;

public final class StringHolder {

    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
