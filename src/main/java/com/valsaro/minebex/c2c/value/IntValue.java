package com.valsaro.minebex.c2c.value;

/**
 * Wraps one public int value that callers may read or overwrite.
 */
public class IntValue {
    public int value;
    public IntValue(int value){
        this.value = value;
    }
}
