/*
 * Declares one method, getCount, whose int result implementers supply.
 */
package com.valsaro.minebex.discovery.util;

public interface CountProvider {
    int getCount();
}
