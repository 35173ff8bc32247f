/*
 * Holds two strings; only second can be read or changed from outside after construction.
 */
package com.valsaro.minebex.oversea.pair;

public final class StringPair {
    public String second;
    private String first;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
