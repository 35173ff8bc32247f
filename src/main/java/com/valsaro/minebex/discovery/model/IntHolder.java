/*
 * Mutable int box; the constructor overwrites the -1 initial value.
 */
package com.valsaro.minebex.discovery.model;

public final class IntHolder {

    public int value = -1;

    public IntHolder(int value) {
        this.value = value;
    }
}
