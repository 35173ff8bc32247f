/*
 * Payload that wraps a single mutable String value.
 */
package com.valsaro.minebex.events;

/**
 * 带有值的payload
 */
public class ValueHolder {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }
}
