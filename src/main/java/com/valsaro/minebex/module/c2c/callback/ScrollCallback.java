package com.valsaro.minebex.module.c2c.callback;

/**
 * Told when the host page has scrolled its content (for example back to the SKU panel).
 */
public interface ScrollCallback {

    void onScrolled();
}
