/*
 * Mutable boolean box; the constructor sets value, which stays publicly reassignable.
 */
package com.valsaro.minebex.discovery.model;

public final class BooleanHolder {

    public boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
