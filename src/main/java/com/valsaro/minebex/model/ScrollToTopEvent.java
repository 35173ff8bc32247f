/*
 * Carries one int, set only in the constructor, in a public mutable field.
 */
package com.valsaro.minebex.model;

public class ScrollToTopEvent {
    public int hashcode;

    public ScrollToTopEvent(int hash) {
        hashcode = hash;
    }
}
