/*
 * Holds one public, mutable int count with no logic around it.
 */
package com.valsaro.minebex.tuan.pintuan.model;

public class PintuanCounter {
    public int count;
}
