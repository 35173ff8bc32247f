/*
 * Wraps a single public name string passed in at construction.
 */
package com.valsaro.minebex.e;

public final class NameHolder {

    public String name;

    public NameHolder(String name) {
        this.name = name;
    }

}
