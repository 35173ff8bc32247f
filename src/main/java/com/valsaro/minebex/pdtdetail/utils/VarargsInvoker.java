/*
 * A function-style interface that takes any number of arguments and returns an Object array.
 */
package com.valsaro.minebex.pdtdetail.utils;

public interface VarargsInvoker {
    public Object[] invoke(Object... args);
}
