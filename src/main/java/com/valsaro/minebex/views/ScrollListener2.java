package com.valsaro.minebex.views;

/**
 * Scroll direction of a list, as reported by {@link ScrollStateHelper}.
 */
public interface ScrollListener2 {

    /**
     * The content moved up: the list went on towards later rows.
     */
    void onScrollUp();

    /**
     * The content moved down: the list went back towards the first row.
     */
    void onScrollDown();
}
