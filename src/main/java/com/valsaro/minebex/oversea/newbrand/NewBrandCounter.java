/*
 * Holds one public static int that any code in the process can read or change.
 */
package com.valsaro.minebex.oversea.newbrand;

public final class NewBrandCounter {
    public static int count;
}
