package com.valsaro.minebex.c2c.value;

/**
 * Stores the constructor argument value in the public field text.
 */
public class StringValue {
    public String text;

    public StringValue(String value) {
        text = value;
    }
}
