/*
 * Wraps one mutable value; instances serve as observer keys matched by identity.
 */
package com.valsaro.minebex.pdtdetail.model;

public final class ValueHolder<T> {
    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public final T getValue() {
        return value;
    }
}
