/*
 * Mutable holder of two ints in public fields, with no logic.
 */
package com.valsaro.minebex.oversea.model;

public final class IntPair {

    public int firstValue;

    public int secondValue;
}
