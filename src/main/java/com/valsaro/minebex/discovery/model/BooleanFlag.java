/*
 * Mutable boolean box whose public value field callers read and overwrite.
 */
package com.valsaro.minebex.discovery.model;

public final class BooleanFlag {

    public boolean value = false;

    public BooleanFlag(boolean value) {
        this.value = value;
    }
}
