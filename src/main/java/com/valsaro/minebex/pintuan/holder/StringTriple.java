/*
 * Holds three public String fields that the constructor sets in order. Callers may overwrite them
 * directly, and null is accepted for any of them.
 */
package com.valsaro.minebex.pintuan.holder;

public class StringTriple {

    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
