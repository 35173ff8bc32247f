package com.valsaro.minebex.module.c2c.listener;

/**
 * Told when the host page scrolls back to its detail tabs, so the page's list returns to the top.
 */
public interface RatingTagListener {

    void scrollToTop();
}
