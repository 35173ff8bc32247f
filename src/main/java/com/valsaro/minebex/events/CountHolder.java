/*
 * Mutable payload that carries a single public int count.
 */
package com.valsaro.minebex.events;

/**
 * 持有int计数的code
 */
public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
