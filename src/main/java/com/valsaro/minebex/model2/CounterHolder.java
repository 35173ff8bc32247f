/*
 * Mutable holder for one int count, zero until assigned.
 */
package com.valsaro.minebex.model2;

public class CounterHolder {
    public int count;
}
