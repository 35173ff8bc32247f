package com.valsaro.minebex.store.util;

/**
 * Store settings read from the app config; homeUrl replaces the default store home page when set.
 */
public class StoreConfig {
    public String homeUrl;
}
