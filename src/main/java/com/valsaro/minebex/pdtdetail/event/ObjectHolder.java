/*
 * Mutable public box that carries any single object as one value.
 */
package com.valsaro.minebex.pdtdetail.event;

public final class ObjectHolder {
    public Object value;

    public ObjectHolder(final Object value) {
        this.value = value;
    }
}
