package com.valsaro.minebex.c2c.value;

/**
 * Its only member is an explicit no-argument constructor that does nothing.
 */
public class EmptyValue {
    public EmptyValue(){

    }
}
