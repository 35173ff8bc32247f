/*
 * Holds one string privately, set only through the constructor.
 */
package com.valsaro.minebex.e;

public final class StringHolder {

    private String value;

    public StringHolder(String v) {
        this.value = v;
    }

}
