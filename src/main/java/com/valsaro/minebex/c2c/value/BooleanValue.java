package com.valsaro.minebex.c2c.value;

/**
 * Holds a single public boolean flag given to the constructor.
 */
public class BooleanValue {
    public boolean flag;
    public BooleanValue(boolean flag){
        this.flag = flag;
    }
}
