/*
 * Mutable pair of public int bounds, min and max, with no check that min is at most max.
 */
package com.valsaro.minebex.pintuan.util;

public final class Range {

    public int min;

    public int max;
}
