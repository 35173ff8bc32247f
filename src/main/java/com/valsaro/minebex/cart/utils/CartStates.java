/*
 * Groups two small state types: an empty Placeholder and a mutable CheckedState wrapping one
 * boolean.
 */
package com.valsaro.minebex.cart.utils;

public class CartStates {
    public static class Placeholder {
    }

    public static class CheckedState {
        public boolean checked;

        public CheckedState(boolean checked) {
            this.checked = checked;
        }
    }
}
