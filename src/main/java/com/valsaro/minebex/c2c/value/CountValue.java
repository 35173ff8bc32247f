package com.valsaro.minebex.c2c.value;

/**
 * Holds an int count fixed at construction, readable only through getCount.
 */
public class CountValue {
    private int count;

    public CountValue(int count){
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
