/*
 * A single-method callback that reports whether a condition holds.
 */
package com.valsaro.minebex.pdtdetail.utils;

public interface ConditionChecker {
    public boolean check();
}
