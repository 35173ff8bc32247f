/*
 * Wraps one String passed at construction in a public mutable field.
 */
package com.valsaro.minebex.model2;

public class TextValue {
    public String value;

    public TextValue(String value) {
        this.value = value;
    }
}
