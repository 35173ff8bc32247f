package com.valsaro.minebex.c2c.value;

/**
 * Wraps one public boolean, set at construction and freely reassignable afterward.
 */
public class BooleanHolder {
    public boolean flag;
    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
