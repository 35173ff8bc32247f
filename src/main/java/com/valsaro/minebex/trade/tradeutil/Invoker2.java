/*
 * Callback contract that takes any number of arguments and returns its results as an array.
 */
package com.valsaro.minebex.trade.tradeutil;

public interface Invoker2 {
    Object[] invoke(Object... params);
}
