/*
 * Holds one boolean that is set only by the constructor.
 */
package com.valsaro.minebex.store.model;

/**
 * 表示启用状态的标志
 */
public final class StoreFlag {

    public StoreFlag(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled;
}
