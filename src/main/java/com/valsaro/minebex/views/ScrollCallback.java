package com.valsaro.minebex.views;

/**
 * Told on every scroll of a list that a ScrollListenerAdapter watches.
 */
public interface ScrollCallback {

    void onScroll();
}
