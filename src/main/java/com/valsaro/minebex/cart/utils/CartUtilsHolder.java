/*
 * Groups two nested holders: an empty one and one with a single mutable boolean flag.
 */
package com.valsaro.minebex.cart.utils;

public final class CartUtilsHolder {
    public static final class EmptyHolder { }

    public static final class FlagHolder {
        public boolean enabled;
    }
}
